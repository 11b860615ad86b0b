/*
 * Shows a long card toast, centred, saying the video can't be played. It is a Runnable so the
 * player can hand it off to run later. At run time it skips the toast when the player's screen is
 * destroyed or finishing.
 */
package app.player

import android.view.Gravity
import android.widget.Toast
import androidx.cardview.widget.CardView
import com.brateria.international.R
import com.brateria.player.PlayerActivity
import app.util.ViewUtils

class VideoErrorNotifier(private val activity : PlayerActivity) : Runnable {

    override fun run() {
        val screen = activity.activity
        // The check is made inside run, not when the object is built, because the screen can close
        // before run is called.
        if(!screen.isDestroyed&&!screen.isFinishing) {
            val layout = ViewUtils.inflateViewFromActivity(screen,R.layout.custom_toast,null,false,
                "null cannot be cast to non-null type androidx.cardview.widget.CardView") as CardView
            val toast = ViewUtils.makeToastFromResource(layout.findViewById(R.id.tvMsg),R.string.this_video_cant_be_played,screen)
            toast.setGravity(Gravity.CENTER,0,0)
            ViewUtils.showCardToast(toast,layout,Toast.LENGTH_LONG)
        }
    }

}
