/*
 * Item callbacks for a photo click or highlight; both default to doing nothing.
 */
package com.syveria.android.tv.fragment.photo

import com.syveria.android.sdk.network.response.MediaPhoto

interface PhotoListener {
    fun onPhotoClicked(photo: MediaPhoto, index: Int) {}
    fun onPhotoHighlight(photo: MediaPhoto) {}
}
