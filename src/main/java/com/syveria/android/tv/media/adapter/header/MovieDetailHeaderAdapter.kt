/*
 * Shows the top header of a movie or series detail screen as a single row in a D-pad-driven
 * RecyclerView. The host sets mediaDataModel, hasSubscription, mediaDataItemListener and
 * isLoading, and then triggers a bind; the submitted list is not read when binding. Each bind
 * fills the title, description, play, favorite and trailer buttons, and rebuilds the genre and
 * metadata chips. Button clicks are sent to MediaDataItemListener, and the favorite state is read
 * from and written to the FAVORITE_MOVIES store set.
 */
package com.syveria.android.tv.media.adapter.header

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.rubensousa.dpadrecyclerview.SubPositionAlignment
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.sdk.widget.setLoading
import com.syveria.android.tv.R
import com.syveria.android.tv.databinding.MovieDetailHeaderHolderBinding
import com.syveria.android.tv.databinding.MovieTextMetaBinding
import com.syveria.android.tv.listeners.MediaDataItemListener

class MovieDetailHeaderAdapter :
    ListAdapter<MediaDataModel, MovieDetailHeaderAdapter.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * Items count as the same only when they are equal as whole values, and their contents are
         * then compared by id alone.
         */
        val DIFF_CALLBACK: DiffUtil.ItemCallback<MediaDataModel> =
            object : DiffUtil.ItemCallback<MediaDataModel>() {
                override fun areItemsTheSame(
                    oldItem: MediaDataModel,
                    newItem: MediaDataModel,
                ): Boolean {
                    return oldItem == newItem
                }

                override fun areContentsTheSame(
                    oldItem: MediaDataModel,
                    newItem: MediaDataModel,
                ): Boolean {
                    return oldItem.id == newItem.id
                }
            }
    }

    /**
     * The header's data comes from this field, not from getItem, so setting it has no visible
     * effect until the row is bound again.
     */
    var mediaDataModel: MediaDataModel? = null
    var hasSubscription: Boolean = false
    var mediaDataItemListener: MediaDataItemListener? = null

    /**
     * Starts as true, so the first bind shows the play button as loading until the host sets this
     * to false and rebinds.
     */
    var isLoading: Boolean = true

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder {
        return ViewHolder(
            MovieDetailHeaderHolderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            ),
        )
    }

    /**
     * The data is bound first and the loading state is applied after it, so while isLoading is
     * true the play button's text and icon end up cleared even when data is present.
     */
    override fun onBindViewHolder(holder: MovieDetailHeaderAdapter.ViewHolder, position: Int) {
        mediaDataModel?.let {
            holder.bindData(it)
        }

        if (isLoading) holder.loading()
    }

    /**
     * The row count is fixed at one, whatever list was submitted.
     */
    override fun getItemCount() = 1

    inner class ViewHolder(private val binding: MovieDetailHeaderHolderBinding) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder {

        /**
         * Tells the DpadRecyclerView which child views, play and then learn more, to align on as
         * focus moves inside this row.
         */
        private val subPositions: List<SubPositionAlignment> = listOf(
            SubPositionAlignment(alignmentViewId = R.id.btnPlay),
            SubPositionAlignment(alignmentViewId = R.id.btnLearnMore),
        )

        /**
         * The trailer and favorite buttons can take focus only while this row is the selected one,
         * so D-pad focus cannot land on them from other rows.
         */
        override fun onViewHolderDeselected() {
            super.onViewHolderDeselected()
            binding.btnPlayTrailer.isFocusable = false
            binding.btnPlayTrailer.isFocusableInTouchMode = false
            binding.btnFavorite.isFocusable = false
            binding.btnFavorite.isFocusableInTouchMode = false
        }

        override fun onViewHolderSelected() {
            super.onViewHolderSelected()
            binding.btnPlayTrailer.isFocusable = true
            binding.btnPlayTrailer.isFocusableInTouchMode = true
            binding.btnFavorite.isFocusable = true
            binding.btnFavorite.isFocusableInTouchMode = true
        }

        /**
         * Clears the text and icon before showing the spinner; bindData puts the text back but not
         * the icon.
         */
        fun loading() {
            binding.btnPlay.text = ""
            binding.btnPlay.icon = null
            binding.btnPlay.setLoading(true)
        }

        fun bindData(mediaDataModel: MediaDataModel) {
            binding.textTitle.text = mediaDataModel.titleLocation
            binding.textDescription.text = mediaDataModel.descriptionLocation
            // unblock UI
            binding.btnPlay.setLoading(false)

            // Subscribers get a play action, and everyone else gets a purchase action on the same
            // button.
            if (hasSubscription) {
                binding.btnPlay.text =
                    binding.root.context.getString(com.syveria.resources.R.string.common_play)
                binding.btnPlay.setOnClickListener {
                    // A direct movie is played if there is one; otherwise the first video of the
                    // first season is used, and nothing happens if either list is null or empty.
                    if (mediaDataModel.movie != null) {
                        mediaDataItemListener?.onMoviePlay(mediaDataModel.movie!!)
                    } else {
                        mediaDataModel.seasons?.firstOrNull()?.videos?.firstOrNull()?.let {
                            mediaDataItemListener?.onMoviePlay(it)
                        }
                    }
                }
            } else {
                binding.btnPlay.text =
                    binding.root.context.getString(com.syveria.resources.R.string.package_purchase)
                binding.btnPlay.setOnClickListener {
                    mediaDataItemListener?.purchase(mediaDataModel)
                }
            }
            // Focus is put on the primary button on every bind.
            binding.btnPlay.requestFocus()

            // favourite
            val isFavorite =
                StoreKey.FAVORITE_MOVIES.asSetList().contains(mediaDataModel.id.toString())
            if (isFavorite) {
                binding.btnFavorite.icon = ContextCompat.getDrawable(
                    binding.btnFavorite.context,
                    com.syveria.resources.R.drawable.heart_filled,
                )
            } else {
                binding.btnFavorite.icon = ContextCompat.getDrawable(
                    binding.btnFavorite.context,
                    com.syveria.resources.R.drawable.heart_plus,
                )
            }

            binding.btnFavorite.setOnClickListener {
                // The stored set is read again on each click, so the toggle uses the current
                // stored state rather than the state at bind time, and it is copied into a mutable
                // set before it is changed and written back.
                val current = StoreKey.FAVORITE_MOVIES.asSetList().toMutableSet()
                if (current.contains(mediaDataModel.id.toString())) {
                    current.remove(mediaDataModel.id.toString())
                    StoreKey.FAVORITE_MOVIES.putSet(current)
                    binding.btnFavorite.icon = ContextCompat.getDrawable(
                        binding.btnFavorite.context,
                        com.syveria.resources.R.drawable.heart_plus,
                    )
                } else {
                    current.add(mediaDataModel.id.toString())
                    StoreKey.FAVORITE_MOVIES.putSet(current)
                    binding.btnFavorite.icon =
                        ContextCompat.getDrawable(
                            binding.btnFavorite.context,
                            com.syveria.resources.R.drawable.heart_filled,
                        )

                    // The analytics event is recorded only when a favorite is added, not when it
                    // is removed.
                    Countly.sharedInstance()?.events()?.recordEvent("VOD Favorite", mapOf("name" to mediaDataModel.title))
                }
                // notify listener
                mediaDataItemListener?.onMediaFavorite(mediaDataModel)
            }

            // trailer listeners: official clip first, then any clip, else none
            binding.btnPlayTrailer.setOnClickListener {
                // An official clip is searched for twice, once to test and once to pass on; when
                // there are no clips the listener still gets null.
                if (mediaDataModel.clips?.find {
                        it.official == true
                    } != null) {
                    mediaDataItemListener?.onMediaTrailerClick(
                        mediaDataModel.clips?.find {
                            it.official == true
                        },
                    )
                } else if (mediaDataModel.clips?.firstOrNull() != null) {
                    mediaDataItemListener?.onMediaTrailerClick(mediaDataModel.clips?.firstOrNull())
                } else {
                    mediaDataItemListener?.onMediaTrailerClick(null)
                }
            }

            // genres
            binding.movieGenres.removeAllViews()
            (mediaDataModel.genres?.take(5))?.let { genres ->
                for (genre in genres) {
                    // Inflated with no parent, so the chip's own XML layout params are not applied
                    // and addView gives it the container's defaults.
                    val meta = MovieTextMetaBinding.inflate(
                        LayoutInflater.from(binding.root.context),
                        null,
                        false,
                    )
                    meta.textTitle.text = genre.name
                    binding.movieGenres.addView(meta.root)
                }
            }

            // Metadata chips are added in a fixed order: country, duration, season count, on-air
            // value and rating.
            binding.movieMeta.removeAllViews()
            // country
            mediaDataModel.countries?.firstOrNull()?.let { country ->
                val meta = MovieTextMetaBinding.inflate(
                    LayoutInflater.from(binding.root.context),
                    null,
                    false,
                )
                meta.textTitle.text = country.name
                binding.movieMeta.addView(meta.root)
            }

            // duration
            mediaDataModel.duration?.let {
                // Zero or negative durations are skipped; a duration of 95 is shown as "95 Min".
                if (it > 0) {
                    val meta = MovieTextMetaBinding.inflate(
                        LayoutInflater.from(binding.root.context),
                        null,
                        false,
                    )
                    meta.textTitle.text = "${it} ${"Min"}"
                    binding.movieMeta.addView(meta.root)
                }
            }
            // seasons
            mediaDataModel.seasons?.let {
                // The season count is shown only when the type is 2 and there is at least one
                // season; three seasons is shown as "3 Seasons".
                if (it.size > 0 && mediaDataModel.type == 2) {
                    val meta = MovieTextMetaBinding.inflate(
                        LayoutInflater.from(binding.root.context),
                        null,
                        false,
                    )
                    meta.textTitle.text = "${it.size} ${"Seasons"}"
                    binding.movieMeta.addView(meta.root)
                }
            }
            // on air
            mediaDataModel.onAir?.let {
                val meta = MovieTextMetaBinding.inflate(
                    LayoutInflater.from(binding.root.context),
                    null,
                    false,
                )
                // The on-air value is shown as its plain toString text.
                meta.textTitle.text = it.toString()
                binding.movieMeta.addView(meta.root)
            }
            // rate
            mediaDataModel.voteAverage?.let {
                val meta = MovieTextMetaBinding.inflate(
                    LayoutInflater.from(binding.root.context),
                    null,
                    false,
                )
                meta.textTitle.text = it.toString()
                // The rating icon is put at the start side of the text, which follows the layout
                // direction.
                meta.textTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    com.syveria.resources.R.drawable.movie_rating, 0, 0, 0
                )
                binding.movieMeta.addView(meta.root)
            }
        }

        /**
         * The same list instance is returned on every call.
         */
        override fun getSubPositionAlignments(): List<SubPositionAlignment> = subPositions
    }
}
