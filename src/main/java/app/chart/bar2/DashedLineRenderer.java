package app.chart.bar2;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.evririo.aqara.device.lock.bean.LogEntity;

import n.k.b.a.e.k_2;
import n.k.b.a.n.j_2;
import n.k.b.a.o.i_2;
import n.k.b.a.o.l_2;
import app.device.chart.ChartConstants;

/**
 * Line renderer that draws each segment of a multi-colour data set solid or dashed, depending on
 * the LogEntity attached to the segment's starting entry.
 */
public class DashedLineRenderer extends j_2 {

    public Path highlightPath = new Path();
    public Path linePath = new Path();
    public float[] pointBuffer = new float[4];
    public DashPathEffect dashEffect;

    public DashedLineRenderer(n.k.b.a.i.a.g animatedLineDataProvider, ChartAnimator animator, l_2 viewPortHandler) {
        super(animatedLineDataProvider, animator, viewPortHandler);
        c.setStrokeJoin(Paint.Join.ROUND);
        // Dash pattern: 6px on, 3px off, starting at phase 0.
        dashEffect = new DashPathEffect(new float[]{ChartConstants.PADDING_6PX,ChartConstants.PADDING_3PX},0);
    }

    @Override
    public void a(Canvas c, n.k.b.a.h.d[] indices) {
        k_2 lineData = i.getLineData();
        for (n.k.b.a.h.d high : indices) {
            n.k.b.a.i.b.f set = (n.k.b.a.i.b.f) lineData.a(high.c());
            if (set == null || !set.x())
                continue;
            Entry e = set.b(high.g(), high.i());
            if (!a(e, set))
                continue;
            // The y value passed in is the phase only, not an entry value, so pt.d is the pixel y
            // of value phaseY. The vertical highlight therefore anchors at that level and not at
            // the entry's own y.
            n.k.b.a.o.f pt = i.a(set.l()).a(e.getX(), b.getPhaseY() * 1.0f);
            // The stored draw y is set 1px below the computed point, while the line below is drawn
            // at the unshifted y.
            high.a(high.h(), (float)pt.d + 1.0f);
            // draw the lines
            a(c, high.h(), (float) pt.d, set);
        }
    }

