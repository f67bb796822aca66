package com.syveria.android.sdk.player.utils

/**
 * Screen brightness control that a video view may be given for its gestures.
 */
interface BrightnessControl
