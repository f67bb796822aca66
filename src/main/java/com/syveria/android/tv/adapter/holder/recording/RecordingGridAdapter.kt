/*
 * Shows recordings as grid cells. The ListAdapter diffs each submitted list with DIFF_CALLBACK,
 * onCreateViewHolder inflates the movie item layout, and onBindViewHolder passes the recording,
 * the optional listener and gridLayout = true to RecordingViewHolder.
 */
package com.syveria.android.tv.adapter.holder.recording

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.syveria.android.sdk.catchup.EpgProgrammeRecording
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.tv.databinding.MovieItemHolderBinding

/**
 * Recordings as grid cells; a click reports the recording to [listener].
 */
class RecordingGridAdapter(private val listener: SharedCallback<EpgProgrammeRecording>?) :
    ListAdapter<EpgProgrammeRecording, RecordingViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordingViewHolder {
        return RecordingViewHolder(MovieItemHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: RecordingViewHolder, position: Int) {
        holder.bind(getItem(position), listener, gridLayout = true)
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<EpgProgrammeRecording>() {
            override fun areItemsTheSame(oldItem: EpgProgrammeRecording, newItem: EpgProgrammeRecording): Boolean {
                // Rows are matched by recording id, so a new list that holds the same ids keeps
                // those cells in place rather than removing and re-adding them.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: EpgProgrammeRecording, newItem: EpgProgrammeRecording): Boolean {
                // For two recordings with the same id, only a changed title marks the content as
                // changed and rebinds the cell. A change in any other field leaves the cell as it
                // was bound.
                return oldItem.id == newItem.id && oldItem.title == newItem.title
            }
        }
    }
}
