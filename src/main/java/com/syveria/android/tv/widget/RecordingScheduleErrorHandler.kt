/*
 * Logs a failed recording-schedule request with the programme's title and emits nothing; its
 * parameters match the handler that RecordingScheduleTask passes to catch.
 */
package com.syveria.android.tv.widget

import com.syveria.android.sdk.model.EpgChannelProgram
import com.syveria.android.sdk.network.response.BaseResponse
import com.syveria.android.sdk.network.retrofit.APIResponse
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class RecordingScheduleErrorHandler(private val program: EpgChannelProgram) {
    suspend fun invoke(
        collector: FlowCollector<APIResponse<BaseResponse>>,
        e: Throwable
    ) {
        Timber.e(e, "Failed to schedule recording for program ${program.title}")
    }
}
