package app.base.common.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/** Bitmaps of views, and bitmaps put one under the other (for shared pictures). */
object BitmapUtils {

    /** Lays view out at width x height (px) and draws it into a new bitmap. */
    @JvmStatic
    fun createBitmapFromView(view: View, width: Int, height: Int): Bitmap {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /** top above bottom, as wide as the wider of them. */
    @JvmStatic
    fun mergeBitmap(top: Bitmap, bottom: Bitmap): Bitmap {
        val merged = Bitmap.createBitmap(
            maxOf(top.width, bottom.width), top.height + bottom.height, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(merged)
        canvas.drawBitmap(top, 0f, 0f, null)
        canvas.drawBitmap(bottom, 0f, top.height.toFloat(), null)
        return merged
    }
}
