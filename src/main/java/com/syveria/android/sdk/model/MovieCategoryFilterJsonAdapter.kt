/*
 * Converts MovieCategoryFilter to and from JSON with Moshi, using adapters obtained from the Moshi
 * instance for the long, string, boolean and list fields. fromJson collects each recognised key
 * into a local and records in a bit mask which constructor arguments appeared. If all appeared it
 * calls the constructor directly; otherwise it calls the Kotlin default-argument constructor,
 * which it finds by reflection and caches in constructorRef. isSelected is kept out of the mask
 * and assigned after construction, and toJson writes every property, isSelected included, under
 * the same key names.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MovieCategoryFilterJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MovieCategoryFilter>() {
  /**
   * The index of each name here is what selectName returns, so this order must match the when
   * branches in fromJson; an unknown key gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "identifier", "slug",
      "category_id", "category_ids", "has_filters", "media_header", "tags", "category_name",
      "filter_type", "filters", "isSelected")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "name")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "hasFilters")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "tags")

  private val nullableListOfFilterObjectAdapter: JsonAdapter<List<FilterObject>?> =
      moshi.adapter<List<FilterObject>?>(Types.newParameterizedType(List::class.java,
      FilterObject::class.java), emptySet(), "filters")

  @Volatile
  private var constructorRef: Constructor<MovieCategoryFilter>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("MovieCategoryFilter").append(')') }

  override fun fromJson(reader: JsonReader): MovieCategoryFilter {
    // id and the two booleans start with values so that the reflective call has non-null
    // primitives to pass; while their mask bit is still set, the constructor's default replaces
    // them.
    var id: Long? = 0L
    var hasFilters: Boolean? = false
    var mediaHeader: Boolean? = false
    var tags: String? = null
    var categoryName: String? = null
    var filerType: String? = null
    var filters: List<FilterObject>? = null
    var isSelected: Boolean? = null
    var name: String? = null
    var identifier: String? = null
    var slug: String? = null
    var categoryId: String? = null
    var categoryIds: String? = null
    // All bits start set, and each constructor argument that is read clears its bit, from id at
    // bit 0 to filters at bit 11; a bit still set means the default is used.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Keys not in options are discarded together with their values.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for a non-null property fails here instead of falling back to
          // the default; the same holds for the boolean and non-null string fields below.
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          identifier = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          slug = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (8.inv())
        }
        4 -> {
          categoryId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (16.inv())
        }
        5 -> {
          categoryIds = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (32.inv())
        }
        6 -> {
          hasFilters = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("hasFilters", "has_filters", reader)
          mask0 = mask0 and (64.inv())
        }
        7 -> {
          mediaHeader = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("mediaHeader", "media_header", reader)
          mask0 = mask0 and (128.inv())
        }
        8 -> {
          tags = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("tags", "tags", reader)
          mask0 = mask0 and (256.inv())
        }
        9 -> {
          categoryName = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("categoryName", "category_name", reader)
          mask0 = mask0 and (512.inv())
        }
        10 -> {
          filerType = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("filerType", "filter_type", reader)
          mask0 = mask0 and (1024.inv())
        }
        11 -> {
          filters = nullableListOfFilterObjectAdapter.fromJson(reader)
          mask0 = mask0 and (2048.inv())
        }
        // isSelected has no mask bit because it is not a constructor argument. A null value fails,
        // while an absent key keeps the class's initial false.
        12 -> isSelected = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("isSelected", "isSelected", reader)
      }
    }
    reader.endObject()
    val localConstructor: Constructor<MovieCategoryFilter>? = this.constructorRef
    // Every constructor field was present, so no defaults are needed.
    val result: MovieCategoryFilter = if (mask0 == 0xfffff000.toInt()) {
      MovieCategoryFilter(
        id = id!!,
        name = name,
        identifier = identifier,
        slug = slug,
        categoryId = categoryId,
        categoryIds = categoryIds,
        hasFilters = hasFilters!!,
        mediaHeader = mediaHeader!!,
        tags = tags!!,
        categoryName = categoryName!!,
        filerType = filerType!!,
        filters = filters
      )
    } else {
      // Example: JSON with only id and name leaves mask0 as 0xfffffffc, so bits 2 to 11 tell the
      // constructor to use the defaults for identifier through filters.
      var localConstructor = localConstructor
      if (localConstructor == null) {
        // Matches the default-argument constructor's signature: the twelve parameter types, then
        // an Int mask and the marker type. Any change to the class's parameters must be reflected
        // here.
        localConstructor = MovieCategoryFilter::class.java.getDeclaredConstructor(
        Long::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType, String::class.java, String::class.java,
            String::class.java, List::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // The trailing null fills the marker slot, and mask0 is passed so the constructor picks
      // either the default or the given value for each argument.
      localConstructor.newInstance(id, name, identifier, slug, categoryId, categoryIds, hasFilters,
          mediaHeader, tags, categoryName, filerType, filters, mask0, null)
    }
    // Applied only when the key was present.
    isSelected?.let { result.isSelected = it }
    return result
  }

  override fun toJson(writer: JsonWriter, value: MovieCategoryFilter?) {
    if (value == null) {
      // A null value is rejected; callers that want null output wrap the adapter with nullSafe, as
      // the message says.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("identifier")
    nullableStringAdapter.toJson(writer, value.identifier)
    writer.name("slug")
    nullableStringAdapter.toJson(writer, value.slug)
    writer.name("category_id")
    nullableStringAdapter.toJson(writer, value.categoryId)
    writer.name("category_ids")
    nullableStringAdapter.toJson(writer, value.categoryIds)
    writer.name("has_filters")
    booleanAdapter.toJson(writer, value.hasFilters)
    writer.name("media_header")
    booleanAdapter.toJson(writer, value.mediaHeader)
    writer.name("tags")
    stringAdapter.toJson(writer, value.tags)
    writer.name("category_name")
    stringAdapter.toJson(writer, value.categoryName)
    writer.name("filter_type")
    stringAdapter.toJson(writer, value.filerType)
    writer.name("filters")
    nullableListOfFilterObjectAdapter.toJson(writer, value.filters)
    writer.name("isSelected")
    booleanAdapter.toJson(writer, value.isSelected)
    writer.endObject()
  }
}
