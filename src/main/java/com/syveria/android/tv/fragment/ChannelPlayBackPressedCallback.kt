/*
 * Handles back presses on the channel player by closing one visible overlay per press, checked in
 * a fixed order: lock layout, channel stats, channel menu, then channel guide. With no overlay
 * open, it either asks whether to export logs (when the video view's logger is on) or leaves the
 * screen and reports the current channel. The callback starts enabled and turns itself off just
 * before popping the back stack.
 */
package com.syveria.android.tv.fragment

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import com.syveria.android.tv.widget.dialog.OptionDialogFragment
import com.syveria.android.tv.widget.dialog.OptionDialogType
import com.syveria.android.tv.widget.dialog.OptionListItem
import com.syveria.resources.R

/**
 * Handle back button on [ChannelPlayFragment]
 *
 * @param fragment [ChannelPlayFragment] where the callback triggers
 */
internal class ChannelPlayBackPressedCallback(
    private val fragment: ChannelPlayFragment,
) : OnBackPressedCallback(true) {

    /**
     * Only the first matching branch runs, so a press with both the lock layout and the guide open
     * closes just the lock layout.
     */
    override fun handleOnBackPressed() {
        when {
            fragment.binding.lockLayout.visibility == View.VISIBLE -> {
                fragment.binding.lockLayout.dismissLayout()
                // Closing the lock layout brings the stats view back rather than leaving nothing
                // shown.
                fragment.channelStatView?.show()
            }
            fragment.channelStatView?.isVisible == true -> {
                fragment.channelStatView?.hide()
            }
            fragment._binding?.channelMenu?.visibility == View.VISIBLE -> {
                fragment._binding?.channelMenu?.hide()
            }
            fragment.channelGuideView?.visibility == View.VISIBLE -> {
                fragment.channelGuideView?.hide()
            }
            // With the logger on, the screen is never left directly; leaving happens only from the
            // dialog's selection listener.
            fragment.binding.videoView.loggerEnabled() -> {
                val optionDialog = OptionDialogFragment()
                val noText = fragment.getString(R.string.logout_action_no)
                val options = arrayListOf(
                    OptionListItem("1", "Yes Export Logs"),
                    OptionListItem("2", noText),
                )
                val bundle = Bundle().apply {
                    putSerializable("type", OptionDialogType.CONFIRM)
                    putString("title", "Export Logs")
                    putString("message", "Do you want to export current log session to file?")
                    putParcelableArrayList("options", options)
                }
                optionDialog.arguments = bundle

                optionDialog.setSelectionListener {
                    // Selection 0 exports before leaving; any other value leaves without
                    // exporting.
                    if (it == 0) {
                        // Dismissal and navigation run inside the block handed to dispatchLogs,
                        // not right after this call.
                        fragment.dispatchLogs {
                            optionDialog.dismiss()
                            isEnabled = false
                            fragment.findNavController().popBackStack()
                        }
                    } else {
                        optionDialog.dismiss()
                        isEnabled = false
                        fragment.findNavController().popBackStack()
                    }
                }

                optionDialog.show(fragment.childFragmentManager, "OptionDialog")
            }
            else -> {
                isEnabled = false
                val bundle = Bundle().apply {
                    putLong("channel_id", fragment.getCurrentChannel().id)
                }
                // The channel id is published under "channelPlayedInfo" before popping, so the
                // previous destination can read which channel was last played.
                fragment.setFragmentResult("channelPlayedInfo", bundle)
                fragment.findNavController().popBackStack()
            }
        }
    }
}
