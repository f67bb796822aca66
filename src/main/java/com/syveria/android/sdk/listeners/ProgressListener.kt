package com.syveria.android.sdk.listeners

/**
 * Every step has an empty default, so a caller overrides only the steps it follows.
 */
interface ProgressListener {
    fun onTaskStart() {}
    fun onTaskProgressUpdate(progress: Int) {}
    fun onTaskComplete() {}
    fun onError(throwable: Throwable) {}
}
