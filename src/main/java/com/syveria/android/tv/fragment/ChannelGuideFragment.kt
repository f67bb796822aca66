/*
 * Screen without a navigation bar, adding nothing else to BaseFragment.
 */
package com.syveria.android.tv.fragment

class ChannelGuideFragment : BaseFragment() {

    override fun hasNavigationBar(): Boolean = false
}
