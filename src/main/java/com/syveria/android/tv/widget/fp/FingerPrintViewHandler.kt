/*
 * Routes messages posted to this handler to a FingerPrintView held only weakly, so a queued
 * message never keeps that view alive. Each message carries a CasPushMessage under the key "msg",
 * and its what code picks the view method that receives it. Messages are dropped once the view has
 * been collected, and unlisted codes are ignored.
 */
package com.syveria.android.tv.widget.fp

import android.os.Build
import android.os.Handler
import android.os.Message
import com.syveria.android.sdk.model.CasPushMessage
import java.lang.ref.WeakReference

class FingerPrintViewHandler(fingerPrintView: FingerPrintView?) : Handler() {
    private var weakReference: WeakReference<FingerPrintView>? = null

    init {
        weakReference = WeakReference<FingerPrintView>(fingerPrintView)
    }

    override fun handleMessage(msg: Message) {
        val fingerPrintView = weakReference!!.get()
        if (fingerPrintView != null) {
            // API 33 added the typed getParcelable overload; older releases use the untyped form.
            val casPushMessage: CasPushMessage? = if (Build.VERSION.SDK_INT >= 33) {
                msg.getData().getParcelable("msg", CasPushMessage::class.java)
            } else {
                msg.getData().getParcelable<CasPushMessage>("msg")
            }
            when (msg.what) {
                2000, 1000 -> fingerPrintView.startFingerPrintOffDuration(casPushMessage)
                2001 -> fingerPrintView.showOperatorMessage(false, casPushMessage)
                1001 -> fingerPrintView.showOperatorMessage(false, casPushMessage)
            }
        }
    }
}
