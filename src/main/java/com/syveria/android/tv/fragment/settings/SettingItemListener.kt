/*
 * Callback receiving the ListSettingModel of a selected settings row.
 */
package com.syveria.android.tv.fragment.settings

interface SettingItemListener {
    fun onSettingItemSelected(model: ListSettingModel)
}
