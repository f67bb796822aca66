/*
 * Lets the user pick content languages from a list and saves them as one comma-separated
 * preference. Entries come from the OMS configuration when present and are marked selected if
 * their value is in the stored preference; otherwise they are parsed from the languages.json
 * asset. Selection lives in the isSelected flags of the same list objects the adapter toggles, and
 * submit reads those flags back.
 */
package com.syveria.android.tv.fragment.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syveria.android.sdk.CasApplication
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.extentions.apiErrorMessage
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.NameValueModel
import com.syveria.android.sdk.utils.AssetsUtil
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.databinding.LanguageFragmentBinding
import com.syveria.resources.R

class ContentLanguagePreferenceDialog : DialogFragment() {

    private var _binding: LanguageFragmentBinding? = null

    private var selectionListener: SharedCallback<String>? = null

    fun setSelectionListener(listener: SharedCallback<String>) {
        selectionListener = listener
    }

    override fun getTheme(): Int {
        // The transparent dialog theme is chosen whenever the local properties contain the
        // dialog_transparent key, whatever its value.
        return if (SharedManager.local.properties.containsKey("dialog_transparent")) {
            R.style.Theme_SyveRia_Dialog_Transparent
        } else {
            R.style.Theme_SyveRia_Dialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = LanguageFragmentBinding.inflate(inflater, container, false)
        return _binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val languages = StoreKey.PREFS_CONTENT_LANGUAGES.asString().split(",")
        val list = SharedManager.safeOmsConfiguration()?.locale?.omsLanguages?.map { model ->
            NameValueModel(model.name, model.value).also { it.isSelected = languages.contains(model.value) }
        } ?: AssetsUtil().readJsonFromAsset(CasApplication.context, "languages.json").run {
            Gson().fromJson<List<NameValueModel>>(this, object : TypeToken<List<NameValueModel>>() {}.type)
        }

        val adapter = ContentLanguageAdapter {}
        adapter.replaceList(list)

        _binding?.recyclerView?.adapter = adapter
        // With no item animator, the notifyItemChanged from each toggle redraws the row without a
        // change animation.
        _binding?.recyclerView?.setItemAnimator(null)
        _binding?.recyclerView?.requestFocus()

        _binding?.btnSubmit?.setOnClickListener {
            // Joins the selected values in list order, so selected entries with values en and hi
            // give "en,hi"; with nothing selected the result is an empty string.
            val value = list.asSequence().filter { it.isSelected }.map { it.value }.joinToString(",")
            if (value.isEmpty()) {
                _binding?.textError?.run {
                    apiErrorMessage(getString(R.string.prefs_content_warning))
                }
            } else {
                // The preference is written before the cache reset and the callback, so a listener
                // that reads the preference sees the new value.
                StoreKey.PREFS_CONTENT_LANGUAGES.putString(value)
                // clear the entire in memory cache on content language change
                SharedManager.cache.resetCache()
                selectionListener?.onCallback(value)
            }
        }
    }
}
