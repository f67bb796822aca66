/*
 * Converts Voucher to and from a JSON object with ten snake_case keys, where data holds a nested
 * VoucherData that has its own adapter. fromJson reads every known key into a local variable with
 * a matching set flag. It then builds a no-argument Voucher and copies in only the values whose
 * key appeared, so absent keys keep whatever Voucher() starts with. toJson writes all ten keys in
 * a fixed order.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VoucherJsonAdapter(moshi: Moshi) : JsonAdapter<Voucher>() {

    /**
     * selectName returns the position of the key in this list, so the numbers 0 to 9 in fromJson
     * must follow this order, and adding a key means updating both this list and the when.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "code",
        "data",
        "id",
        "is_active",
        "max_redeems",
        "name",
        "type",
        "valid_from",
        "valid_to",
        "created_at"
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "code")

    private val nullableVoucherDataAdapter: JsonAdapter<VoucherData?> =
        moshi.adapter(VoucherData::class.java, emptySet(), "voucherData")

    /**
     * The boxed Integer type lets a JSON null be read as null. This one adapter serves both id and
     * max_redeems, just as the string adapter serves all six string keys.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isActive")

    /**
     * The capacity of 29 matches the text exactly: 21 for the prefix, 7 for Voucher and 1 for the
     * bracket.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Voucher").append(')')
    }

    override fun fromJson(reader: JsonReader): Voucher {
        reader.beginObject()

        var code: String? = null
        var voucherData: VoucherData? = null
        var id: Int? = null
        var isActive: Boolean? = null
        var maxRedeems: Int? = null
        var name: String? = null
        var type: String? = null
        var validFrom: String? = null
        var validTo: String? = null
        var createdAt: String? = null

        // The flags tell an explicit null from an absent key: {"id": null} sets idSet to 1 and
        // later assigns null to id, while {} leaves idSet at 0 and id untouched.
        var codeSet = 0
        var voucherDataSet = 0
        var idSet = 0
        var isActiveSet = 0
        var maxRedeemsSet = 0
        var nameSet = 0
        var typeSet = 0
        var validFromSet = 0
        var validToSet = 0
        var createdAtSet = 0

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    code = nullableStringAdapter.fromJson(reader)
                    codeSet = 1
                }
                1 -> {
                    voucherData = nullableVoucherDataAdapter.fromJson(reader)
                    voucherDataSet = 1
                }
                2 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    idSet = 1
                }
                3 -> {
                    isActive = nullableBooleanAdapter.fromJson(reader)
                    isActiveSet = 1
                }
                4 -> {
                    maxRedeems = nullableIntAdapter.fromJson(reader)
                    maxRedeemsSet = 1
                }
                5 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    nameSet = 1
                }
                6 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    typeSet = 1
                }
                7 -> {
                    validFrom = nullableStringAdapter.fromJson(reader)
                    validFromSet = 1
                }
                8 -> {
                    validTo = nullableStringAdapter.fromJson(reader)
                    validToSet = 1
                }
                9 -> {
                    createdAt = nullableStringAdapter.fromJson(reader)
                    createdAtSet = 1
                }
                -1 -> {
                    // -1 means the name is not in options, so both the name and its value are
                    // skipped to keep the reader aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // If a key is repeated it is read again and the last value wins, since each branch
        // overwrites its local variable.
        return Voucher().apply {
            if (codeSet != 0) this.code = code
            if (voucherDataSet != 0) this.voucherData = voucherData
            if (idSet != 0) this.id = id
            if (isActiveSet != 0) this.isActive = isActive
            if (maxRedeemsSet != 0) this.maxRedeems = maxRedeems
            if (nameSet != 0) this.name = name
            if (typeSet != 0) this.type = type
            if (validFromSet != 0) this.validFrom = validFrom
            if (validToSet != 0) this.validTo = validTo
            if (createdAtSet != 0) this.createdAt = createdAt
        }

    }

    override fun toJson(writer: JsonWriter, value: Voucher?) {
        // The adapter itself rejects a null Voucher, so callers that need to write null must wrap
        // it with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Null properties pass through the nullable adapters as JSON null, so whether their keys
        // appear in the output depends on the writer's serializeNulls setting.
        writer.beginObject()

        writer.name("code")
        nullableStringAdapter.toJson(writer, value.code)

        writer.name("data")
        nullableVoucherDataAdapter.toJson(writer, value.voucherData)

        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)

        writer.name("is_active")
        nullableBooleanAdapter.toJson(writer, value.isActive)

        writer.name("max_redeems")
        nullableIntAdapter.toJson(writer, value.maxRedeems)

        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)

        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)

        writer.name("valid_from")
        nullableStringAdapter.toJson(writer, value.validFrom)

        writer.name("valid_to")
        nullableStringAdapter.toJson(writer, value.validTo)

        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value.createdAt)

        writer.endObject()
    }
}
