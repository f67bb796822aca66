/*
 * Bundles a required Resources with optional selectors: type, media, video and cast ids, genre,
 * category filters, a raw request map and scope. It also carries two booleans that default to
 * false, so callers name only the fields they need.
 */
package com.syveria.android.sdk.datamodel

import android.content.res.Resources
import com.syveria.android.sdk.model.MediaGenre
import com.syveria.android.sdk.model.MovieCategoryFilter

data class MediaViewModelParams(
    val resources: Resources,
    val type: String? = null,
    val mediaId: String? = null,
    val videoId: String? = null,
    val castId: String? = null,
    val genre: MediaGenre? = null,
    val categoryFilter: MovieCategoryFilter? = null,
    val movieRecommendation: Boolean = false,
    val moviePackages: Boolean = false,
    val scope: String? = null,
    val movieCastId: Long? = null,
    val request: Map<String, String>? = null,
    val categories: List<MovieCategoryFilter>? = null
)
