// Stand-in for the QRGenearator library (androidmads.library.qrgenearator), written from this project's callers; the encoding is zxing's.
package androidmads.library.qrgenearator

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/**
 * Encodes [data] of the given [type] (text) as a black on white QR code of [dimension] pixels.
 * [bundle] carries the fields of structured types, which no caller uses.
 */
class QRGEncoder(
    private val data: String?,
    @Suppress("unused") private val bundle: Bundle?,
    @Suppress("unused") private val type: String,
    private val dimension: Int
) {

    /** The QR code, or null when there is nothing to encode. */
    val bitmap: Bitmap?
        get() {
            if (data.isNullOrEmpty() || dimension <= 0) return null
            val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 1)
            val matrix = QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, dimension, dimension, hints)
            val pixels = IntArray(matrix.width * matrix.height) { index ->
                if (matrix.get(index % matrix.width, index / matrix.width)) Color.BLACK else Color.WHITE
            }
            return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
        }
}
