/*
 * Bundles the settings a player engine is built with: host activity and views, content type,
 * logging flags, request timeout, user agent and headers, preferred audio and subtitle languages,
 * watermark and load control, plus listeners for engine events and errors. Only contentType and
 * requestUserAgent must be given, and every other field has a default, mostly null or false.
 * requestTimeout defaults to 20,000, aspectRatio to "fill" and both languages to "en".
 */
package com.syveria.android.sdk.player.engine

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.media3.exoplayer.LoadControl
import androidx.media3.ui.PlayerView
import com.syveria.android.sdk.player.PlayerEngineErrorListener
import com.syveria.android.sdk.player.PlayerEngineListener
import com.syveria.android.sdk.player.exo.PlayerContentType
import com.syveria.android.sdk.player.model.PlayerWaterMark

class PlayerInitOption(
	val activity: FragmentActivity? = null,
	val contentType: PlayerContentType,
	val enableLogger: Boolean = false,
	val enableDebugger: Boolean = false,
	val requestTimeout: Int = 20_000,
	val requestUserAgent: String,
	val aspectRatio: String = "fill",
	val preferAudioLanguage: String = "en",
	val preferSubTitleLanguage: String = "en",
	val adContainer: Boolean = false,
	val playerView: PlayerView? = null,
	val playerWaterMark: PlayerWaterMark? = null,
	val parentContainerView: ViewGroup? = null,
	val orientationListener: Boolean = false,
	val exoLoadController: LoadControl? = null,
	val forceHighestSupportedBitrate: Boolean = true,
	val headers: Map<String, String>? = null,

	val playerEngineListener: PlayerEngineListener? = null,
	val onPlayerErrorListener: PlayerEngineErrorListener? = null
)
