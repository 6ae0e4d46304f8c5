/*
 * Provides view helpers: dp-to-pixel conversion with a supplied Context, and drawable tinting that
 * works across API levels.
 */
package app.utils

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.DisplayMetrics

object ViewUtils {
    fun dpToPx(dp: Float, context: Context): Float {
        return dp * (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    /**
     * On API 29 and above it uses a BlendModeColorFilter. Older versions use the PorterDuff
     * overload. Both apply SRC_IN, which keeps the drawable's alpha shape and replaces its color.
     */
    fun tint(drawable: Drawable, color: Int) =
            if (Build.VERSION.SDK_INT >= 29) {
                drawable.colorFilter = BlendModeColorFilter(color, BlendMode.SRC_IN)
            } else {
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            }
}
