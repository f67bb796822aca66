/*
 * Shows the temporary black block over the video at once but hides it only after 450 ms; a null
 * binding makes either case do nothing.
 */
package com.syveria.android.tv.fragment

import kotlinx.coroutines.delay

private suspend fun ChannelPlayFragment.updatePlayerBlockView(show: Boolean) {
    if (show) {
        // Leaves the block untouched when the block view is already showing.
        if (_binding?.videoView?.blockView()?.isShowing == true) return
        _binding?.videoView?.tempBlockBlackView(true)
    } else {
        delay(450L)
        _binding?.videoView?.tempBlockBlackView(false)
    }
}
