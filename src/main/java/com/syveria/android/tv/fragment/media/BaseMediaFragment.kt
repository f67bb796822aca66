/*
 * Abstract base that joins BaseFragment with the MediaDataItemListener contract for subclasses.
 */
package com.syveria.android.tv.fragment.media

import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.listeners.MediaDataItemListener

abstract class BaseMediaFragment : BaseFragment(), MediaDataItemListener
