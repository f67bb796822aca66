/*
 * Groups channel playback options; navigation and the four header and error flags can change after
 * construction, while volume-key control is fixed.
 */
package com.syveria.android.sdk.configuration

class ChannelConfiguration(
    var navigation: ChannelNavigation =ChannelNavigation.GROUP_CATEGORIES,
    val useLeftRightKeyVolumeControl: Boolean = false
) {
    var headerBearerToken: Boolean = false
    var headerPlainToken: Boolean = false
    var playbackFailureMessage: Boolean = false
    var usePlaybackErrorDrawable: Boolean = false
}
