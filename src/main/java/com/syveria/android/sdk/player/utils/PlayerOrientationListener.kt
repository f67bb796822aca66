package com.syveria.android.sdk.player.utils

import android.content.pm.ActivityInfo
import android.provider.Settings
import android.view.OrientationEventListener

import androidx.fragment.app.FragmentActivity

import timber.log.Timber

class PlayerOrientationListener(private val context: FragmentActivity?) :
    OrientationEventListener(context) {

    companion object {
        private const val TAG = "Orientation"
    }

    init {
        if (canDetectOrientation()) {
            Timber.v("ORIENTATION : Can Detect")
        } else {
            Timber.v("ORIENTATION : Can't Detect")
        }
    }

    private var orientationLandscapeLocked = false
    private var orientationPortraitLocked = false

    /**
     * Note: if auto-rotation is disabled, the device may be rotated but the view will not change any orientation
     *
     * @param orientationLandscapeLocked lock the view to landscape orientation, otherwise it will follow auto-rotation
     */
    fun setOrientationLandscapeLocked(orientationLandscapeLocked: Boolean) {
        this.orientationLandscapeLocked = orientationLandscapeLocked
        orientationPortraitLocked = false
    }

    /**
     * Note: if auto-rotation is disabled, the device may be rotated but the view will not change any orientation
     *
     * @param orientationPortraitLocked lock the view to portrait orientation, otherwise it will follow auto-rotation
     */
    fun setOrientationPortraitLocked(orientationPortraitLocked: Boolean) {
        this.orientationPortraitLocked = orientationPortraitLocked
        orientationLandscapeLocked = false
    }

    /**
     * @return true if screen auto-rotation is enabled, false when disabled
     */
    fun autoRotateOrientation(): Boolean {
        return Settings.System.getInt(context?.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1
    }

    override fun onOrientationChanged(orientation: Int) {
        var newOrientation = orientation

        if (autoRotateOrientation() && newOrientation >= 0) {
            // Snap to the nearest right angle when within 10 degrees of it
            if (10 > Math.abs(newOrientation) || 10 > Math.abs(newOrientation - 360)) {
                newOrientation = 0
            } else if (10 > Math.abs(newOrientation - 90)) {
                newOrientation = 90
            } else if (10 > Math.abs(newOrientation - 180)) {
                newOrientation = 180
            } else if (10 > Math.abs(newOrientation - 270)) {
                newOrientation = 270
            }

            when (newOrientation) {
                0 -> {
                    if (orientationLandscapeLocked) {
                        Timber.tag(TAG).v("Landscape Locked!")
                    } else {
                        context?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        orientationPortraitLocked = false
                    }
                }
                90 -> {
                    if (orientationPortraitLocked) {
                        Timber.tag(TAG).v("Portrait Locked!")
                    } else {
                        context?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                        orientationLandscapeLocked = false
                    }
                }
                180 -> {
                    if (orientationLandscapeLocked) {
                        Timber.tag(TAG).v("Landscape Locked!")
                    } else {
                        context?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                        orientationPortraitLocked = false
                    }
                }
                270 -> {
                    if (orientationPortraitLocked) {
                        Timber.tag(TAG).v("Portrait Locked!")
                    } else {
                        context?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        orientationLandscapeLocked = false
                    }
                }
            }
        }
    }
}
