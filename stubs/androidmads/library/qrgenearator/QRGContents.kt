// Stand-in for the QRGenearator library's QRGContents, written from this project's callers.
package androidmads.library.qrgenearator

/** The kinds of content a [QRGEncoder] encodes. */
object QRGContents {
    object Type {
        const val TEXT = "TEXT_TYPE"
    }
}
