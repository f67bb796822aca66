/*
 * Lists the CAS module variants an app can be set to.
 */
package com.syveria.android.sdk.configuration

enum class CasModule {
    DEFAULT,
    ATSC,
    DAVID,
    MAXTV,
    ICONPLAY
}
