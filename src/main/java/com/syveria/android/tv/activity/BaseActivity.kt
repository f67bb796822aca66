/*
 * Provides shared behaviour for the TV activities: it applies the stored language preference as
 * the app locale, sends a channel either to its deeplink or to the in-app play screen, and clears
 * session data on logout before returning to the loading screen. Subclasses supply the
 * NavController that both navigation paths use.
 */
package com.syveria.android.tv.activity

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.locale.LocaleAwareCompatActivity
import com.syveria.android.sdk.locale.Locales
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.utils.AudioTrackStore
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.R
import com.syveria.android.tv.extension.tvApplication
import com.syveria.android.tv.fragment.LockFragment
import com.syveria.android.tv.utils.RemindersManager

abstract class BaseActivity : LocaleAwareCompatActivity() {

    /**
     * The stored code is compared with the language of each listed locale in turn. A code that
     * matches none of them, including an unset one, leaves the current locale as it is, because
     * there is no else branch.
     */
    fun updateAppLocale() {
        val languageCode = StoreKey.PREFS_LANGUAGE_LOCALE.asString()
        when (languageCode) {
            Locales.english.language -> {
                updateLocale(Locales.english)
            }
            Locales.hindi.language -> {
                updateLocale(Locales.hindi)
            }
            Locales.telugu.language -> {
                updateLocale(Locales.telugu)
            }
            Locales.tamil.language -> {
                updateLocale(Locales.tamil)
            }
            Locales.kannada.language -> {
                updateLocale(Locales.kannada)
            }
            Locales.bangla.language -> {
                updateLocale(Locales.bangla)
            }
            Locales.bahamas.language -> {
                updateLocale(Locales.bahamas)
            }
            Locales.spanish.language -> {
                updateLocale(Locales.spanish)
            }
            Locales.portuguese.language -> {
                updateLocale(Locales.portuguese)
            }
        }
    }

    /**
     * Subclasses return the controller that openChannelPlay and logoutBase navigate with.
     */
    abstract fun navigationController() : NavController

    /**
     * Open the channel's deeplink when it has one, otherwise the channel play page.
     */
    fun openChannelPlay(channel: EpgChannel, bundle: Bundle = Bundle()) {
        val deeplinkUrl = channel.deeplinkUrl()
        if(deeplinkUrl != null){
            // A missing content rating counts as 0. A null adult flag counts as not adult, while
            // an adult channel locks whatever its rating.
            if(SharedManager.authProfileRestricted(channel.contentRating ?: 0) || channel.adult == true) {
                val fragment = LockFragment()
                // The deeplink is loaded only after the lock screen reports success. The fragment
                // is dismissed first.
                fragment.callbackListener {
                    fragment.dismiss()
                    tvApplication()?.loadDeeplinkUrl(deeplinkUrl)
                }
                fragment.show(supportFragmentManager, "LockFragment")
                // Returning here keeps the play screen from opening behind the lock screen. If the
                // lock is never passed, nothing opens.
                return
            } else {
                // Without an application instance, fall back to the channel play page.
                val application = tvApplication()
                if (application != null) {
                    application.loadDeeplinkUrl(deeplinkUrl)
                    return
                }
            }
        }
        // This mutates the caller's bundle. The default argument creates a fresh bundle on each
        // call.
        bundle.putString("channel_id", channel.id.toString())
        // A category given by the caller is kept. Otherwise the channel's first category is used.
        if (!bundle.containsKey("category_id")) {
            bundle.putLong("category_id", channel.firstCategory())
        }
        navigationController().navigate(R.id.nav_channel_play,bundle)
    }

    /**
     * Logout the user.
     */
    fun logoutBase(message: String? = null) {
        // The token, account and content languages are removed, but PREFS_LANGUAGE_LOCALE is kept,
        // so the chosen app language survives logout. Navigation then pops everything up to and
        // including the navigation root, so Back cannot return to signed-in screens.
        StoreKey.AUTH_ACCESS_TOKEN.removeStoreKey()
        StoreKey.AUTH_ACCOUNT.removeStoreKey()
        StoreKey.PREFS_CONTENT_LANGUAGES.removeStoreKey()

        AudioTrackStore.clearTracks()
        // Scheduled reminders are cleared through this activity's context.
        RemindersManager.clearAllReminders(this)

        // Move to loading screen again.
        navigationController().navigate(
            R.id.nav_loading,
            bundleOf("logout_message" to message),
            NavOptions.Builder().setLaunchSingleTop(true)
                .setPopUpTo(R.id.tv_navigation_root, inclusive = true)
                .build()
        )
    }
}
