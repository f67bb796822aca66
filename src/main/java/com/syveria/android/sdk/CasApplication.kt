/*
 * Base Application that stores itself in a static context during onCreate and keeps one
 * AppConfiguration in its companion, shared by every instance. Subclasses supply default settings,
 * properties and a device id, and loadDeeplinkUrl opens links and reports failures.
 */
package com.syveria.android.sdk

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.syveria.android.sdk.configuration.AppProperties
import com.syveria.android.sdk.listeners.SharedListener
import com.syveria.android.sdk.locale.LocaleAwareApplication
import com.syveria.android.sdk.model.AppConfiguration

abstract class CasApplication : LocaleAwareApplication() {
    companion object {
        private var appConfiguration: AppConfiguration? = null
        private lateinit var instance: CasApplication

        /**
         * Reading this before onCreate has assigned instance throws
         * UninitializedPropertyAccessException.
         */
        val context: CasApplication
            get() = instance
    }

    abstract fun setDefaultSettings()
    abstract fun properties(): AppProperties
    abstract fun initDeviceId()

    fun setAppConfiguration(configuration: AppConfiguration) {
        Companion.appConfiguration = configuration
    }

    val appConfiguration: AppConfiguration?
        get() = Companion.appConfiguration

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    /**
     * A null url does nothing. If starting the view activity throws, the callback runs, or a long
     * toast shows when no callback is given.
     */
    open fun loadDeeplinkUrl(url: String?, errorCallback: SharedListener? = null) {
        url?.let {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(it)
                // NEW_TASK is needed because the activity is started from the application context
                // rather than from an Activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                errorCallback?.onComplete() ?: run {
                    Toast.makeText(
                        this,
                        "Unable to open this deeplink url on your device.",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }
}
