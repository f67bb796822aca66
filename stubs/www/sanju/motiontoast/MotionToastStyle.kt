// Stand-in for the MotionToast library's MotionToastStyle, written from this project's callers.
package www.sanju.motiontoast

/** The kind of a toast; each has its own accent colour. */
enum class MotionToastStyle(val color: Int) {
    SUCCESS(0xFF2E7D32.toInt()),
    ERROR(0xFFC62828.toInt()),
    INFO(0xFF1565C0.toInt())
}
