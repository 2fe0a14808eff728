/*
 * Image span that draws its drawable vertically centred on the text line instead of sitting it on
 * the baseline.
 */
package app.rallator.ircode.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, Bitmap b){
        super(context,b);
    }

    public CenteredImageSpan(Drawable d){
        super(d);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // With baseline y 100, ascent -30 and descent 8, the midline is (108 + 70) / 2 = 89, so a
        // drawable whose bounds bottom is 40 is shifted to 69. Bounds bottom is used as the
        // height, so the bounds are expected to start at 0.
        int transY = (y + fontMetricsInt.descent + y + fontMetricsInt.ascent) / 2
                - drawable.getBounds().bottom / 2; //文本中线 - drawable高度的一半
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore(); //注意：需要restore
    }
}
