/*
 * Two channel navigation modes; ChannelConfiguration defaults to GROUP_CATEGORIES.
 */
package com.syveria.android.sdk.configuration

enum class ChannelNavigation {
    ALL,
    GROUP_CATEGORIES
}
