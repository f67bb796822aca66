package com.syveria.android.tv.listeners

import com.syveria.android.sdk.catchup.EpgProgrammeRecording
import com.syveria.android.sdk.model.MediaVideo

/**
 * Video clicks must be handled; recording clicks and load-more paging default to doing nothing.
 */
interface OnVideoClickListener {
    fun onVideoClick(item: MediaVideo)
    fun onRecordingClick(recording: EpgProgrammeRecording) {}
    fun loadMore() {}
}
