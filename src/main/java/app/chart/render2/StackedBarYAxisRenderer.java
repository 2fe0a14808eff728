/*
 * Draws the y axis of a stacked bar chart as labelled bands. For each consecutive pair of
 * transformed positions, it fills a 4 dp colour strip at the left edge, centres a wrapped stack
 * label in the left offset, and draws a horizontal line from that strip to the chart's right edge.
 * Colours come from the bar data and labels from the first data set's stack labels, both matched
 * by band index.
 */
package app.chart.render2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.github.mikephil.charting.charts.BarChart;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class StackedBarYAxisRenderer extends YAxisRenderer {

    public TextPaint labelPaint = new TextPaint();
    public BarChart chart;
    public Paint axisPaint, gridPaint, fillPaint;

    public StackedBarYAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans,
                                   BarChart chart) {
        super(viewPortHandler, yAxis, trans);
        this.chart = chart;
        // The paints are created only when a view-port handler is given, and renderGridLines uses
        // them, so it needs one at construction.
        if (viewPortHandler != null) {
            axisPaint = new Paint();
            axisPaint.setStrokeWidth(1.0f);
            axisPaint.setStyle(Paint.Style.STROKE);
            gridPaint = new Paint();
            gridPaint.setStrokeWidth(1.0f);
            gridPaint.setStyle(Paint.Style.STROKE);
            labelPaint.setAntiAlias(true);
            labelPaint.setColor(Color.parseColor("#999999"));
            labelPaint.setTextSize(Utils.convertDpToPixel(10.0f));
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
        }
    }

    private void drawCenteredText(Canvas canvas, float midX, float midY, Paint.Align align, Paint paint, String text) {
        paint.setTextAlign(align);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Shifting the baseline by minus half of top plus bottom puts the glyphs' vertical middle
        // on midY.
        canvas.drawText(text, midX, midY - fontMetrics.top / 2 - fontMetrics.bottom / 2, paint);
    }

    @Override
    public Path linePath(Path outputPath, int pos, float[] positions) {
        // Starts at 4 dp, the right edge of the colour strip, and ends at content right plus right
        // offset, the full width. positions[pos + 1] is the y of the pair at pos.
        outputPath.moveTo(Utils.convertDpToPixel(4.0f), positions[pos + 1]);
        outputPath.lineTo(mViewPortHandler.contentRight() + mViewPortHandler.offsetRight(), positions[pos + 1]);
        return outputPath;
    }

    @Override
    public void renderGridLines(Canvas canvas) {
        if (!mYAxis.isEnabled()) {
            return;
        }
        if (mYAxis.isDrawGridLinesEnabled()) {
            int len = 0;
            // Positions are x,y pairs, so y values sit at odd indices and the loop steps by 2.
            float[] ableValues = getTransformedPositions();
            gridPaint.setColor(mYAxis.getGridColor());
            gridPaint.setStrokeWidth(mYAxis.getGridLineWidth());
            gridPaint.setPathEffect(mYAxis.getGridDashPathEffect());
            axisPaint.setColor(mYAxis.getGridColor());
            axisPaint.setStrokeWidth(mYAxis.getGridLineWidth());
            Path gridLinePath = mRenderGridLinesPath;
            gridLinePath.reset();
            int[] colors = chart.getBarData().getColors();
            String[] labels = chart.getBarData().getDataSetByIndex(0).getStackLabels();

            mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);

            for (int i = 0; i < ableValues.length; i += 2) {
                if (ableValues.length > 0) {
                    // len is the start index of the last pair.
                    len = ableValues.length - 2;
                }
                float nextR = 0f;

                // Every band but the last ends at the next pair's y; the last ends at 0. With
                // length 6, len is 4, so bands span ableValues[1] to [3], [3] to [5], and [5] to
                // 0.
                if (i <= len - 2) {
                    nextR = ableValues[i + 3];
                }
                // Bands beyond the colour array are filled white, and bands beyond the label array
                // get empty text.
                if (i / 2 < colors.length) {
                    fillPaint.setColor(colors[i / 2]);
                } else {
                    fillPaint.setColor(Color.WHITE);
                }

                String text = "";
                if (i / 2 < labels.length) {
                    text = labels[i / 2];
                }

                canvas.drawRect(0, ableValues[i + 1], Utils.convertDpToPixel(4.0f), nextR, fillPaint);
                float textRightPadding = Utils.convertDpToPixel(6.0f);
                // The label wraps within the left offset minus 6 dp and is translated so its
                // middle meets the band's middle.
                StaticLayout rateLayout = new StaticLayout(text, labelPaint, (int) (chart.getViewPortHandler().offsetLeft() - textRightPadding),
                        Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                canvas.save();
                canvas.translate(textRightPadding, (nextR + ableValues[i + 1]) / 2.0f - rateLayout.getHeight() / 2.0f);
                rateLayout.draw(canvas);
                canvas.restore();
                // The first line uses axisPaint, which has no dash effect. Inner lines use
                // gridPaint with the axis dash effect, and the last pair gets no line.
                if (i != 0 && i != len) {
                    canvas.drawPath(linePath(gridLinePath, i, ableValues), gridPaint);
                } else if (i == 0) {
                    canvas.drawPath(linePath(gridLinePath, i, ableValues), axisPaint);
                }
                // The shared path holds one line at a time.
                gridLinePath.reset();
            }
        }
        if (mYAxis.isDrawZeroLineEnabled()) {
            drawZeroLine(canvas);
        }
    }
}
