/*
 * Shows the splash layout edge to edge under a transparent status bar and builds the app-name
 * label from two strings, with the second one colored. It then takes one of two paths. If
 * session.userId is positive and the launch intent carries a "type" extra, it starts the activity
 * that BrateriaApp builds from the extras and finishes. Otherwise, or if building or starting that
 * intent throws, it loads a full-screen image and posts SplashNavigation after a three-second
 * delay on the main thread. Back presses are swallowed.
 */
package com.brateria.base

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import app.base.BaseActivity
import app.base.SplashNavigation
import app.imageutil.AppUtils
import com.brateria.common.BrateriaApp
import com.brateria.international.R
import kotlinx.android.synthetic.main.a_splash.*

class SplashScreen : BaseActivity(R.layout.a_splash) {
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        val window: Window = this.getWindow()
        window.clearFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices get only the
        // fullscreen layout flag and keep light status icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }
        else{
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }
        window.setStatusBarColor(Color.TRANSPARENT)
        var spannableStringBuilder = SpannableStringBuilder(getString(R.string.trans))
        val spannableString = SpannableString(getString(R.string.academy))
        // The color span runs from 0 to the full length of the second string only, so the first
        // string keeps the view's default color.
        spannableString.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    this,
                    R.color.colorPrimary
                )
            ), 0, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.append(spannableString)
        tvAppName.text = spannableStringBuilder
        // All three checks must pass for this path. The extras are also checked for null because
        // buildIntentFromData receives them with !!.
        if(session.userId>0 && intent?.hasExtra("type") == true && intent?.extras!=null) {
            try {
                startActivity((application as BrateriaApp).buildIntentFromData(intent?.extras!!))
                // The return skips the image load and the delayed navigation, so this path never
                // posts SplashNavigation.
                finish()
                return
            }
            catch (ex:Exception){
                ex.printStackTrace()
            }
        }

        // The request is sized to the screen's pixel width and height, and centerCrop fills the
        // screen without stretching the image.
        AppUtils.glideWith(ivSplash).asDrawable().load(R.drawable.splash_new).override(resources.displayMetrics.widthPixels,resources.displayMetrics.heightPixels).centerCrop().into(ivSplash)

        // The delay is 3000 ms, and this activity is handed to the runnable.
        Handler(Looper.getMainLooper()).postDelayed(SplashNavigation(this),3000)
    }


    // The override leaves out the super call so back presses do nothing on this screen. The lint
    // annotation silences the warning about that missing call.
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed()
    {

    }
}
