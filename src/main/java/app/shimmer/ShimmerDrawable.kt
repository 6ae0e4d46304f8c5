/*
 * Draws a light grey horizontal gradient that scrolls across its bounds. The shader is rebuilt on
 * every bounds change, and the TimeAnimator sets the offset through onTimeUpdate. draw then shifts
 * the mirrored pattern by that offset.
 */
package app.shimmer

import android.animation.TimeAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable

/**
 * Placeholder drawable: a mirrored gradient that slides horizontally by [speed] pixels per second.
 */
class ShimmerDrawable(private val speed: Float) : Drawable(), Animatable, TimeAnimator.TimeListener
{
    private val animator = TimeAnimator()
    private val paint = Paint()

    // Shift in pixels since the animator started; it grows without limit while running, and
    // mirrored tiling keeps the pattern continuous at any value.
    private var offset = 0f

    init
    {
        animator.setTimeListener(this)
    }

    override fun start()
    {
        animator.start()
    }

    override fun stop()
    {
        animator.cancel()
    }

    override fun isRunning(): Boolean
    {
        return animator.isRunning
    }

    override fun draw(canvas : Canvas)
    {
        val saveCount = canvas.save()
        canvas.clipRect(bounds)
        // The clip keeps the shifted fill inside bounds, and drawPaint covers the whole clip, so
        // the translation only moves the shader's pattern.
        canvas.translate(offset, 0f)
        canvas.drawPaint(paint)
        canvas.restoreToCount(saveCount)
    }

    override fun onBoundsChange(bounds: Rect)
    {
        val width = bounds.width().toFloat()

        // One gradient sweep spans exactly the bounds width, and MIRROR repeats it reversed beyond
        // that; until bounds are set, the paint has no shader.
        paint.shader = LinearGradient(
                0f, 0f, width, 0f,
                Color.parseColor("#F0F0F0"),
                Color.parseColor("#F7F7F7"),
                Shader.TileMode.MIRROR)
    }

    override fun onTimeUpdate(animation: TimeAnimator, totalTime: Long, deltaTime: Long)
    {
        // Uses total elapsed time rather than the delta; for example, speed 200 and 1500 ms give
        // an offset of 300 pixels.
        offset = speed * totalTime / 1000
        invalidateSelf()
    }

    override fun setAlpha(alpha: Int)
    {
    }

    override fun setColorFilter(colorFilter: ColorFilter?)
    {
    }

    override fun getOpacity(): Int
    {
        return PixelFormat.TRANSLUCENT
    }
}
