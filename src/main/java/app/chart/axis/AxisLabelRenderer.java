/*
 * Turns an axis range into entry values stored on b_3, then draws labels and grid lines while
 * suppressing repeated label text. a(float, float) either steps from min until max is passed or
 * lays out a fixed count, depending on h.G(). The label pass a(Canvas, ...) records in
 * skippedIndices every index whose text was already drawn. The grid pass c(Canvas) omits the line
 * at each recorded index and then empties the set, so it only honours skips recorded since its
 * previous run.
 */
package app.chart.axis;

import android.graphics.Canvas;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import n.k.b.a.d.j_2;
import n.k.b.a.n.t_2;
import n.k.b.a.o.i_2;
import n.k.b.a.o.l_2;

public class AxisLabelRenderer extends t_2 {

    /**
     * Entry indexes whose label text repeated an earlier one; the label pass fills it and the grid
     * pass clears it.
     */
    public Set<Integer> skippedIndices = new HashSet<>();

    public AxisLabelRenderer(l_2 viewPortHandler, j_2 yAxis, i_2 trans) {
        super(viewPortHandler, yAxis, trans);
    }

    @Override
    public void a(float min, float max) {
        int labelCount = this.b_3.r();
        double range = Math.abs(max - min);
        // Abs makes range non-negative, so this catches no labels or a zero or infinite span,
        // leaving empty arrays and a count of zero.
        if (labelCount == 0 || range <= 0 || Double.isInfinite(range)) {
            n.k.b.a.d.a axis = this.b_3;
            axis.l = new float[0];
            axis.m = new float[0];
            axis.n_3 = 0;
            return;
        }

        // Example: min 0, max 100 and five labels give an interval of 25.
        double rawInterval = range / (labelCount - 1);

        if (h.G())
            computeEntriesByStep(min, max, rawInterval);
        else
            computeEntriesByCount(min, max, rawInterval, labelCount);
    }

    @Override
    public void c(Canvas c) {
        if (!h.f()) return;
        if (h.D()) {
            int clipRestoreCount = c.save();
            c.clipRect(e());
            float[] position = f();

            d.setColor(h.o());
            d.setStrokeWidth(h.q());
            d.setPathEffect(h.p());

            Path limitLinePath = j;
            limitLinePath.reset();
            // no grid line for labels skipped as duplicates
            for (int i = 0; i < position.length; i += 2) {
                // Positions hold x,y pairs, so i / 2 is the entry index, matching the indexes the
                // label pass recorded.
                if (skippedIndices.isEmpty() || !skippedIndices.contains(i / 2))
                    c.drawPath(a(limitLinePath, i, position), d);
                limitLinePath.reset();
            }

            // A skip therefore affects one grid pass only; the next label pass records skips
            // afresh.
            if(!skippedIndices.isEmpty()) {
                skippedIndices.clear();
            }

            // The path effect is removed so the baseline is solid; it is still drawn inside the
            // clip set above.
            d.setPathEffect(null);
            c.drawPath(createBaselinePath(limitLinePath), d);
            c.restoreToCount(clipRestoreCount);
        }
        if (h.W()) {
            e(c);
        }
    }

    private void computeEntriesByStep(float min, float max, double rawInterval) {
        int n = (this.b_3.A()) ? 1 : 0;

        double first = min;
        double last = max;

        if (rawInterval != 0) {
            double f = first;
            // Counts steps from min while within max: min 0, max 100 and interval 25 visit 0, 25,
            // 50, 75, 100, giving five entries, or six when b_3.A() is true.
            while (f <= last) {
                ++n;
                f += rawInterval;
            }
        }

        this.b_3.n_3 = n;

        // Arrays only grow, so slots past n may keep old values and n_3 marks how many are valid.
        if (this.b_3.l.length < n) {
            this.b_3.l = new float[n];
        }

        double f = first;
        for (int i = 0; i < n; ++i) {

            // -0.0 == 0.0 holds, so this turns negative zero into positive zero.
            if (f == 0.0)
                f = 0.0;

            this.b_3.l[i] = (float) f;
            f += rawInterval;
        }

        if (rawInterval < 1) {
            // o gets ceil(-log10(interval)): 0.25 gives 1 and 0.01 gives 2; intervals of 1 or more
            // give 0.
            this.b_3.o = (int) Math.ceil(-Math.log10(rawInterval));
        } else {
            this.b_3.o = 0;
        }

        if (this.b_3.A()) {

            if (this.b_3.m.length < n) {
                this.b_3.m = new float[n];
            }

            // Each centred value in m sits half an interval above its entry, e.g. 25 becomes 37.5
            // for an interval of 25.
            float offset = ((float) rawInterval) / 2.f;

            for (int i = 0; i < n; i++) {
                this.b_3.m[i] = this.b_3.l[i] + offset;
            }
        }
    }

    private void computeEntriesByCount(float min, float max, double rawInterval, int labelCount) {
        // Produces one entry more than the label count: 0 to 100 with five labels stores 0, 25,
        // 50, 75, 100, 125.
        labelCount++;
        double first = min;

        this.b_3.n_3 = labelCount;

        if (this.b_3.l.length < labelCount) {
            this.b_3.l = new float[labelCount];
        }

        double f = first;
        for (int i = 0; i < labelCount; ++i) {

            if (f == 0.0)
                f = 0.0;

            // With an IAlgorithmFormatter, its transform of f is stored, while stepping continues
            // on the untransformed f.
            if (this.b_3.w() instanceof IAlgorithmFormatter) {
                IAlgorithmFormatter formatter = (IAlgorithmFormatter) this.b_3.w();
                this.b_3.l[i] = formatter.transform(f);
            } else {
                this.b_3.l[i] = (float) f;
            }

            f += rawInterval;
        }

        if (rawInterval < 1) {
            this.b_3.o = (int) Math.ceil(-Math.log10(rawInterval));
        } else {
            this.b_3.o = 0;
        }

        if (this.b_3.A()) {

            if (this.b_3.m.length < labelCount) {
                this.b_3.m = new float[labelCount];
            }

            float offset = ((float) rawInterval) / 2.f;

            for (int i = 0; i < labelCount; i++) {
                this.b_3.m[i] = this.b_3.l[i] + offset;
            }
        }
    }

    @Override
    public void a(Canvas c, float fixedPosition, float[] positions, float offset) {
        // h.U() and h.V() decide whether the first and last entry indexes are included.
        int from =  h.U() ? 0 : 1;
        int to = h.V() ? h.n_3
                : h.n_3 - 1;
        List<String> drawnLabels = new ArrayList<>();
        for (int i = from; i < to; i++) {

            String label = h.b(i);
            // Only the first occurrence of a text is drawn at the y from the odd slot of its pair;
            // later indexes with the same text go to skippedIndices.
            if (!drawnLabels.contains(label)) {
                drawnLabels.add(label);
                c.drawText(label, fixedPosition, positions[i * 2 + 1] + offset, e);
            } else {
                skippedIndices.add(i);
            }
        }
    }


    /**
     * Appends a horizontal line at height a_4.e() from x 0 to a_4.h() + a_4.G(); callers reset the
     * path first.
     */
    public Path createBaselinePath(Path mBaselinePath) {
        mBaselinePath.moveTo(0, a_4.e());
        mBaselinePath.lineTo(a_4.h() + a_4.G(), a_4.e());
        return mBaselinePath;
    }


}
