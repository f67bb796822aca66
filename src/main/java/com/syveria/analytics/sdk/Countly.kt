package com.syveria.analytics.sdk

/**
 * The analytics SDK the app reports to (views, events, crashes, traces): the served Countly
 * Android SDK under the names the app imports.
 */
typealias Countly = ly.count.android.sdk.Countly

typealias CountlyConfig = ly.count.android.sdk.CountlyConfig

typealias DeviceIdType = ly.count.android.sdk.DeviceIdType
