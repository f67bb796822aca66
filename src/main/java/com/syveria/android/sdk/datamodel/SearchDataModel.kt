/*
 * Holds seven non-null lists, one for each kind of result: channels, movies, series, casts,
 * streams, recordings and programme guide entries. Movies and series share the MediaDataModel
 * element type.
 */
package com.syveria.android.sdk.datamodel

import com.syveria.android.sdk.catchup.EpgProgrammeRecording
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.model.EpgChannelProgram
import com.syveria.android.sdk.model.MediaCastModel
import com.syveria.android.sdk.model.MediaCastStream
import com.syveria.android.sdk.model.MediaDataModel

data class SearchDataModel(
    val channels: List<EpgChannel>,
    val movies: List<MediaDataModel>,
    val series: List<MediaDataModel>,
    val casts: List<MediaCastModel>,
    val streams: List<MediaCastStream>,
    val recordings: List<EpgProgrammeRecording>,
    val programGuide: List<EpgChannelProgram>
)
