/*
 * Names the buffering profiles that ExoHelper.loadControl maps to buffer durations.
 */
package com.syveria.android.sdk.player.exo

enum class PlayerLatency {
	NORMAL,
	LOWEST_LATENCY,
	LOW_LATENCY,
	HIGH_LATENCY,
	HIGHEST_LATENCY,
	UDPXY;

	companion object {
		/**
		 * Matches only the lowercase name, e.g. "low_latency"; null or other casing returns null.
		 */
		fun findLatency(value: String?): PlayerLatency? {
			PlayerLatency.values().forEach {
				if (it.name.lowercase() == value)
					return it
			}
			return null
		}
	}


}
