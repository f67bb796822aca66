/*
 * Supplies the Resources that AccountViewModel reads its localized tab titles from.
 */
package com.syveria.android.sdk.datamodel

import android.content.res.Resources

data class AccountViewModelParams(
    val resources: Resources
)
