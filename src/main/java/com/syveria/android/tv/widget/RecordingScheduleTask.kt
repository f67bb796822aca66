/*
 * Sends a recording-schedule request for one programme to the catch-up endpoint and, on a
 * successful response, shows a success toast over the channel menu. Errors thrown upstream in the
 * flow are logged by RecordingScheduleErrorHandler and end the collection. Non-success responses
 * are ignored.
 */
package com.syveria.android.tv.widget

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.model.EpgChannelProgram
import com.syveria.android.sdk.network.response.BaseResponse
import com.syveria.android.sdk.network.retrofit.APIResponse
import com.syveria.android.sdk.viewmodel.repository.CatchupNetworkRepository
import com.syveria.resources.R
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import www.sanju.motiontoast.MotionToast
import www.sanju.motiontoast.MotionToastStyle

class RecordingScheduleTask(
    private val request: Map<String, String>,
    private val program: EpgChannelProgram,
    private val channelMenuView: ChannelMenuView
) {
    suspend fun execute() {
        val catchRepository = CatchupNetworkRepository(SharedManager.catchEndpoint())
        // If the repository returns no flow, the safe calls skip collection and nothing is shown.
        catchRepository.recordingScheduleCreate(request)
            ?.catch(RecordingScheduleErrorHandler(program)::invoke)?.collect(object :
                FlowCollector<APIResponse<BaseResponse>> {
                override suspend fun emit(value: APIResponse<BaseResponse>) {
                    when (value) {
                        is APIResponse.Success -> {
                            // The menu's context must be a FragmentActivity; any other context
                            // makes !! throw here, and catch does not handle it because it only
                            // handles upstream errors.
                            MotionToast.darkColorToast(
                                (channelMenuView.context as? FragmentActivity)!!,
                                "Recording Scheduled",
                                "The program \"${program.title}\" has been scheduled for recording.",
                                MotionToastStyle.SUCCESS,
                                MotionToast.GRAVITY_BOTTOM,
                                10000L,
                                ResourcesCompat.getFont(channelMenuView.context, R.font.black)
                            )
                        }

                        else -> {}
                    }
                }
            })
    }
}
