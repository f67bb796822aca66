/*
 * Handles right d-pad presses on the category list by moving the selected marker to the focused
 * row and sending focus to the channel list.
 */
package com.syveria.android.tv.widget

import android.view.KeyEvent
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.syveria.android.sdk.model.EpgChannelCategory
import com.syveria.android.tv.keycodeRightDpad

internal class MenuCategoryKeyInterceptor(private val menuCategoryList: List<EpgChannelCategory>,
                                          private val channelMenuView: ChannelMenuView) : DpadRecyclerView.OnKeyInterceptListener {
    /**
     * Clears the old isSelected flag and sets it at the recycler's selected position, notifying
     * the adapter for both rows. For example, with the flag on 2 and focus on 4, rows 2 and 4
     * rebind. A right press is always consumed, while other keys pass through.
     */
    override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
        if (event.keycodeRightDpad()) {
            val index = menuCategoryList.indexOfFirst {
                it.isSelected
            }.takeIf { it > -1 }
            if(index != null){
                menuCategoryList[index].isSelected = false
                channelMenuView.menuCategoryAdapter?.notifyItemChanged(index, null)
            }

            val selectedIndex = channelMenuView.binding.categoryRecyclerView.selectedPosition.takeIf { it > -1 }
            if(selectedIndex != null){
                menuCategoryList[selectedIndex].isSelected = true
                channelMenuView.menuCategoryAdapter?.notifyItemChanged(selectedIndex, null)

                channelMenuView.binding.channelRecyclerView.requestFocus()
            }

            return true
        }

        return false
    }
}
