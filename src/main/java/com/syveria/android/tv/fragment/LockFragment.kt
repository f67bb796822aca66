/*
 * Shows the lock layout in PIN verification mode inside a themed dialog. The caller registers a
 * PIN callback through callbackListener, and onViewCreated passes it to the lock layout. Without a
 * callback the dialog closes itself instead of showing the lock.
 */
package com.syveria.android.tv.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.tv.databinding.LockFragmentBinding
import com.syveria.android.tv.widget.PinMode
import com.syveria.resources.R

class LockFragment : DialogFragment() {
    /**
     * Set in onCreateView and read in onViewCreated.
     */
    private var binding: LockFragmentBinding? = null
    private var callback: SharedCallback<PinMode>? = null

    override fun getTheme(): Int {
        return R.style.Theme_SyveRia_Dialog
    }

    /**
     * Must be called before the view is created. A dialog the system restores has no callback, so
     * it closes.
     */
    fun callbackListener(callback: SharedCallback<PinMode>) {
        this.callback = callback
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = LockFragmentBinding.inflate(inflater, container, false)

        // The binding was assigned on the line above, so the non-null assertion cannot fail here.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val callback = this.callback ?: return dismiss()
        binding?.lockLayout?.showLock(PinMode.VERIFICATION, callback)
    }
}
