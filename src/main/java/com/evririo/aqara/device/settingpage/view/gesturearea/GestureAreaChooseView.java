/*
 * Draws a background bitmap clipped to a rounded rectangle, overlays a 16 by 9 grid of square
 * cells, and lets the user drag a rectangle to choose a square block of cells. onMeasure fixes the
 * height from the width, the cell size and the clip path, and onDraw depends on all three. Each
 * touch event updates the shared TouchState, and the cells touched by the drag are marked in
 * hoverGrid. On release, selectArea turns that hovered block into a square written to
 * selectedGrid, grown from whichever corner has room, and passes it to the listener.
 * setSelectedArea can also load a selection from outside.
 */
package com.evririo.aqara.device.settingpage.view.gesturearea;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.evririo.aqara.R;

import java.util.Arrays;

/**
 * 手势检测区域选择控件
 */
public final class GestureAreaChooseView extends View {
    public static final String TAG = "GestureAreaChooseView";
    /**
     * These values select the expansion direction in createVertex; the bottom-right corner is
     * passed as the literal 4, and any unmatched value falls through to the top-left case.
     */
    public static final int CORNER_TOP_LEFT = 0x01;
    public static final int CORNER_TOP_RIGHT = 0x02;
    public static final int CORNER_BOTTOM_LEFT = 0x03;
    public static final int WHITE_COLOR = Color.parseColor("#FFFFFFFF");
    public static final int SELECTED_COLOR = Color.parseColor("#647096E5");
    /**
     * onMeasure uses the same 16:9 ratio for the height, so the cells come out square.
     */
    public static final int DEFAULT_GRID_COLUMNS = 16;//默认网格数（列）
    public static final int DEFAULT_GRID_ROWS = 9;//默认网格数（行）
    public static final int DEFAULT_SPAN = 4;
    /**
     * Side length of one cell in pixels, set in onMeasure; before the first measure it is 0 and
     * every cell rectangle collapses to a point.
     */
    public float gridSize;
    public final int columnCount = DEFAULT_GRID_COLUMNS;
    public final int rowCount = DEFAULT_GRID_ROWS;
    /**
     * Four x/y radius pairs, one per corner, in the form Path.addRoundRect expects.
     */
    public final float[] cornerRadii = new float[]{20f, 20f, 20f, 20f, 20f, 20f, 20f, 20f};

    public Paint bitmapPaint;
    public Paint linePaint;
    public Paint cellPaint;
    public Paint selectionPaint;
    public Path clipPath;//圆角路径
    public RectF bounds;
    public Bitmap bgBitmap;
    /**
     * Only the starting color of cellPaint; the draw loops set the color again for every cell.
     */
    public int gridColor = SELECTED_COLOR;
    /**
     * lineWidth and lineColor are copied into linePaint at construction, so changing them later
     * has no effect on drawing.
     */
    public float lineWidth = 2f;
    public int lineColor = WHITE_COLOR;

    public int selectionStrokeColor = Color.WHITE;
    public float selectionStrokeWidth = 6f;
    public TouchState touchState = new TouchState();
    public boolean showSelection = true;

    /**
     * hoverGrid and selectedGrid are row-major with index row * columnCount + column, 144 entries
     * each, and a 1 marks a cell; columnCount and rowCount are declared above, so they are already
     * set here.
     */
    public final int[] hoverGrid = new int[getNumberOfGird()];
    public final int[] selectedGrid = new int[getNumberOfGird()];
    public OnAreaSelectedListener listener;
    /**
     * A copy of selectedGrid taken after each drag selection, so later edits to selectedGrid do
     * not change it.
     */
    public int[] lastSelectedGrid;

    public interface OnAreaSelectedListener {
        void onAreaSelected(int[] area);
    }

    public GestureAreaChooseView(Context context) {
        super(context);
        initPaints(context);
    }

