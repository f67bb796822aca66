/*
 * Bundles an Android Resources instance into one immutable value object.
 */
package com.syveria.android.tv.viewmodel

import android.content.res.Resources

data class HomeDataViewModelParams(
        val resources: Resources
)
