package com.syveria.android.sdk.player.engine

/**
 * Playback events of a player engine; [Generic] carries only its type.
 */
open class PlayerEvent(private val type: Type) : PKEvent {

    override fun eventType(): Type = type

    enum class Type {
        PLAY,
        PAUSE,
        STOPPED,
        ERROR,
        RETRY,
        FIRST_FRAME_RENDERED,
        AUDIO_TRACK_CHANGED,
        VIDEO_TRACK_CHANGED,
        TEXT_TRACK_CHANGED
    }

    class Generic(type: Type) : PlayerEvent(type)
}
