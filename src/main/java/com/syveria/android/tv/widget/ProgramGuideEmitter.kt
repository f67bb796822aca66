/*
 * Collects programme-guide API responses and renders a successful result into the channel menu. It
 * shows or hides the guide list and info panel depending on whether any programmes came back,
 * fills the panel from the first programme, and installs a fresh adapter over the list.
 * Non-success responses are ignored, so the views keep whatever they showed before.
 */
package com.syveria.android.tv.widget

import android.view.View
import com.syveria.android.sdk.model.EpgChannelProgram
import com.syveria.android.sdk.network.retrofit.APIResponse
import com.syveria.android.sdk.utils.format
import com.syveria.android.tv.adapter.MenuProgrammeGuideAdapter
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class ProgramGuideEmitter(private val channelMenuView: ChannelMenuView) :
    FlowCollector<APIResponse<List<EpgChannelProgram>>> {
    override suspend fun emit(value: APIResponse<List<EpgChannelProgram>>) {
        when (value) {
            is APIResponse.Success -> {
                Timber.v("Program guide fetched: ${value.data.size} items")
                val programmeGuideData = value.data

                // An empty list hides both views, and the first-programme block below is skipped,
                // so the text fields keep their previous values.
                if (programmeGuideData.isEmpty()) {
                    channelMenuView.binding.guideRecyclerView.visibility = View.GONE
                    channelMenuView.binding.guideInfo.visibility = View.GONE
                } else {
                    channelMenuView.binding.guideRecyclerView.visibility = View.VISIBLE
                    channelMenuView.binding.guideInfo.visibility = View.VISIBLE
                }

                // With at least one programme, the first one fills the panel before any row gets
                // focus, and its start and stop are shown in the hh:mm a pattern.
                val firstProgramme = programmeGuideData.firstOrNull()
                if (firstProgramme != null) {
                    channelMenuView.binding.guideInfo.visibility = View.VISIBLE
                    channelMenuView.binding.programText.text = firstProgramme.title
                    channelMenuView.binding.durationText.text =
                        "${firstProgramme.startAt.format("hh:mm a")} - ${
                            firstProgramme.stopAt.format(
                                "hh:mm a"
                            )
                        }"
                    channelMenuView.binding.programDescription.text =
                        firstProgramme.content
                }

                // Clicking a programme here opens the programme options instead of setting a reminder
                val programmeGuideAdapter = MenuProgrammeGuideAdapter(
                    ProgrammeGuideOptionsListener(channelMenuView, programmeGuideData)
                )
                // A new adapter is built on every success, so the focus and click callbacks always
                // refer to this response's list.
                programmeGuideAdapter.submitList(programmeGuideData)
                channelMenuView.binding.guideRecyclerView.adapter = programmeGuideAdapter
            }

            else -> {}
        }
    }
}
