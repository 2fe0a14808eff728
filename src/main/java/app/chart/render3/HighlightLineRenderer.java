package app.chart.render3;

import android.graphics.Canvas;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;

import n.k.b.a.i.a.g;
import n.k.b.a.i.b.h_2;
import n.k.b.a.n.j_2;

public class HighlightLineRenderer extends j_2 {

    public Path linePath = new Path();

    public HighlightLineRenderer(g chart, ChartAnimator animator, n.k.b.a.o.l_2 viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    /**
     * Draws highlight lines through Path objects, so the set's dash effect is applied.
     */
    @Override
    public void a(Canvas c, float pixelX, float pixelY, h_2 set) {
        d.setColor(set.y());
        d.setStrokeWidth(set.A());
        d.setPathEffect(set.C());

        if (set.z()) {
            n.k.b.a.d.a axisBase = i.c(set.l());
            // The axis must hold at least one limit line; an empty list throws here.
            n.k.b.a.d.g limitLine = (n.k.b.a.d.g) axisBase.s().get(axisBase.s().size() - 1);
            float topValue = limitLine.k();
            float maxValue = axisBase.l();
            float range = maxValue - topValue;

            // The vertical line starts at a height proportional to the gap between the axis
            // maximum and the value of the last limit line in the list.
            float rangeOffset = range / a_4.e();

            // the vertical line starts at an offset derived from the gap between the axis maximum and the last limit line
            linePath.reset();
            linePath.moveTo(pixelX, (0 + rangeOffset * 4f) * a_4.e());
            linePath.lineTo(pixelX, a_4.e());
            c.drawPath(linePath, d);
        }

        // now draw the horizontal highlight
        if (set.D()) {
            linePath.reset();
            linePath.moveTo(a_4.g(), pixelY);
            linePath.lineTo(a_4.h(), pixelY);
            c.drawPath(linePath, d);
        }
    }
}
