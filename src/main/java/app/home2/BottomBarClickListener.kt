package app.home2

import android.app.Activity
import android.view.View
import app.imageutil.ImageLoader
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.brateria.international.R

// Switches the bottom bar to the clinical tab when the "see all" card is tapped.
class BottomBarClickListener(private val holder: VideoAdapter.VideoViewHolder): View.OnClickListener {
    /**
     * The hosting Activity must contain R.id.mBottomBar, or the cast or the item selection throws
     * on click.
     */
    override fun onClick(view: View) {
        ImageLoader.pulseView(view)
        (holder.itemView.context as Activity).findViewById<BottomNavigationView>(R.id.mBottomBar).selectedItemId =
            R.id.fragClinical
    }

}
