package com.syveria.android.sdk.player.exo

import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.UdpDataSource

/**
 * Reads udp:// streams. Decrypting an encrypted UDP stream is the operator's CAS module's part on
 * the box; this reads the stream as it arrives.
 */
@UnstableApi
class SecureDataSource : DataSource by UdpDataSource()
