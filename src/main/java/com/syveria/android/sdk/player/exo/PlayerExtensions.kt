/*
 * Adds ExoPlayer extensions that find, report and set audio and text track choices by the id of a
 * group's first format. setSelectedTracks relies on getTrackGroupFromFormatId to turn ids into
 * groups. getSelectedTrack relies on hasOverrideType, so an audio id is reported only once an
 * audio override exists. "#none" marks no selection both when reading and when setting.
 */
package com.syveria.android.sdk.player.exo

import android.content.Context
import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

/**
 * Compares only the first format of each group of the given type and returns the first match; a
 * null audio id returns null at once, while a null id for other types matches a group whose first
 * format has no id.
 */
fun ExoPlayer.getTrackGroupFromFormatId(trackType:Int, id:String?) : TrackGroup? {

	if (id == null && trackType == (C.TRACK_TYPE_AUDIO))
		return null

	val trackgroups =  this.currentTracks.groups
	trackgroups.forEach {
		if (it.type == trackType) {
			val tg = it.mediaTrackGroup
			val fm = tg.getFormat(0)
			if (id == fm.id) {
				return tg
			}
		}
	}
	return null
}

/**
 * True when any override in the player's current parameters targets trackType, whatever track it
 * picks.
 */
fun ExoPlayer.hasOverrideType(trackType: Int): Boolean
{
	val overrides = this.trackSelectionParameters.overrides

	val iterator = overrides.values.iterator()
	while (iterator.hasNext())
	{
		val it =iterator.next()
		if (it.type == trackType)
		{
			return true
		}
	}
	return false
}

fun ExoPlayer.getSelectedTrack(trackType:Int): String? {

	val trackgroups =  this.currentTracks
	if (!trackgroups.isTypeSelected(trackType))
		// No selected track of this type is reported as "#none", the same value setSelectedTracks
		// accepts to turn subtitles off.
		return "#none"

	if (trackType == C.TRACK_TYPE_AUDIO && hasOverrideType(C.TRACK_TYPE_AUDIO)) {
		trackgroups.groups.forEach {
			if (it.isSelected && it.type == trackType) {
				val tg = it.mediaTrackGroup
				val fm = tg.getFormat(0)
				return fm.id
			}
		}
	}
	// Text tracks, and audio without an override, return null even when a track is selected, so
	// null differs from "#none".
	return null
}
@OptIn(UnstableApi::class)
fun ExoPlayer.setSelectedTracks(context: Context, trackSelector : DefaultTrackSelector, subtitleId: String? = null, audioId: String? = null){


	// A "#none" subtitle id disables selection of forced and default text tracks on the selector,
	// so those are not picked automatically.
	if ("#none" == subtitleId)
	{
		trackSelector.setParameters(trackSelector.buildUponParameters().setDisabledTextTrackSelectionFlags(C.SELECTION_FLAG_FORCED or C.SELECTION_FLAG_DEFAULT))
	}
	val builder = TrackSelectionParameters.Builder(context)
	// Each override selects index 0 of the found group, that is, its first track.
	var value = mutableListOf(0)
	var selection : TrackSelectionOverride? = null
	var textSelection : TrackSelectionOverride? = null
	if (subtitleId != null) {
		val tg = getTrackGroupFromFormatId(C.TRACK_TYPE_TEXT, subtitleId)
		if (tg != null) {
			textSelection = TrackSelectionOverride(tg, value)
			builder.addOverride(textSelection)
		}
	}

	if (audioId != null) {
		val tg = getTrackGroupFromFormatId(C.TRACK_TYPE_AUDIO, audioId)
		if (tg != null) {
			selection = TrackSelectionOverride(tg,  value)
			builder.addOverride(selection)
		}

	}
	val trackSelectionParameters = this.trackSelectionParameters
			.buildUpon()
	// Each override found is applied. It replaces any
	// existing override of that track type.
	if (textSelection != null)
		trackSelectionParameters.setOverrideForType(textSelection)
	if (selection != null)
		trackSelectionParameters.setOverrideForType(selection)

	this.trackSelectionParameters = trackSelectionParameters.build()

}
