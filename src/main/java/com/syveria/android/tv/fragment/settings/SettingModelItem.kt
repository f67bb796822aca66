/*
 * Mutable holder for one setting row: nullable checked state, texts, icon resource, and click and
 * state-change listeners.
 */
package com.syveria.android.tv.fragment.settings

import android.view.View
import com.syveria.android.sdk.listeners.SharedCallback

class SettingModelItem {
    var isChecked: Boolean? = null
    var title: String? = null
    var subTitle: String? = null
    var iconResource: Int? = null
    var itemClickListener: View.OnClickListener? = null
    var stateChangeListener: SharedCallback<Boolean>? = null
}
