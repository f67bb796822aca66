/*
 * Converts VoucherData to and from a JSON object with the keys from and message. Both keys are
 * handled as nullable strings by one shared adapter. An absent key leaves its field null, unknown
 * keys are skipped, and toJson always writes both keys in this order.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VoucherDataJsonAdapter(moshi: Moshi): JsonAdapter<VoucherData>() {

	/**
	 * selectName returns the position of the key in this list, so 0 means from and 1 means
	 * message, and the when in fromJson depends on this order.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("from", "message")

	private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
			"from")

	/**
	 * The capacity of 33 is the exact length of the text: 21 for the prefix, 11 for VoucherData
	 * and 1 for the bracket.
	 */
	override fun toString(): String = buildString(33) {
			append("GeneratedJsonAdapter(").append("VoucherData").append(')') }

	override fun fromJson(reader: JsonReader): VoucherData {
		reader.beginObject()
		var from: String? = null
		var message: String? = null
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> from = nullableStringAdapter.fromJson(reader)
				1 -> message = nullableStringAdapter.fromJson(reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return VoucherData(
				from = from,
				message = message
		)
	}

	override fun toJson(writer: JsonWriter, value: VoucherData?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("from")
		nullableStringAdapter.toJson(writer, value.from)
		writer.name("message")
		nullableStringAdapter.toJson(writer, value.message)
		writer.endObject()
	}
}
