package com.syveria.android.tv.listeners

import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.sdk.model.MediaGenre
import com.syveria.android.sdk.model.MediaVideo
import com.syveria.android.sdk.model.VideoClip

/**
 * Every callback has an empty default body, so an implementer overrides only the click, play,
 * trailer, purchase, favorite, highlight or paging events it needs.
 */
interface MediaDataItemListener {
    fun onMovieClick(media: MediaDataModel) {}
    fun onMediaPlay(media: MediaDataModel) {}
    fun onMoviePlay(video: MediaVideo) {}
    fun onGenreClick(genre: MediaGenre){}
    fun onMediaTrailerClick(clip: VideoClip?) {}
    fun purchase(media: MediaDataModel) {}
    fun onMediaFavorite(media: MediaDataModel) {}
    fun onMediaHighlighted(media: MediaDataModel) {}
    fun loadMore() {}
}
