/*
 * Plain holder for an id, a time, an optional end and string metadata.
 */
package com.syveria.android.sdk.model

class Reminder(val id: Int, val time: Long, val end: Long?, val meta: Map<String, String?>)
