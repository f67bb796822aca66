/*
 * Removes every item decoration from a RecyclerView by taking away the first one until none
 * remain.
 */
package com.syveria.android.sdk.extentions

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.clearItemDecoration(){
    while (itemDecorationCount > 0){
        removeItemDecorationAt(0)
    }
}
