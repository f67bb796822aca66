package com.syveria.android.tv.widget

import com.syveria.android.sdk.catchup.EpgProgrammeRecording

/**
 * One titled row of recordings; hasMore adds a trailing load-more cell to the row.
 */
data class ListDataModel(
    val title: String,
    val recordings: List<EpgProgrammeRecording>? = null,
    val hasMore: Boolean = false,
)
