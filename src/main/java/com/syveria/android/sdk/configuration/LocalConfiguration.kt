/*
 * Bundles build-time app settings: login method, build info, channel and design configuration,
 * plus release and UI flags, all held in read-only properties.
 */
package com.syveria.android.sdk.configuration

import com.syveria.android.sdk.CasApplication
import com.syveria.android.sdk.model.AppDesignConfiguration

class LocalConfiguration(
    val authSignInMethod: AppLoginMethod,
    val authWelcomeUi: Boolean = false,
    val authMacAddressSignIn: Boolean = false,
    val build: BuildConfiguration,
    val isTestRelease: Boolean = false,
    val isSandboxRelease: Boolean = false,
    val ecoModeEnable: Boolean = false,
    val uiHomeMenuScreen: Boolean = false,
    val channelConfiguration: ChannelConfiguration,
    val properties: Map<String, String> = mapOf(),
    val blackListDecoders: Array<String> = arrayOf(),
    val appDesignConfiguration: AppDesignConfiguration
) {
    /**
     * True when either the tvLandingPage flag from CasApplication's global properties or this
     * object's uiHomeMenuScreen is set, so either flag alone turns on a landing page.
     */
    fun hasLandingPage(): Boolean {
        return CasApplication.context.properties().tvLandingPage || uiHomeMenuScreen
    }
}
