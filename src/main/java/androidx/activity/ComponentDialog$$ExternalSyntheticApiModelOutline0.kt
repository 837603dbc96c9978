/*
 * Four static helpers each wrap one platform call, building a notification channel, a channel
 * group or a job work item, or fetching a dialog's back dispatcher; nothing is stored between
 * calls.
 */
package androidx.activity

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.job.JobWorkItem
import android.content.Intent
import android.window.OnBackInvokedDispatcher

object `ComponentDialog$$ExternalSyntheticApiModelOutline0` {
    @JvmStatic
    fun m(id: String, name: CharSequence, importance: Int): NotificationChannel {
        return NotificationChannel(id, name, importance)
    }

    @JvmStatic
    fun m(id: String, name: CharSequence): NotificationChannelGroup {
        return NotificationChannelGroup(id, name)
    }

    @JvmStatic
    fun m(intent: Intent): JobWorkItem {
        return JobWorkItem(intent)
    }

    /**
     * The dispatcher type exists only from API level 33, so this call needs that level.
     */
    @JvmStatic
    fun m(componentDialog: ComponentDialog): OnBackInvokedDispatcher {
        return componentDialog.getOnBackInvokedDispatcher()
    }

    @JvmStatic
    fun m(): Unit {
    }

    @JvmStatic
    fun `m$1`(): Unit {
    }
}
