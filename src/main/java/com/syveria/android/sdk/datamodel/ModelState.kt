/*
 * Lists five model states: loading, loaded, error, empty and results.
 */
package com.syveria.android.sdk.datamodel

enum class ModelState {
    LOADING, LOADED, ERROR, EMPTY, RESULTS
}
