/*
 * Enumerates three channel strategies as plain constants with no attached behavior.
 */
package com.syveria.android.sdk.configuration

enum class ChannelStrategy {
    ALL,
    CATEGORY,
    GROUP_CATEGORIES
}
