/*
 * Holds one section of a list: a required id, an optional title and style, a hasMore flag, and
 * nullable slots for the kinds of content a section can carry. It has no behaviour of its own.
 */
package com.syveria.android.sdk.common

import com.syveria.android.sdk.catchup.EpgProgrammeRecording
import com.syveria.android.sdk.model.AdDataModel
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.model.MediaCastModel
import com.syveria.android.sdk.model.MediaCategory
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.sdk.model.MediaGenre
import com.syveria.android.sdk.model.MenuContentModel
import com.syveria.android.sdk.model.NameValueModel

/**
 * Only id and title have no defaults, so every caller must pass them; each other field defaults to
 * null or false, and model accepts any type unchecked.
 */
class SectionListItem(
	val id: String,
	val title: String?,
	val style: String? = null,
	val hasMore: Boolean = false,
	val ads:List<AdDataModel>? = null,
	val channels: List<EpgChannel>? = null,
	val applications: List<MenuContentModel>? = null,
	val recordings: List<EpgProgrammeRecording>? = null,
	val mediaList: List<MediaDataModel>? = null,
	val casts: List<MediaCastModel>? = null,
	val nameValues: List<NameValueModel>? = null,
	val genres: List<MediaGenre>? = null,
	val model: Any? = null,
	val mediaCategory: MediaCategory? = null,
	val mediaGenre: MediaGenre? = null
)
