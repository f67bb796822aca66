/*
 * Converts SoccerResponse to and from JSON by hand. Name matching is prepared once, and each field
 * delegates to a Moshi adapter for its nullable type. Reading collects values into locals before
 * building the object, so fields may arrive in any order or be missing.
 */
package com.syveria.android.tv.api.factory

import com.syveria.android.tv.soccer.model.SoccerBannerModel
import com.syveria.android.tv.soccer.model.SoccerEventModel
import com.syveria.android.tv.soccer.model.SoccerLeagueModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SoccerResponseJsonAdapter(
	moshi: Moshi
) : JsonAdapter<SoccerResponse>() {
	/**
	 * The order here fixes the indices that selectName returns in fromJson, so status is 0 and
	 * games is 3, and reordering requires updating the when branches.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("status",
			"banners", "leagues", "games")

	private val nullableStringAdapter: JsonAdapter<String?> =
			moshi.adapter(String::class.java, emptySet(), "status")

	private val nullableListOfSoccerBannerModelAdapter: JsonAdapter<List<SoccerBannerModel>?> =
			moshi.adapter(Types.newParameterizedType(List::class.java,
			SoccerBannerModel::class.java), emptySet(), "banners")

	private val nullableListOfSoccerLeagueModelAdapter: JsonAdapter<List<SoccerLeagueModel>?> =
			moshi.adapter(Types.newParameterizedType(List::class.java,
			SoccerLeagueModel::class.java), emptySet(), "leagues")

	private val nullableListOfSoccerEventModelAdapter: JsonAdapter<List<SoccerEventModel>?> =
			moshi.adapter(Types.newParameterizedType(List::class.java,
			SoccerEventModel::class.java), emptySet(), "games")

	override fun toString(): String = buildString(36) {
		append("GeneratedJsonAdapter(").append("SoccerResponse").append(')')
	}

	override fun fromJson(reader: JsonReader): SoccerResponse {
		var status: String? = null
		var banners: List<SoccerBannerModel>? = null
		var leagues: List<SoccerLeagueModel>? = null
		var games: List<SoccerEventModel>? = null
		reader.beginObject()
		while (reader.hasNext()) {
			// A repeated key overwrites the earlier value, so the last occurrence wins.
			when (reader.selectName(options)) {
				0 -> status = nullableStringAdapter.fromJson(reader)
				1 -> banners = nullableListOfSoccerBannerModelAdapter.fromJson(reader)
				2 -> leagues = nullableListOfSoccerLeagueModelAdapter.fromJson(reader)
				3 -> games = nullableListOfSoccerEventModelAdapter.fromJson(reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					// Skipping the value as well leaves the reader at the next name, and any
					// nested object or array is skipped whole.
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return SoccerResponse(
			status = status,
			banners = banners,
			leagues = leagues,
			games = games
		)
	}

	override fun toJson(writer: JsonWriter, value_: SoccerResponse?) {
		if (value_ == null) {
			// Only the top-level object must be non-null. Its null fields are passed to the field
			// adapters, and whether they appear as JSON null depends on the writer's
			// serializeNulls setting.
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("status")
		nullableStringAdapter.toJson(writer, value_.status)
		writer.name("banners")
		nullableListOfSoccerBannerModelAdapter.toJson(writer, value_.banners)
		writer.name("leagues")
		nullableListOfSoccerLeagueModelAdapter.toJson(writer, value_.leagues)
		writer.name("games")
		nullableListOfSoccerEventModelAdapter.toJson(writer, value_.games)
		writer.endObject()
	}
}
