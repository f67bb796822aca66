/*
 * Holds one settings row's text, icon, checked state and optional callbacks; every field is
 * mutable, nullable and defaults to null.
 */
package com.syveria.android.tv.settings

import android.view.View
import com.syveria.android.sdk.listeners.SharedCallback

class SettingModelItem(
    var title: String? = null,
    var subTitle: String? = null,
    var iconResource: Int? = null,
    var checked: Boolean? = null,
    var stateChangeListener: SharedCallback<Boolean>? = null,
    var itemClickListener: ((View) -> Unit)? = null,
)
