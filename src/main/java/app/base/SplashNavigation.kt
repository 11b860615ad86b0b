/*
 * Runnable that sends the user on from the splash screen according to the session, then finishes
 * the splash so back does not return to it.
 */
package app.base

import android.content.Intent
import com.brateria.base.SplashScreen
import com.brateria.home.HomeScreen
import com.brateria.login.LoginScreen

/**
 * Leaves the splash screen: a signed-in user goes home, anyone else to the login screen.
 */
class SplashNavigation(private val screen: SplashScreen) : Runnable {
    override fun run() {
        // A user id of zero or below counts as signed out.
        val target = if (screen.session.userId > 0) HomeScreen::class.java else LoginScreen::class.java
        screen.startActivity(Intent(screen, target))
        screen.finish()
    }
}
