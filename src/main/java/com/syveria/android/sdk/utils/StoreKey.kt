package com.syveria.android.sdk.utils

import org.json.JSONArray

/**
 * Every value the app keeps across restarts, stored in [Prefs] under the constant's name. A key
 * never written reads as its default: the text default (empty unless given), false unless given,
 * 0 and an empty list.
 */
enum class StoreKey(private val textDefault: String = "", private val flagDefault: Boolean = false) {
    AUTH_ACCESS_TOKEN,
    AUTH_ACCOUNT,
    AUTH_CONTENT_PROFILE,
    BUILD_DATE_TIME,
    BUILD_VERSION,
    BUILD_VERSION_CODE,
    CHANNEL_HISTORY_LIST,
    DEVICE_TABLET_TYPE,
    FAVORITE_CHANNELS,
    FAVORITE_MOVIES,
    HOME_MENU_CHANNEL_RESET,
    MEDIA_FILTER_COUNTRY,
    MEDIA_FILTER_LANGUAGE,
    MEDIA_FILTER_RATING,
    MEDIA_FILTER_YEAR,
    OMS_BASE_URL,
    OMS_CLIENT_IDENTIFIER,
    OMS_PURCHASE_OPTIONS,
    OPERATOR_COMMAND_MESSAGE,
    PLAYER_ADS_SECONDS,
    PLAYER_DEBUG_WINDOW,
    PLAYER_LOGGER_WINDOW,
    PLAYER_PREFER_AUDIO_LANGUAGE,
    PLAYER_SUB_TITLE_DEFAULT_LANGUAGE,
    PLAYER_TEST_HISTORY,
    PLAYER_TURBO_SPEED,
    PREFS_ADULT_CONTENT,
    PREFS_CONTENT_LANGUAGES,
    // The defaults of the locale, country and animation keys are those CacheDataModel starts with.
    PREFS_LANGUAGE_LOCALE(textDefault = "en"),
    PREFS_LOCATION_COUNTRY(textDefault = "us"),
    PREFS_PROFILE_SECRET_PIN,
    PREFS_SAFE_PADDING,
    PREFS_SPORT_TURBO_SPEED,
    REGION_COUNTRY,
    REMINDERS,
    SYVERIA_DEVICE_ID,
    SYVERIA_ETH_MAC_ADDRESS,
    SYVERIA_USER_AGENT,
    UI_ANIMATION(flagDefault = true),
    UI_CHANNEL_CHANGE_UP_DOWN,
    UI_INTRO_VIDEO,
    UI_NAVIGATION_HOT_RELOAD,
    // PlayerInitOption's own default.
    VIDEO_ASPECT_RATIO(textDefault = "fill");

    fun exists(): Boolean = Prefs.contains(name)
    fun removeStoreKey() = Prefs.remove(name)

    fun asString(): String = Prefs.getString(name, textDefault) ?: textDefault
    fun putString(value: String) = Prefs.putString(name, value)

    fun asBoolean(): Boolean = Prefs.getBoolean(name, flagDefault)
    fun putBoolean(value: Boolean) = Prefs.putBoolean(name, value)

    fun asLong(): Long = Prefs.getLong(name, 0L)
    fun putLong(value: Long) = Prefs.putLong(name, value)

    /**
     * Kept as a JSON array so that the order of [putSet]'s set (oldest first) survives a restart.
     */
    fun asSetList(): List<String> {
        val array = JSONArray(Prefs.getString(name, null) ?: return emptyList())
        return List(array.length()) { array.getString(it) }
    }

    fun putSet(values: Set<String>) = Prefs.putString(name, JSONArray(values).toString())
}
