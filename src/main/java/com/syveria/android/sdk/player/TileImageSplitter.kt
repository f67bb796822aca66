/*
 * Cuts an asset image into a rows-by-cols grid of equal tiles, listed row by row.
 */
package com.syveria.android.sdk.player

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.io.IOException

class TileImageSplitter {
    fun splitImage(context: Context, assetPath: String, rows: Int, cols: Int): List<Bitmap> {
        val tiles = mutableListOf<Bitmap>()
        try {
            val inputStream = context.assets.open(assetPath)
            val bitmap = BitmapFactory.decodeStream(inputStream)

            // Integer division drops leftover edge pixels: width 100 with 3 cols gives 33-pixel
            // tiles covering 99.
            val tileWidth = bitmap.width / cols
            val tileHeight = bitmap.height / rows

            for (row in 0 until rows) {
                for (col in 0 until cols) {
                    val tile = Bitmap.createBitmap(
                        bitmap,
                        col * tileWidth,
                        row * tileHeight,
                        tileWidth,
                        tileHeight
                    )
                    tiles.add(tile)
                }
            }
            inputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return tiles.toList()
    }
}
