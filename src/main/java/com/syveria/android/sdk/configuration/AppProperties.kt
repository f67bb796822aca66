/*
 * Holds the app's fixed feature switches as read-only values set once at construction; only
 * platform has to be given, and every other option has a default.
 */
package com.syveria.android.sdk.configuration

/**
 * featureChromeCast is the only Boolean that defaults to true. casModule starts as DEFAULT and
 * playerConfiguration as a fresh PlayerConfiguration; the nullable redirect URL and default
 * navigation selection start as null. settings is an untyped string-keyed map for values without a
 * dedicated field.
 */
class AppProperties(
    val platform: Platform,
    val casModule: CasModule = CasModule.DEFAULT,
    val authSignupRedirectUrl: String? = null,
    val authSignupEmail: Boolean = false,
    val backNavigationExit: Boolean = false,
    val settingsProtected: Boolean = false,
    val authSignInQRCode: Boolean = false,
    val featureChromeCast: Boolean = true,
    val strictLanguageFilter: Boolean = false,
    val channelCategoryFilters: Boolean = false,
    val channelLanguageFilters: Boolean = false,
    val channelUpDownInverted: Boolean = false,
    val mediaCategoryFilters: Boolean = false,
    val mediaGenreFilters: Boolean = false,
    val mediaLanguageFilters: Boolean = false,
    val mediaUrlSignature: Boolean = false,
    val navigationDefaultSelected: Int? = null,
    val channelMenuHideAll: Boolean = false,
    val useDnsOverHttps: Boolean = false,
    val accountFactoryPlanFeature: Boolean = false,
    val accountSubscriptionExpired: Boolean = false,
    val playerConfiguration: PlayerConfiguration = PlayerConfiguration(),
    val tvLandingPage: Boolean = false,
    val tvLandingPageMso: Boolean = false,
    val settingsAdultEnabled: Boolean = false,
    val settingsSafePaddingEnabled: Boolean = false,
    val settingsAnimationEnabled: Boolean = false,
    val settingsTurboModeEnabled: Boolean = false,
    val uiHotReloadNavigation: Boolean = false,
    val settings: Map<String, Any> = mapOf()
)
