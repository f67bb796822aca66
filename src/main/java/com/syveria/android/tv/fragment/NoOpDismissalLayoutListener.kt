/*
 * Dismissal layout listener that ignores both events, since onLayoutVisible and onLayoutHide are
 * empty.
 */
package com.syveria.android.tv.fragment

import com.syveria.android.sdk.widget.DismissalLayoutListener

class NoOpDismissalLayoutListener internal constructor() : DismissalLayoutListener {
    override fun onLayoutVisible() {
    }

    override fun onLayoutHide() {
    }
}
