/*
 * Tells whether played content is a channel or a VOD item.
 */
package com.syveria.android.sdk.player.exo

enum class PlayerContentType{
	CHANNEL,VOD
}
