/*
 * Receives events from a media controller UI: button presses, lock state, seeking, visibility and
 * timeline updates. Each method has an empty default body, so implementers override only the
 * events they handle.
 */
package com.syveria.android.sdk.player

interface MediaControllerListener {

    fun onPlayClick() {}
    fun onPauseClick() {}
    fun onExitPressed() {}
    fun onScalePressed() {}
    fun onFullscreenClick() {}
    fun onPreviousPressed() {}
    fun onNextPressed() {}

    fun onControllerLocked(isControllerLocked: Boolean){}

    // Seek Bar Actions
    fun seek(position: Long) {}
    fun controllerVisibilityChange(visible: Boolean) {}
    fun controllerTimelineUpdate(position: Long, duration: Long) {}

    fun mediaAudioTrackPressed(engine: PlayerEngine) {}
    fun mediaSubTitlePressed(engine: PlayerEngine) {}
    fun onSettingPressed(engine: PlayerEngine?) {}

    fun showMorePressed() {}
}
