package platform.base.app.capture

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/** Pictures of what a view shows, for sharing. */
object ViewCaptureUtils {

    /** The view drawn at scale times its size over background (a colour). */
    @JvmStatic
    fun captureView(view: View, scale: Int, background: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(
            maxOf(1, view.width * scale), maxOf(1, view.height * scale), Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        canvas.drawColor(background)
        canvas.scale(scale.toFloat(), scale.toFloat())
        view.draw(canvas)
        return bitmap
    }

    /** The top-left width x height part of bitmap. */
    @JvmStatic
    fun cropBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        return Bitmap.createBitmap(bitmap, 0, 0, width, maxOf(1, minOf(height, bitmap.height)))
    }
}
