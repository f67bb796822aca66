package com.syveria.android.sdk.catchup

/**
 * Catch Up Recording Type
 */
enum class CatchupRecordingType {
    /**
     * Adding or reordering entries shifts the ordinal values of later entries.
     */
    CHANNELS,
    RECORDINGS,
    SCHEDULE,
    PRIMETIME
}
