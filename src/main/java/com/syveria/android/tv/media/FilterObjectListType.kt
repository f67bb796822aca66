/*
 * Gson type token for a nullable list of nullable FilterObject values.
 */
package com.syveria.android.tv.media

import com.google.gson.reflect.TypeToken
import com.syveria.android.sdk.model.FilterObject

class FilterObjectListType : TypeToken<List<FilterObject?>?>() {
}
