// Stand-in for the MotionToast library (www.sanju.motiontoast), written from this project's callers.
package www.sanju.motiontoast

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

/** Shows a title and a message as a dark toast with the style's accent colour. */
object MotionToast {

    const val GRAVITY_BOTTOM = Gravity.BOTTOM

    /**
     * Unlike the library's animated toast with a style icon, this stub shows a plain card with the
     * title and message, and turns duration into Toast's short or long length.
     */
    @Suppress("DEPRECATION")
    fun darkColorToast(
        context: Activity,
        title: String,
        message: String,
        style: MotionToastStyle,
        position: Int,
        duration: Long,
        font: Typeface?
    ) {
        val density = context.resources.displayMetrics.density
        val padding = (16 * density).toInt()
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding / 2, padding, padding / 2)
            background = GradientDrawable().apply {
                setColor(0xEE222222.toInt())
                setStroke((3 * density).toInt(), style.color)
                cornerRadius = 8 * density
            }
        }
        layout.addView(TextView(context).apply {
            text = title
            setTextColor(style.color)
            setTypeface(font, Typeface.BOLD)
            textSize = 16f
        })
        layout.addView(TextView(context).apply {
            text = message
            setTextColor(Color.WHITE)
            typeface = font
            textSize = 14f
        })
        Toast(context.applicationContext).apply {
            view = layout
            setGravity(position, 0, padding)
            this.duration = if (duration > 2000L) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
            show()
        }
    }
}
