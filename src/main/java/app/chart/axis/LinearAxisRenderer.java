package app.chart.axis;

import android.graphics.Canvas;
import android.graphics.Path;

import n.k.b.a.d.j_2;
import n.k.b.a.n.t_2;
import n.k.b.a.o.i_2;
import n.k.b.a.o.k_2;
import n.k.b.a.o.l_2;

public class LinearAxisRenderer extends t_2 {

    public boolean logarithmic;

    public LinearAxisRenderer(l_2 viewPortHandler, j_2 yAxis, i_2 trans) {
        super(viewPortHandler, yAxis, trans);
    }

    /**
     * Counts entries as a linear step from yMin to yMax but stores 10^i, so entry values are
     * independent of yMin.
     */
    private void computeLogEntries(float yMin, float yMax, double rawInterval) {
        int n = 0;

        double first = yMin;
        double last = yMax;

        if (rawInterval != 0) {
            for (double f = first; f <= last; f += rawInterval) {
                ++n;
            }
        }

        b_3.n_3 = n;
        if (b_3.l.length < n) {
            b_3.l = new float[n];
        }

        // entries are successive powers of ten
        for (int i = 0; i < n; ++i) {
            b_3.l[i] = (float) Math.pow(10, i);
        }

        if (rawInterval < 1) {
            b_3.o = (int) Math.ceil(-Math.log10(rawInterval));
        } else {
            b_3.o = 0;
        }

        if (b_3.A()) {
            if (b_3.m.length < n) {
                b_3.m = new float[n];
            }

            float offset = (float) rawInterval / 2f;

            for (int i = 0; i < n; i++) {
                b_3.m[i] = b_3.l[i] + offset;
            }
        }
    }

    private void computeEntries(float yMin, float yMin1, float yMax, int labelCount, float range, double interval) {
        double rawInterval = interval;

        if (b_3.H() && rawInterval < b_3.n()) {
            rawInterval = b_3.n();
        }

        // Rounds the interval to a clean step: a leading digit above 5 bumps it to the next power
        // of ten, e.g. 70 becomes 100.
        double intervalMagnitude = k_2.b(Math.pow(10, (int) Math.log10(rawInterval)));
        int intervalSigDigit = (int) (rawInterval / intervalMagnitude);
        if (intervalSigDigit > 5) {
            rawInterval = Math.floor(10 * intervalMagnitude);
        }

        int n = (b_3.A()) ? 1 : 0;

        // First entry is the smallest multiple of the interval at or above the minimum, e.g. min
        // 13 with interval 10 gives 20.
        double first = rawInterval == 0.0 ? 0.0 : Math.ceil(yMin1 / rawInterval) * rawInterval;
        if (b_3.A())
            first -= rawInterval;

        double last = rawInterval == 0.0 ? 0.0 : k_2.a(
                Math.floor(yMax / rawInterval) * rawInterval
        );

        // Forced-count mode ignores the rounded interval and spaces labelCount entries evenly from
        // yMin over the range.
        if(b_3.G()){
            n = labelCount;
            rawInterval =  range / (labelCount - 1);
            b_3.n_3 = labelCount;
            if (b_3.l.length < labelCount)
                b_3.l = new float[labelCount];
            int j = 0;
            for(; j < labelCount; j++){
                b_3.l[j] = yMin;
                yMin += rawInterval;
            }

        } else {
            double f;
            int i;
            if (rawInterval != 0) {
                for (f = first; f <= last; f += rawInterval) {
                    ++n;
                }
            }

            b_3.n_3 = n;
            if (b_3.l.length < n) {
                b_3.l = new float[n];
            }
            i = 0;
            for (f = first; i < n; ++i) {

                if (f == 0.0)
                    f = 0.0;

                b_3.l[i] = (float) f;
                f += rawInterval;
            }
        }

        if (rawInterval < 1) {
            b_3.o = (int) Math.ceil(-Math.log10(rawInterval));
        } else {
            b_3.o = 0;
        }

        if (b_3.A()) {
            if (b_3.m.length < n) {
                b_3.m = new float[n];
            }

            float offset = (float) rawInterval / 2f;

            for (int i1 = 0; i1 < n; i1++) {
                b_3.m[i1] = b_3.l[i1] + offset;
            }
        }
    }

    public void setLogarithmic(boolean logarithmic) {
        this.logarithmic = logarithmic;
    }

    @Override
    public void c(Canvas c) {
        // Base grid first, then an undashed baseline on top.
        super.c(c);
        if (h.D()) {
            Path baselinePath = j;
            baselinePath.reset();
            d.setPathEffect(null);
            c.drawPath(createBaselinePath(baselinePath), d);
        }
    }

    @Override
    public void a(float changedMin, float changedMax) {
        int labelCount = b_3.r();
        double range = Math.abs(changedMax - changedMin);

        if (labelCount == 0 || range <= 0 || Double.isInfinite(range)) {
            b_3.l = new float[0];
            b_3.m = new float[0];
            b_3.n_3 = 0;
            return;
        }

        double rawInterval = range / (labelCount - 1);
        // The logarithmic flag selects plain stepping from the exact minimum, with no interval
        // rounding.
        if (logarithmic) {
            computeSteppedEntries(changedMin, changedMax, rawInterval);
        } else {
            computeEntries(changedMin, changedMin, changedMax, labelCount, (float) range, rawInterval);
        }
    }

    private void computeSteppedEntries(float yMin, float yMax, double rawIntervalOrg) {
        int i, n;
        double f;

        double rawInterval = rawIntervalOrg;

        n = (b_3.A()) ? 1 : 0;

        double first = yMin;
        double last = yMax;

        if (rawInterval != 0) {
            // Counts the steps that fit from yMin to yMax; floating error in f can drop the final
            // entry.
            for (f = first; f <= last; f += rawInterval) {
                ++n;
            }
        }

        b_3.n_3 = n;
        if (b_3.l.length < n) {
            b_3.l = new float[n];
        }

        f = first;
        for (i = 0; i < n; ++i) {

            if (f == 0.0)
                f = 0.0;

            b_3.l[i] = (float) f;
            f += rawInterval;
        }

        if (rawInterval < 1) {
            b_3.o = (int) Math.ceil(-Math.log10(rawInterval));
        } else {
            b_3.o = 0;
        }

        if (b_3.A()) {
            if (b_3.m.length < n) {
                b_3.m = new float[n];
            }

            float offset = (float) rawInterval / 2.f;

            for (i = 0; i < n; i++) {
                b_3.m[i] = b_3.l[i] + offset;
            }
        }
    }


    private Path createBaselinePath(Path baselinePath) {
        // Baseline is horizontal at the content bottom, spanning from x 0 to the content right
        // edge plus the right offset.
        baselinePath.moveTo(0, a_4.e());
        baselinePath.lineTo(a_4.h() + a_4.G(), a_4.e());
        return baselinePath;
    }

}
