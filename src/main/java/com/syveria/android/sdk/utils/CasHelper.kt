/*
 * Turns a JSON array into a list of LinkDevice using a Moshi adapter built on each call.
 */
package com.syveria.android.sdk.utils

import com.syveria.android.sdk.model.LinkDevice
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException
import java.lang.reflect.ParameterizedType

class CasHelper {

    @Throws(IOException::class)
    fun toLinkDevices(json: String?): List<LinkDevice>? {
            // Null input yields an empty list rather than null, while a null from fromJson makes
            // this method return null.
            if (json == null) {
                return emptyList()
            }
            val type: ParameterizedType = Types.newParameterizedType(
                    List::class.java, LinkDevice::class.java)
            val adapter: JsonAdapter<List<LinkDevice>?> = Moshi.Builder().build().adapter(type)

            val list = adapter.fromJson(json)

            // Copies the parsed list into a new ArrayList.
            return list?.let { ArrayList(it) }
    }
}
