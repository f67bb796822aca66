/*
 * Converts MqttConnectionModel to and from a JSON object with the keys host, port, username and
 * password, using Moshi's String and Int adapters. fromJson accepts the keys in any order, skips
 * unknown ones, and requires all four to be present and non-null. toJson writes them back in a
 * fixed order.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MqttConnectionModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MqttConnectionModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("host", "port", "username",
      "password")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "host")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
      emptySet(), "port")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("MqttConnectionModel").append(')') }

  override fun fromJson(reader: JsonReader): MqttConnectionModel {
    var host: String? = null
    var port: Int? = null
    var username: String? = null
    var password: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unrecognised keys are skipped together with their values.
          reader.skipName()
          reader.skipValue()
        }
        // A present key with a null value fails here with unexpectedNull.
        0 -> host = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("host", "host",
            reader)
        1 -> port = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("port", "port",
            reader)
        2 -> username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username",
            "username", reader)
        3 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
            "password", reader)
      }
    }
    reader.endObject()
    // A key absent from the object fails here with missingProperty naming it; for example, an
    // object with only host and port throws for username.
    return MqttConnectionModel(
      host = host ?: throw Util.missingProperty("host", "host", reader),
      port = port ?: throw Util.missingProperty("port", "port", reader),
      username = username ?: throw Util.missingProperty("username", "username", reader),
      password = password ?: throw Util.missingProperty("password", "password", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: MqttConnectionModel?) {
    // Null is rejected; wrap the adapter with nullSafe to allow it.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("host")
    stringAdapter.toJson(writer, value.host)
    writer.name("port")
    intAdapter.toJson(writer, value.port)
    writer.name("username")
    stringAdapter.toJson(writer, value.username)
    writer.name("password")
    stringAdapter.toJson(writer, value.password)
    writer.endObject()
  }
}
