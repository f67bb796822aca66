/*
 * Callbacks the channel stats overlay raises when its control buttons are pressed or the favourite
 * state is toggled.
 */
package com.syveria.android.tv.widget

interface ChannelStatsListener {
    // Controller callbacks
    fun onMenuSearchPressed()
    fun onMenuRecordingPressed()
    fun onMenuAudioSelectorPressed()
    fun onMenuGuidePressed()
    fun onChannelFavoriteToggle(isFavorite: Boolean)
    fun onMediaReportPressed()
}
