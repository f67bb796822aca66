/*
 * Callback contract for reacting when a settings list row is selected.
 */
package com.syveria.android.tv.settings

interface SettingItemListener {
    fun onSettingItemSelected(listSettingModel: ListSettingModel)
}