    public GestureAreaChooseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    /**
     * 初始化画笔
     */
    private void initPaints(Context context) {
        bitmapPaint = new Paint();
        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);
        cellPaint = new Paint();
        cellPaint.setColor(gridColor);
        cellPaint.setStyle(Paint.Style.FILL);
        selectionPaint = new Paint();
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setStrokeWidth(selectionStrokeWidth);
        selectionPaint.setColor(selectionStrokeColor);
        clipPath = new Path();
        bounds = new RectF();
        // If decoding yields null, drawBackground skips the image.
        bgBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.detection_photo);
    }

    /**
     * 圆角变换
     */
    private void clipToRoundPath(Canvas canvas) {
        canvas.clipPath(clipPath);
    }

    private void drawBackground(Canvas canvas) {
        if (bgBitmap != null) {
            // The whole bitmap is scaled into bounds, so an image that is not 16:9 is stretched.
            canvas.drawBitmap(bgBitmap, new Rect(0, 0, bgBitmap.getWidth(),
                    bgBitmap.getHeight()), bounds, bitmapPaint);
        }
    }

    /**
     * 绘制竖线
     */
    private void drawVerticalLines(Canvas canvas, int width, int height) {
        //绘制列数（columnCount-1）个线
        canvas.save();
        // Translations accumulate, so the 15 lines land at x = gridSize, 2 * gridSize and so on;
        // restore undoes the shift for later drawing.
        for (int i = 0; i < columnCount - 1; i++) {
            canvas.translate(gridSize, 0);
            //绘制竖线
            canvas.drawLine(0, 0, 0, height, linePaint);
        }
        canvas.restore();
    }

    /**
     * 绘制横线
     */
    private void drawHorizontalLines(Canvas canvas, int width, int height) {
        //绘制行数（rowCount-1）个线
        canvas.save();
        // Same scheme as the vertical lines, giving 8 lines at multiples of gridSize.
        for (int i = 0; i < rowCount - 1; i++) {
            canvas.translate(0, gridSize);
            //绘制橫线
            canvas.drawLine(0, 0, width, 0, linePaint);
        }
        canvas.restore();
    }

    /**
     * 绘制网格方块
     */
    private void drawHoverGrid(Canvas canvas) {
        RectF rect = new RectF(0, 0, gridSize, gridSize);
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                // offset moves the cell one column right; after the row, offsetTo sends it back to
                // column 0 of the next row.
                int currentPos = i * columnCount + j;
                if (hoverGrid[currentPos] == 1) {
                    cellPaint.setColor(SELECTED_COLOR);
                } else {
                    // A transparent fill with the default blend mode leaves the pixels unchanged,
                    // so unmarked cells show the background.
                    cellPaint.setColor(Color.TRANSPARENT);
                }
                canvas.drawRect(rect, cellPaint);
                rect.offset(gridSize, 0);
            }
            rect.offsetTo(0, (i + 1) * gridSize);
        }
    }

    /**
     * 绘制选中的网格
     */
    private void drawSelectedGrid(Canvas canvas) {
        RectF rect = new RectF(0, 0, gridSize, gridSize);
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                int currentPos = i * columnCount + j;
                if (selectedGrid[currentPos] == 1) {
                    cellPaint.setColor(SELECTED_COLOR);
                } else {
                    cellPaint.setColor(Color.TRANSPARENT);
                }
                canvas.drawRect(rect, cellPaint);
                rect.offset(gridSize, 0);
            }
            rect.offsetTo(0, (i + 1) * gridSize);
        }
    }

    /**
     * 绘制用户选择区域
     */
    private void drawSelectionRect(Canvas canvas) {
        // getRect rebuilds the rectangle from the stored coordinates; it is empty right after a
        // press and after a reset, so no outline is drawn then.
        if (!TouchState.getRect(touchState).isEmpty()) {
            canvas.drawRect(TouchState.getRect(touchState), selectionPaint);
        }
    }

    /**
     * 获取【index0:最左边的一列；index1:最上边的一行; index2:最右边的一列；index3:最下边的一行】在矩阵中的位置
     * -1代表没有
     */
    public int[] getSelectedArrFirstAndLastIndex() {
        // Builds the bounding box of the selected cells as {min column, min row, max column, max
        // row}; for cells at (row 2, column 3) and (row 4, column 5) it returns {3, 2, 5, 4}, and
        // with nothing selected all four stay -1.
        int i;
        int[] ret = new int[]{-1, -1, -1, -1};
        for (int m = 0; m < rowCount; m++) {
            for (int n = 0; n < columnCount; n++) {
                i = m * columnCount + n;
                if (selectedGrid[i] == 1) {
                    // The first hit must replace -1, because Math.min with -1 would keep -1; the
                    // max entries need no such step, since any index beats -1.
                    if (ret[0] == -1) ret[0] = n;
                    if (ret[1] == -1) ret[1] = m;
                    ret[0] = Math.min(ret[0], n);
                    ret[1] = Math.min(ret[1], m);
                    ret[2] = Math.max(ret[2], n);
                    ret[3] = Math.max(ret[3], m);
                }
            }
        }
        return ret;
    }

    public int getNumberOfGird() {
        return columnCount * rowCount;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Clipping comes first, so the background, lines and cells are all cut to the rounded
        // corners.
        clipToRoundPath(canvas);
        drawBackground(canvas);
        drawVerticalLines(canvas, width, height);
        drawHorizontalLines(canvas, width, height);
        drawHoverGrid(canvas);
        drawSelectionRect(canvas);
        // During a drag showSelection is false, so only the hover cells and the outline are
        // visible.
        if (showSelection) {
            drawSelectedGrid(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height ignores heightMeasureSpec; a width of 1080 gives 1080 * 9 / 16 = 607 (integer
        // division) and gridSize 67.5.
        int height = width * DEFAULT_GRID_ROWS / DEFAULT_GRID_COLUMNS;
        gridSize = 1.0f * width / columnCount;
        bounds.set(0, 0, width, height);
        clipPath.reset();
        // The path is rebuilt on every measure so the clip follows the current size.
        clipPath.addRoundRect(bounds, cornerRadii, Path.Direction.CCW);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                showSelection = false;
                // A new press discards the previous selection, and the cleared array is what
                // selectArea later fills.
                clearSelectedGrid();
                touchState.downX = event.getX();
                touchState.downY = event.getY();
                // The rectangle starts as a point; RectF.intersects compares edges strictly, so a
                // point inside a cell still marks that cell, and a tap selects the cell under the
                // finger.
                touchState.moveX = touchState.downX;
                touchState.moveY = touchState.downY;
                break;
            case MotionEvent.ACTION_MOVE:
                touchState.moveX = event.getX();
                touchState.moveY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                showSelection = true;
                // selectArea reads the hover cells from the previous event, before the reset below
                // clears the drag rectangle.
                selectArea();
                TouchState.reset(touchState);
                break;
        }
        // Runs for every action; after ACTION_UP the reset rectangle is empty, so every hover cell
        // goes back to 0.
        updateHoverGrid();
        invalidate();
        // Returning true from the press keeps the move and up events coming to this view.
        return true;
    }

    public void setBgBitmap(Bitmap bgBitmap) {
        this.bgBitmap = bgBitmap;
        invalidate();
    }

    public void setOnAreaSelectedListener(OnAreaSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedArea(int[] originSelectedArr) {
        // The selection is copied only when it differs and has the same length of 144; this path
        // does not call the listener or update lastSelectedGrid.
        boolean b = Arrays.equals(originSelectedArr, selectedGrid);
        if (!b && originSelectedArr.length == selectedGrid.length) {
            System.arraycopy(originSelectedArr, 0, selectedGrid, 0, originSelectedArr.length);
            invalidate();
        }
    }

    public static class TouchState {
        public float downX;
        public float downY;
        public float moveX;
        public float moveY;

        public RectF rect = new RectF();

        private synchronized void reset() {
            this.downX = 0;
            this.downY = 0;
            this.moveX = 0;
            this.moveY = 0;
        }

        /**
         * Sorting the coordinates gives a valid rectangle in any drag direction; the same RectF is
         * refilled and returned each time.
         */
        private synchronized RectF computeRect() {
            float left = Math.min(this.moveX, this.downX);
            float top = Math.min(this.moveY, this.downY);
            float right = Math.max(this.moveX, this.downX);
            float bottom = Math.max(this.moveY, this.downY);
            rect.set(left, top, right, bottom);
            return rect;
        }

        public static void reset(TouchState touchState) {
            touchState.reset();
        }


        public static RectF getRect(TouchState touchState) {
            return touchState.computeRect();
        }

    }

    /**
     * 检测选中区域，若区域包括所有选中的网格，则返回该区域，否则检测区域的邻域，返回具有最大可扩展的区域
     */
    private void selectArea() {
        int i;
        // The hover cells form a rectangle of cells, so the first marked cell in row-major order
        // is its top-left corner.
        for (i = 0; i < hoverGrid.length; i++) {
            if (hoverGrid[i] == 1) {
                break;
            }
        }
        // With no hover cell, nothing is selected and the cleared selectedGrid stays empty.
        if (i >= hoverGrid.length) {
            i = -1;
        }
        if (i != -1) {
            //取到第i个cell的行列
            int row = i / columnCount;
            int column = i % columnCount;
            //进行行搜索
            int selectedColumnSpan = 0;
            // Counts the width of the hover block along its top row, and the loop below counts its
            // height down its left column.
            for (int k = column; k < columnCount; k++) {
                int currentPos = row * columnCount + k;
                if (hoverGrid[currentPos] == 1) {
                    selectedColumnSpan++;
                }
            }
            //进行列搜索
            int selectedRowSpan = 0;
            for (int k = row; k < rowCount; k++) {
                int currentPos = k * columnCount + column;
                if (hoverGrid[currentPos] == 1) {
                    selectedRowSpan++;
                }
            }
            // The square side starts as the longer side of the dragged block.
            int maxSelectedGridSpan = Math.max(selectedColumnSpan, selectedRowSpan);
            //寻找最优扩展区域
            VertexInfo vertexA = createVertex(column, row, CORNER_TOP_LEFT);
            VertexInfo vertexB = createVertex(column + selectedColumnSpan - 1, row, CORNER_TOP_RIGHT);
            VertexInfo vertexC = createVertex(column, row + selectedRowSpan - 1, CORNER_BOTTOM_LEFT);
            VertexInfo vertexD = createVertex(column + selectedColumnSpan - 1, row + selectedRowSpan - 1, 4);
            int maxExpandMaxGridCount = Math.max(Math.max(Math.max(vertexA.expandMaxGridCount, vertexB.expandMaxGridCount), vertexC.expandMaxGridCount), vertexD.expandMaxGridCount);
            // spanDim is never larger than the chosen vertex's expandMaxGridCount, and that keeps
            // fillSelected inside the array.
            int spanDim = Math.min(maxExpandMaxGridCount, maxSelectedGridSpan);
            // Prefers the top-left corner when it fits the full side; otherwise the first of A, B,
            // C and D with the most room wins. Example: columns 14 to 15 and rows 5 to 8 give a
            // side of 4, with room A 2, B 4, C 2 and D 9, so D fills rows 5 to 8 and columns 12 to
            // 15.
            if (vertexA.expandMaxGridCount >= maxSelectedGridSpan) {
                //A能框住全部选中
                vertexA.fillSelected(selectedGrid, spanDim);
            } else if (maxExpandMaxGridCount == vertexA.expandMaxGridCount) {
                vertexA.fillSelected(selectedGrid, spanDim);
            } else if (maxExpandMaxGridCount == vertexB.expandMaxGridCount) {
                vertexB.fillSelected(selectedGrid, spanDim);
            } else if (maxExpandMaxGridCount == vertexC.expandMaxGridCount) {
                vertexC.fillSelected(selectedGrid, spanDim);
            } else if (maxExpandMaxGridCount == vertexD.expandMaxGridCount) {
                vertexD.fillSelected(selectedGrid, spanDim);
            }
            if (null != listener) {
                // The listener gets the live selectedGrid array, not a copy, so later edits by
                // this view show through it.
                listener.onAreaSelected(selectedGrid);
            }
            lastSelectedGrid = Arrays.copyOf(selectedGrid, selectedGrid.length);
        }
    }

    private void clearSelectedGrid() {
        Arrays.fill(selectedGrid, 0);
    }

    /**
     * 根据当前拖动的矩形更新被覆盖的网格
     */
    private void updateHoverGrid() {
        RectF rect = new RectF(0, 0, gridSize, gridSize);
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                int currentPos = i * columnCount + j;
                // A cell is marked when it overlaps the drag rectangle or lies inside it; a cell
                // that only touches an edge does not overlap.
                if (!RectF.intersects(rect, TouchState.getRect(touchState)) && !TouchState.getRect(touchState).contains(rect)) {
                    hoverGrid[currentPos] = 0;
                } else {
                    hoverGrid[currentPos] = 1;
                }
                rect.offset(gridSize, 0);
            }
            rect.offsetTo(0, (i + 1) * gridSize);
        }
    }

    private VertexInfo createVertex(int columnIndex, int rowIndex, int corner) {
        switch (corner) {
            case CORNER_TOP_RIGHT:
                // For a top-right vertex the room is the cells to its left including itself
                // (columnIndex + 1), limited by the rows below including its own.
                return new ExpandDownLeftVertex(columnCount, rowCount, columnIndex, rowIndex, Math.min(columnIndex + 1, rowCount - rowIndex));
            case CORNER_BOTTOM_LEFT:
                return new ExpandUpRightVertex(columnCount, rowCount, columnIndex, rowIndex, Math.min(columnCount - columnIndex, rowIndex + 1));
            case 4://右下角
                return new ExpandUpLeftVertex(columnCount, rowCount, columnIndex, rowIndex, Math.min(columnIndex + 1, rowIndex + 1));
        }
        // The top-left vertex grows down and right, limited by the columns to the right and the
        // rows below.
        return new ExpandDownRightVertex(columnCount, rowCount, columnIndex, rowIndex, Math.min(columnCount - columnIndex, rowCount - rowIndex));
    }

    public static abstract class VertexInfo {
        public int columnCount;
        public int rowCount;
        public int xIndex;
        public int yIndex;
        /**
         * Side of the largest square that fits from this vertex in its direction, counting the
         * vertex cell.
         */
        public int expandMaxGridCount;

        public VertexInfo(int columnCount, int rowCount, int xIndex, int yIndex, int expandMaxGridCount) {
            this.columnCount = columnCount;
            this.rowCount = rowCount;
            this.xIndex = xIndex;
            this.yIndex = yIndex;
            this.expandMaxGridCount = expandMaxGridCount;
        }

        /**
         * Sets to 1 a spanDim by spanDim square that has this vertex as one corner; there are no
         * bounds checks, so spanDim must not exceed expandMaxGridCount.
         */
        public abstract void fillSelected(int[] selected, int spanDim);

        @Override
        public String toString() {
            return "VertexInfo{" +
                    "xIndex=" + xIndex +
                    ", yIndex=" + yIndex +
                    ", expandMaxGridCount=" + expandMaxGridCount +
                    '}';
        }
    }

    public static class ExpandDownLeftVertex extends VertexInfo {

        public ExpandDownLeftVertex(int columnCount, int rowCount, int xIndex, int yIndex, int expandMaxGridCount) {
            super(columnCount, rowCount, xIndex, yIndex, expandMaxGridCount);
        }

        @Override
        public void fillSelected(int[] selected, int spanDim) {
            // Rows go down from yIndex and columns go left from xIndex.
            for (int i = yIndex; i < yIndex + spanDim; i++) {
                for (int j = xIndex; j > xIndex - spanDim; j--) {
                    int currentPos = i * columnCount + j;
                    selected[currentPos] = 1;
                }
            }
        }
    }

    public static class ExpandDownRightVertex extends VertexInfo {

        public ExpandDownRightVertex(int columnCount, int rowCount, int xIndex, int yIndex, int expandMaxGridCount) {
            super(columnCount, rowCount, xIndex, yIndex, expandMaxGridCount);
        }

        @Override
        public void fillSelected(int[] selected, int spanDim) {
            // Rows go down and columns go right from the vertex.
            for (int i = yIndex; i < yIndex + spanDim; i++) {
                for (int j = xIndex; j < xIndex + spanDim; j++) {
                    int currentPos = i * columnCount + j;
                    selected[currentPos] = 1;
                }
            }
        }
    }

    public static class ExpandUpLeftVertex extends VertexInfo {

        public ExpandUpLeftVertex(int columnCount, int rowCount, int xIndex, int yIndex, int expandMaxGridCount) {
            super(columnCount, rowCount, xIndex, yIndex, expandMaxGridCount);
        }

        @Override
        public void fillSelected(int[] selected, int spanDim) {
            // Rows go up and columns go left from the vertex.
            for (int i = yIndex; i > yIndex - spanDim; i--) {
                for (int j = xIndex; j > xIndex - spanDim; j--) {
                    int currentPos = i * columnCount + j;
                    selected[currentPos] = 1;
                }
            }
        }
    }

    public static class ExpandUpRightVertex extends VertexInfo {

        public ExpandUpRightVertex(int columnCount, int rowCount, int xIndex, int yIndex, int expandMaxGridCount) {
            super(columnCount, rowCount, xIndex, yIndex, expandMaxGridCount);
        }

        @Override
        public void fillSelected(int[] selected, int spanDim) {
            // Rows go up and columns go right from the vertex.
            for (int i = yIndex; i > yIndex - spanDim; i--) {
                for (int j = xIndex; j < xIndex + spanDim; j++) {
                    int currentPos = i * columnCount + j;
                    selected[currentPos] = 1;
                }
            }
        }
    }
}
