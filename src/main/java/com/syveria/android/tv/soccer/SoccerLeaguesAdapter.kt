/*
 * Supplies the horizontal row of league filters, one item per SoccerLeagueModel. DiffUtil matches
 * items by id and rebinds an item only when its id or isSelected changes. bind paints the selected
 * item in the accent color and the rest in white. A filter-all item hides its title and logo and
 * shows a localized label on the button instead. A click hands the item at the bound position to
 * the shared callback, and the holder implements DpadViewHolder for D-pad focus handling.
 */
package com.syveria.android.tv.soccer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.tv.databinding.SoccerLeagueHolderBinding
import com.syveria.android.tv.soccer.model.SoccerLeagueModel
import com.syveria.resources.R

class SoccerLeaguesAdapter(private val itemClickListener: SharedCallback<SoccerLeagueModel>) :
    ListAdapter<SoccerLeagueModel, SoccerLeaguesAdapter.SoccerLeagueHolder>(
        object : DiffUtil.ItemCallback<SoccerLeagueModel>() {
            override fun areItemsTheSame(
                oldItem: SoccerLeagueModel,
                newItem: SoccerLeagueModel
            ) = oldItem.id == newItem.id

            /**
             * Only id and isSelected are compared, so a change to name or icon alone does not
             * cause a rebind.
             */
            override fun areContentsTheSame(
                oldItem: SoccerLeagueModel,
                newItem: SoccerLeagueModel
            ) = oldItem.id == newItem.id && oldItem.isSelected == newItem.isSelected
        }
    ) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SoccerLeagueHolder {
        val binding =
            SoccerLeagueHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SoccerLeagueHolder(binding)
    }

    override fun onBindViewHolder(holder: SoccerLeagueHolder, position: Int) {
        holder.bind(getItem(position))
        // The listener is replaced on every bind, so a reused holder never reports the item it
        // showed before.
        holder.itemView.setOnClickListener {
            itemClickListener.onCallback(getItem(position))
        }
    }

    override fun onViewRecycled(holder: SoccerLeagueHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    class SoccerLeagueHolder(private val binding: SoccerLeagueHolderBinding) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder {

        /**
         * Holders are reused, so each branch sets every property the other one changes; otherwise
         * a color, visibility or text from an earlier item would remain.
         */
        fun bind(item: SoccerLeagueModel) {

            // Both the button text and the title take the same color, so the selection shows
            // whichever of the two is visible.
            if (item.isSelected) {
                binding.btnPrimary.setTextColor(
                    ContextCompat.getColor(
                        binding.btnPrimary.context,
                        R.color.accent_color
                    )
                )
                binding.title.setTextColor(
                    ContextCompat.getColor(
                        binding.btnPrimary.context,
                        R.color.accent_color
                    )
                )
            } else {
                binding.btnPrimary.setTextColor(
                    ContextCompat.getColor(
                        binding.btnPrimary.context,
                        R.color.white
                    )
                )
                binding.title.setTextColor(
                    ContextCompat.getColor(
                        binding.btnPrimary.context,
                        R.color.white
                    )
                )
            }


            // INVISIBLE keeps the title and image in the layout, so the filter-all item stays the
            // same size as the league items.
            if (item.isFilterAll) {
                binding.title.visibility = View.INVISIBLE
                binding.imageView.visibility = View.INVISIBLE
                binding.btnPrimary.text = binding.btnPrimary.context.getString(R.string.filter_all)
            } else {
                binding.title.visibility = View.VISIBLE
                binding.imageView.visibility = View.VISIBLE
                binding.title.text = item.name
                binding.imageView.loadNetworkImage(item.icon)
                // Cleared so a holder that last showed the filter-all item does not keep that
                // label.
                binding.btnPrimary.text = ""
            }
        }

        fun recycle() {

        }


    }

}
