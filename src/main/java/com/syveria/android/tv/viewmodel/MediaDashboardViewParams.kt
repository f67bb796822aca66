/*
 * Carries the integer media type that MediaDashboardViewModel sends as its "type" query value.
 */
package com.syveria.android.tv.viewmodel

data class MediaDashboardViewParams(val mediaType: Int)
