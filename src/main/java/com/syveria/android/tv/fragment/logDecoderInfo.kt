/*
 * Passes a MIME type and decoder name unchanged to the statistics view's decoders method.
 */
package com.syveria.android.tv.fragment

import com.syveria.android.sdk.player.ui.ExoplayerStatisticView

private fun ExoplayerStatisticView.logDecoderInfo(mimeType: String, decoder: String) {
    decoders(mimeType, decoder)
}
