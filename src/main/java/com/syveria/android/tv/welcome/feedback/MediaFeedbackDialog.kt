/*
 * Dialog that fetches feedback options from OmsManager, lists them with MediaFeedbackAdapter, and
 * submits the chosen values along with caller-supplied meta. Loading starts in onViewCreated. The
 * submit button gets its click listener only after the option list arrives successfully. A submit
 * sends a copy of meta with the selected values joined under "feedbacks". When that call returns a
 * response, the dialog shows the server message through HomeActivity and closes. A failed call
 * only stops the loading state, so the user can try again.
 */
package com.syveria.android.tv.welcome.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.syveria.android.sdk.CasApplication
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.omsStorageUrl
import com.syveria.android.sdk.model.NameValueModel
import com.syveria.android.sdk.network.response.BaseResponse
import com.syveria.android.sdk.widget.setLoading
import com.syveria.android.tv.activity.HomeActivity
import com.syveria.android.tv.databinding.MediaFeedbackDialogBinding
import com.syveria.android.tv.toCommaList
import com.syveria.resources.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MediaFeedbackDialog : DialogFragment() {
    /**
     * Nullable and always read with safe calls, so any callback that runs while it is null leaves
     * the views untouched.
     */
    private var _binding: MediaFeedbackDialogBinding? = null
    /**
     * Starts empty, so a submit without setMediaFeedbackMeta sends only the "feedbacks" entry.
     */
    private var meta = mapOf<String, String>()

    @Suppress("unused")
    fun setMediaFeedbackMeta(meta: Map<String, String>) {
        this.meta = meta
    }

    override fun getTheme(): Int {
        return R.style.Theme_SyveRia_Dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = MediaFeedbackDialogBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getCasMediaFeedbacks()

        // The support image block is made visible only when the app configuration carries this
        // URL, which is passed through omsStorageUrl before loading.
        CasApplication.context.appConfiguration?.meta?.whatsappSupportUrl?.also {
            _binding?.feedbackScanner?.isVisible = true
            _binding?.imageView?.loadNetworkImage(omsStorageUrl(it))
        }
    }

    private fun getCasMediaFeedbacks() {
        OmsManager.feedbacks(object : Callback<List<NameValueModel>> {
            override fun onResponse(
                call: Call<List<NameValueModel>>,
                response: Response<List<NameValueModel>>,
            ) {
                if (response.isSuccessful) {
                    // A successful response with a null body becomes an empty list, which shows no
                    // rows.
                    val adapter = MediaFeedbackAdapter(response.body() ?: emptyList())
                    _binding?.recyclerView?.adapter = adapter

                    // The listener is set here so it captures this adapter and reads the
                    // selections the user toggled in it.
                    _binding?.btnSubmit?.setOnClickListener {
                        adapter.items.filter { it.isSelected }.also {
                            // With nothing selected, the click does nothing and no request is
                            // sent.
                            if (it.isNotEmpty()) {
                                _binding?.btnSubmit?.setLoading(true)

                                // For example, two selected items with values x and y give a
                                // single string from toCommaList.
                                val feedbacksValues = it.map { it.value }.toCommaList()
                                // The local copy shadows the field, so adding "feedbacks" never
                                // changes the stored meta between repeated submits.
                                val meta = meta.toMutableMap()
                                meta["feedbacks"] = feedbacksValues

                                OmsManager.feedbackSubmit(
                                    meta,
                                    object : Callback<BaseResponse> {
                                        override fun onResponse(
                                            call: Call<BaseResponse>,
                                            response: Response<BaseResponse>,
                                        ) {
                                            // Loading stops for any HTTP status. Even a
                                            // non-success response dismisses the dialog, and its
                                            // message may then be null.
                                            _binding?.btnSubmit?.setLoading(false)

                                            // The guard skips showing the notification and
                                            // dismissing once the fragment is no longer attached
                                            // to its activity.
                                            if (isAdded) {
                                                (activity as? HomeActivity)?.showNotification(
                                                    response.body()?.message
                                                )
                                                dismiss()
                                            }
                                        }

                                        override fun onFailure(
                                            call: Call<BaseResponse>,
                                            t: Throwable
                                        ) {
                                            t.printStackTrace()
                                            // The dialog stays open with the selections kept, so
                                            // the user can press submit again.
                                            _binding?.btnSubmit?.setLoading(false)
                                        }
                                    })
                            }
                        }
                    }

                }
            }

            // If the options fail to load, the error is only logged, the list stays empty and the
            // submit button does nothing.
            override fun onFailure(call: Call<List<NameValueModel>>, t: Throwable) {
                t.printStackTrace()
            }
        })
    }
}
