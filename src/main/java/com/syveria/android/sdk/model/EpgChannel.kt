/*
 * Holds one EPG channel as decoded from JSON (Moshi with a generated adapter, with Gson field
 * names on some properties) and passed between Android components as a hand-written Parcelable.
 * Helpers derive what the UI and player need: the icon for a theme, the name in the cached locale,
 * a stream URL matched to the audio track stored for this channel, a deeplink chosen by device
 * type, a formatted price and a DRM metadata map. writeToParcel and CREATOR.createFromParcel must
 * handle the fields in exactly the same order, with the same presence flags, or every later field
 * is read from the wrong bytes.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.isFireStickDevice
import com.syveria.android.sdk.network.omsStorageUrl
import com.syveria.android.sdk.player.model.PlayerWaterMark
import com.syveria.android.sdk.utils.AudioTrackStore
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.text.NumberFormat
import java.util.Locale

/**
 * categories is the only non-nullable property without a default, so the generated Moshi adapter
 * fails on JSON that lacks the categories key.
 */
@JsonClass(generateAdapter = true)
class EpgChannel(
    @Json(name = "id") @SerializedName("id")
    var id: Long = 0L,
    @Json(name = "ulid")
    val ulid: String? = null,
    @Json(name = "call_letters") @SerializedName("call_letters")
    val callLetter: String? = null,
    @Json(name = "categories")
    val categories: List<Long>,
    @Json(name = "channel_name") @SerializedName("channel_name")
    val channelName: String? = null,
    @Json(name = "logo_clipart") @SerializedName("logo_clipart")
    val icon: String? = null,
    @Json(name = "ala_carte_price") @SerializedName("ala_carte_price")
    val alaCartePrice: Double? = null,
    @Json(name = "dark_logo_clipart")
    val iconDark: String? = null,
    @Json(name = "icon_asset") @SerializedName("icon_asset")
    val iconAsset: String? = null,
    @Json(name = "language")
    val language: String? = null,
    @Json(name = "format")
    val format: String? = null,
    @Json(name = "channel_url") @SerializedName("channel_url")
    val channelPlayUrl: String? = null,
    @Json(name = "channel_urls")
    val channelUrls: List<ChannelUrl>? = null,
    @Json(name = "subscribed")
    val subscribed: Boolean? = null,
    @Json(name = "adult")
    val adult: Boolean? = null,
    @Json(name = "channel_number") @SerializedName("channel_number")
    var channelNo: Int? = null,
    @Json(name = "broadcaster_id")
    var broadcasterId: Long? = null,
    @Json(name = "provider")
    var provider: EpgChannelProvider? = null,
    @Json(name = "meta")
    var meta: EpgChannelMeta? = null,
    @Json(name = "content_rating")
    var contentRating: Int? = null,
    @Json(name = "channel_name_tr")
    var nameTranslations: LanguageTranslation? = null,
    @Json(name = "watermarks")
    var watermarks: List<PlayerWaterMark>? = null,
    @Json(name = "currentProgram")
    var currentProgram: EpgChannelProgram? = null,
    @Json(name = "nextChannelProgram")
    var nextChannelProgram: EpgChannelProgram? = null
) : Parcelable, ItemModel {
    // UI-only state that is not written to the Parcel, so a copy rebuilt by CREATOR always starts
    // with isSelected false.
    var isSelected: Boolean = false

    // Fixed at construction time from the initial id
    override val diffId: String = id.toString()

    // Uses iconDark when dark is true and it is non-empty, otherwise icon, both resolved through omsStorageUrl.
    fun channelIcon(dark: Boolean = true): String? {
        return if (dark && !iconDark.isNullOrEmpty()) {
            iconDark.omsStorageUrl()
        } else {
            icon?.omsStorageUrl()
        }
    }

    // Looks up the translation for the cached locale code; a missing map, a missing key or an
    // empty string all fall back to channelName, which itself may be null.
    val localizedName: String?
        get() = nameTranslations?.toMap()?.get(SharedManager.cache.localeCode)
            ?.takeIf { it.isNotEmpty() }
            ?: channelName

    // Prefers the channel URL whose language equals the name of the audio track stored for this
    // channel's id, e.g. stored track "hin" with entries [eng, hin] returns the hin URL; with no
    // stored track the name is null and only an entry with a null language matches.
    fun channelPlayUrl(): String? {
        val channelId = id.toString()
        val audioTrack = AudioTrackStore.getAudioTrackForChannel(channelId)
        val audioTrackLanguage = audioTrack?.name
        val matchedUrl = channelUrls?.firstOrNull { it.language == audioTrackLanguage }?.url
        if (matchedUrl != null) {
            return matchedUrl
        }
        // With no match, the first entry of channelUrls wins, and the plain channel_url field is
        // used only when channelUrls is null or empty.
        return if (channelUrls?.isNotEmpty() == true) {
            channelUrls.firstOrNull()?.url
        } else channelPlayUrl
    }

    // On a Fire Stick a non-empty Fire Stick link takes precedence; otherwise the generic link is
    // returned, which may be null or empty.
    fun deeplinkUrl(): String? {
        if (isFireStickDevice() && !meta?.deepLinkUrlFireStick.isNullOrEmpty()) {
            return meta?.deepLinkUrlFireStick
        }
        return meta?.deepLinkUrl
    }

    fun hasDeeplinkUrl(): Boolean {
        return !deeplinkUrl().isNullOrEmpty()
    }

    // -1 stands in for a missing channel number so callers can sort or compare on a plain Int.
    fun safeChannelNo(): Int {
        return channelNo ?: -1
    }
    // Returns -1 when the categories list is empty.
    fun firstCategory(): Long {
        return categories.firstOrNull() ?: -1
    }

    // The price is treated as hundredths of the currency unit, e.g. 12345.0 becomes 123.45 and is
    // printed with the en-IN currency format; a null price prints as zero.
    fun alaCartePriceFormat(): String {
        val formatter = NumberFormat.getCurrencyInstance(
            Locale("en", "IN")
        )
        return formatter.format(((alaCartePrice ?: 0.0)/100))
    }


    // Values can be null when meta or the signed-in account is missing; only scope is fixed.
    fun channelDrmMetaMap(): Map<String, String?> {
        return mapOf(
            "drm_content_id" to meta?.drmContentId,
            "drm_license_url" to meta?.drmLicenseUrl,
            "scope" to "IPTV",
            "subscriber_id" to SharedManager.authAccount()?.username,
        )
    }

    override fun describeContents(): Int = 0

    // Each nullable field is preceded by an int flag, 0 for null and 1 for present, and each list
    // by its size, so the reader knows how many values follow.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(ulid)
        dest.writeString(callLetter)
        // categories is non-null, so it gets only a count and no presence flag.
        dest.writeInt(categories.size)
        categories.forEach(dest::writeLong)
        dest.writeString(channelName)
        dest.writeString(icon)
        if (alaCartePrice == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(alaCartePrice)
        }
        dest.writeString(iconDark)
        dest.writeString(iconAsset)
        dest.writeString(language)
        dest.writeString(format)
        dest.writeString(channelPlayUrl)
        // channelUrls writes the presence flag first and then the count, so a null list and an
        // empty list remain distinct after the round trip.
        if (channelUrls == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(channelUrls.size)
            channelUrls.forEach { it.writeToParcel(dest, flags) }
        }
        // Booleans are stored as ints, 1 for true and 0 for false, after their presence flag.
        if (subscribed == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (subscribed) 1 else 0)
        }
        if (adult == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (adult) 1 else 0)
        }
        if (channelNo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The !! is needed because channelNo is a mutable var property, which Kotlin will not
            // smart-cast after the null check.
            dest.writeInt(channelNo!!)
        }
        if (broadcasterId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(broadcasterId!!)
        }
        if (provider == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            provider!!.writeToParcel(dest, flags)
        }
        if (meta == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            meta!!.writeToParcel(dest, flags)
        }
        if (contentRating == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(contentRating!!)
        }
        if (nameTranslations == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            nameTranslations!!.writeToParcel(dest, flags)
        }
        if (watermarks == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(watermarks!!.size)
            watermarks!!.forEach { it.writeToParcel(dest, flags) }
        }
        if (currentProgram == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            currentProgram!!.writeToParcel(dest, flags)
        }
        if (nextChannelProgram == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            nextChannelProgram!!.writeToParcel(dest, flags)
        }
    }

    // CREATOR mirrors writeToParcel field by field; for example, a null channelNo was written as a
    // single 0, so the reader takes that flag and moves straight on to broadcasterId.
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EpgChannel> {
            override fun createFromParcel(parcel: Parcel): EpgChannel {
                val id = parcel.readLong()
                val ulid = parcel.readString()
                val callLetter = parcel.readString()
                val categories = arrayListOf<Long>().apply {
                    // The count written by writeToParcel is read first, then that many longs.
                    repeat(parcel.readInt()) { add(parcel.readLong()) }
                }
                val channelName = parcel.readString()
                val icon = parcel.readString()
                val alaCartePrice = if (parcel.readInt() == 0) null else parcel.readDouble()
                val iconDark = parcel.readString()
                val iconAsset = parcel.readString()
                val language = parcel.readString()
                val format = parcel.readString()
                val channelPlayUrl = parcel.readString()
                // Reads the presence flag and, only when it is non-zero, the count and that many
                // ChannelUrl records.
                val channelUrls = if (parcel.readInt() == 0) null else arrayListOf<ChannelUrl>().apply {
                    repeat(parcel.readInt()) { add(ChannelUrl.CREATOR.createFromParcel(parcel)) }
                }
                // The first int is the presence flag and the second is the value, with any
                // non-zero value read as true.
                val subscribed = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                val adult = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                val channelNo = if (parcel.readInt() == 0) null else parcel.readInt()
                val broadcasterId = if (parcel.readInt() == 0) null else parcel.readLong()
                val provider =
                    if (parcel.readInt() == 0) null else EpgChannelProvider.CREATOR.createFromParcel(parcel)
                val meta =
                    if (parcel.readInt() == 0) null else EpgChannelMeta.CREATOR.createFromParcel(parcel)
                val contentRating = if (parcel.readInt() == 0) null else parcel.readInt()
                val nameTranslations =
                    if (parcel.readInt() == 0) null else LanguageTranslation.CREATOR.createFromParcel(
                        parcel
                    )
                val watermarks = if (parcel.readInt() == 0) null else arrayListOf<PlayerWaterMark>().apply {
                    repeat(parcel.readInt()) { add(PlayerWaterMark.CREATOR.createFromParcel(parcel)) }
                }
                val currentProgram = if (parcel.readInt() == 0) null else EpgChannelProgram.CREATOR.createFromParcel(parcel)
                val nextChannelProgram = if (parcel.readInt() == 0) null else EpgChannelProgram.CREATOR.createFromParcel(parcel)
                // Arguments are positional and must follow the constructor's declaration order;
                // diffId is recomputed from the restored id.
                return EpgChannel(
                    id, ulid, callLetter, categories, channelName, icon, alaCartePrice, iconDark, iconAsset,
                    language, format, channelPlayUrl, channelUrls, subscribed, adult, channelNo, broadcasterId,
                    provider, meta, contentRating, nameTranslations, watermarks, currentProgram, nextChannelProgram
                )
            }

            // Returns an array of nulls of the requested size, which Parcel fills when it reads
            // arrays of channels.
            override fun newArray(size: Int): Array<EpgChannel?> = arrayOfNulls(size)
        }
    }
}
