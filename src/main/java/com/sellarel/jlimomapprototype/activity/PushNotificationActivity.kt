/*
 * Base activity that shows push messages as popups while it is started. A local broadcast receiver
 * is registered in onStart and unregistered in onStop. Each broadcast first dismisses the previous
 * popup, then opens a new one on the app's current activity, unless the message equals the dismiss
 * string. It also caps the system font scale when the base context is attached.
 */
package com.sellarel.jlimomapprototype.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.sellarel.jlimomapprototype.JLimoMapPrototype
import com.sellarel.jlimomapprototype.R
import com.sellarel.jlimomapprototype.dialog.MessageDialog
import java.lang.ref.WeakReference

open class PushNotificationActivity : AppCompatActivity() {

    // Popup of the last received push; dismissed when the next push arrives.
    private var firebasePopup: WeakReference<MessageDialog>? = null

    private val firebaseReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            firebasePopup?.get()?.let { dialog ->
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }
            // The same string resource is both the filter's action and the extra's key, so only
            // broadcasts with that action reach here.
            val value = intent!!.extras!!.getString(getString(R.string.firebase_message))
            if (getString(R.string.dismiss_push_popup) != value) {
                // The popup goes on whatever activity the app reports as current, which may not be
                // this one. If there is none, nothing is shown and the old reference stays.
                JLimoMapPrototype.getCurrentActivity()?.let { activity ->
                    val dialog = MessageDialog(activity, false)
                    dialog.show("", value)
                    firebasePopup = WeakReference(dialog)
                }
            }
        }
    }

    override fun onStart() {
        // Pairing this with the unregister in onStop limits delivery to activities that are
        // started.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(firebaseReceiver, IntentFilter(getString(R.string.firebase_message)))
        super.onStart()
    }

    override fun onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(firebaseReceiver)
        super.onStop()
    }

    /**
     * Caps the system font scale at 1.2.
     */
    override fun attachBaseContext(newBase: Context?) {
        // Copies the incoming configuration so only fontScale changes. For example, a scale of 1.5
        // becomes 1.2, while 1.0 is left as is.
        val overrideConfiguration = Configuration(newBase?.resources?.configuration)
        val fontScale = newBase?.resources?.configuration?.fontScale
        val maxScale = 1.2f
        if (fontScale!! > maxScale) overrideConfiguration.fontScale = maxScale
        // The override is applied before super.attachBaseContext, ahead of any resource lookup.
        applyOverrideConfiguration(overrideConfiguration)
        super.attachBaseContext(newBase)
    }
}
