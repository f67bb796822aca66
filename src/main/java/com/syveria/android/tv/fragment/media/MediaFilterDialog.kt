/*
 * Shows a dialog inflated from MediaFilterDialogBinding. Once its view exists, it checks which of
 * four filter keys the arguments hold, testing them in a fixed order so that the first key present
 * wins.
 */
package com.syveria.android.tv.fragment.media

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.tv.databinding.MediaFilterDialogBinding

class MediaFilterDialog : DialogFragment() {

    /**
     * Assigned only in onCreateView.
     */
    private var _binding: MediaFilterDialogBinding? = null
    var selectionListener: SharedCallback<Int>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = MediaFilterDialogBinding.inflate(inflater, container, false)
        _binding = binding
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // A null arguments Bundle makes every test false, so no branch runs.
        when {
            arguments?.containsKey("languages") == true -> {
            }

            arguments?.containsKey("years") == true -> {
            }

            arguments?.containsKey("ratings") == true -> {
            }

            arguments?.containsKey("countries") == true -> {
            }
        }
    }
}
