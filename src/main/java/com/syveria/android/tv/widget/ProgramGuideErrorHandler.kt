/*
 * Logs a failed programme-guide fetch and emits nothing; its parameters fit the handler shape of a
 * Flow catch operator.
 */
package com.syveria.android.tv.widget

import com.syveria.android.sdk.model.EpgChannelProgram
import com.syveria.android.sdk.network.retrofit.APIResponse
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class ProgramGuideErrorHandler {
    suspend fun invoke(collector: FlowCollector<APIResponse<List<EpgChannelProgram>>>, e: Throwable) {
        Timber.e(e, "Failed to fetch channel programme guide")
    }
}