    @Override
    public void b(Canvas c, n.k.b.a.i.b.f dataSet) {

        int entryCount = dataSet.getEntryCount();

        boolean isDrawSteppedEnabled = dataSet.Q();
        // A stepped segment needs two lines (horizontal, then vertical), so four points. A plain
        // segment needs one line, so two points.
        int pointsPerEntryPair = isDrawSteppedEnabled ? 4 : 2;

        i_2 trans = i.a(dataSet.l());

        float phaseY = b.getPhaseY();

        this.c.setStyle(Paint.Style.STROKE);

        Canvas canvas = null;

        // if the data-set is dashed, draw on bitmap-canvas
        if (dataSet.M()) {
            canvas = l;
        } else {
            canvas = c;
        }

        g_3.a(i, dataSet);

        // if drawing filled is enabled
        if (dataSet.I() && entryCount > 0) {
            a(canvas, dataSet, trans, g_3);
        }

        // more than 1 color
        if (dataSet.h().size() > 1) {

            // Each pass writes up to 8 floats (stepped), so the buffer is grown to
            // pointsPerEntryPair * 4 whenever it holds no more than pointsPerEntryPair * 2.
            if (pointBuffer.length <= pointsPerEntryPair * 2) {
                pointBuffer = new float[pointsPerEntryPair * 4];
            }

            for (int j = g_3.a_4; j <= g_3.c + g_3.a_4; j++) {

                Entry e = dataSet.b(j);

                if (e == null)
                    continue;

                pointBuffer[0] = e.getX();
                pointBuffer[1] = e.getY() * phaseY;

                // The last visible entry has no successor, so it becomes a zero-length segment at
                // its own point.
                if (j < g_3.b) {

                    Entry e2 = dataSet.b(j + 1);

                    if (e2 == null) break;

                    if (isDrawSteppedEnabled) {
                        pointBuffer[2] = e2.getX();
                        pointBuffer[3] = pointBuffer[1];
                        pointBuffer[4] = pointBuffer[2];
                        pointBuffer[5] = pointBuffer[3];
                        pointBuffer[6] = e2.getX();
                        pointBuffer[7] = e2.getY() * phaseY;
                    } else {
                        pointBuffer[2] = e2.getX();
                        pointBuffer[3] = e2.getY() * phaseY;
                    }
                } else {
                    pointBuffer[2] = pointBuffer[0];
                    pointBuffer[3] = pointBuffer[1];
                }

                // Transform to pixels and stop once the segment starts past the visible area.
                trans.b(pointBuffer);
                // Points run left to right. Once a segment starts right of the content area, no
                // later one can be visible.
                if (!a_4.c(pointBuffer[0]))
                    break;

                if (a_4.b(pointBuffer[2]) &&
                        (a_4.d(pointBuffer[1])
                                || a_4.a(pointBuffer[3]))) {

                    this.c.setColor(dataSet.f(j));
                    // The dash choice is read from the entry at j, so a segment takes the style of
                    // its left end. Entries whose data is not a LogEntity would fail this cast.
                    LogEntity logEntity = (LogEntity) dataSet.b(j).getData();
                    if (logEntity != null && logEntity.isDrawDash()) {
                        this.c.setPathEffect(dashEffect);
                    } else {
                        this.c.setPathEffect(null);
                    }
                    // Widens the stepped segment by 2px at each end, so with a round join the
                    // horizontal and vertical strokes meet without a gap.
                    if(isDrawSteppedEnabled) {
                        pointBuffer[0] -= 2;
                        pointBuffer[2] += 2;
                        if (pointBuffer[5] > pointBuffer[7]) {
                            pointBuffer[5] += 2;
                            pointBuffer[7] -= 2;
                        } else {
                            pointBuffer[5] -= 2;
                            pointBuffer[7] += 2;
                        }
                    }
                    // Stepped uses floats 0..7 (two lines); plain uses floats 0..3 (one line).
                    canvas.drawLines(pointBuffer, 0, pointsPerEntryPair * 2, this.c);
                }
            }
        } else { // only one color per dataset

            // Every entry may add up to 8 floats (stepped) to the shared buffer, so it is sized
            // for the whole data set and not only for the visible range.
            if (pointBuffer.length < Math.max(entryCount * pointsPerEntryPair, pointsPerEntryPair) * 2) {
                pointBuffer = new float[Math.max(entryCount * pointsPerEntryPair, pointsPerEntryPair) * 4];
            }

            Entry e1 = dataSet.b(g_3.a_4);

            if (e1 != null) {

                int j = 0;
                for (int x = g_3.a_4; x <= g_3.c + g_3.a_4; x++) {

                    // At x == 0 the first pair is (entry 0, entry 0), a zero-length segment, so
                    // the path still starts at the first point.
                    e1 = dataSet.b(x == 0 ? 0 : (x - 1));
                    Entry e2 = dataSet.b(x);

                    if (e1 == null || e2 == null) continue;

                    pointBuffer[j++] = e1.getX();
                    pointBuffer[j++] = e1.getY() * phaseY;

                    if (isDrawSteppedEnabled) {
                        pointBuffer[j++] = e2.getX();
                        pointBuffer[j++] = e1.getY() * phaseY;
                        pointBuffer[j++] = e2.getX();
                        pointBuffer[j++] = e1.getY() * phaseY;
                    }

                    pointBuffer[j++] = e2.getX();
                    pointBuffer[j++] = e2.getY() * phaseY;
                }

                if (j > 0) {
                    trans.b(pointBuffer);

                    // Points read back are those of the visible entries. With (c+1) pairs of 2 or
                    // 4 floats each, c=3 in plain mode gives 4*2*2 = 16 floats.
                    final int size = Math.max((g_3.c + 1) * pointsPerEntryPair, pointsPerEntryPair) * 2;

                    this.c.setColor(dataSet.m());

                    linePath.reset();
                    linePath.moveTo(pointBuffer[0], pointBuffer[1]);
                    // Stops at the first point whose x goes backwards, so stale buffer contents
                    // past the filled part never join the path.
                    for(int i = 2; i < size; i += 2) {
                        if(pointBuffer[i] >= pointBuffer[i-2]) {
                            linePath.lineTo(pointBuffer[i], pointBuffer[i+1]);
                        } else {
                            break;
                        }
                    }

                    // draw the path
                    canvas.drawPath(linePath, this.c);
                }
            }
        }

        // Clears the dash effect so later users of the shared paint draw solid.
        this.c.setPathEffect(null);
    }

    @Override
    public void a(Canvas c, float x, float y, n.k.b.a.i.b.h_2 set) {

        // set up the highlight paint
        d.setColor(set.y());
        d.setStrokeWidth(set.A());
        d.setPathEffect(set.C());

        BarLineChartBase mChart = (LineChart) this.i;

        // draw vertical highlight line (if enabled)
        if (set.z()) {
            highlightPath.reset();
            float height = Math.abs(a_4.o().top - a_4.o().bottom);
            float range = mChart.getAxisLeft().l() - mChart.getAxisLeft().m();
            // Maps axis value max-1 to a pixel height as a fraction of the content height.
            // Example: max 10, min 0, height 200 gives 9/10*200 = 180.
            float startY = (mChart.getAxisLeft().l() - 1.0f) / range * height;
            // Pixel y of axis value 0. With min 0 this is a_4.e() itself.
            float endY = a_4.e() - height * (0 - mChart.getAxisLeft().m()) / range;
            highlightPath.moveTo(x, startY);
            highlightPath.lineTo(x, endY);
            c.drawPath(highlightPath, d);
        }

        // draw horizontal highlight lines
        if (set.D()) {
            highlightPath.reset();
            highlightPath.moveTo(a_4.g(), y);
            highlightPath.lineTo(a_4.h(), y);
            c.drawPath(highlightPath, d);
        }
    }

}
