/*
 * Routes each connectivity broadcast to one of two replaceable callbacks, both no-ops until set.
 */
package app.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

class ConnectivityReceiver : BroadcastReceiver() {

    var mOnDisconnected: () -> Unit = {}
    var mOnConnected: () -> Unit = {}

    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val networkInfo = manager.activeNetworkInfo

        // Only the active network is read; a null one counts as disconnected, so mOnDisconnected
        // runs.
        if (networkInfo != null && networkInfo.isConnected) {
            mOnConnected()
        } else {
            mOnDisconnected()
        }
    }
}
