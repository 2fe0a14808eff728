// Stand-in for LabelsView of the com.donkingliang:LabelsView library (a flow layout of text
// labels), which no registry serves (it is on JitPack only). Only what the app calls: the labels
// are TextViews laid out in rows; a tap reports the label and selects it (one at a time) unless
// the intercept refuses.
package com.donkingliang.labels;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LabelsView extends ViewGroup {

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }

    public interface OnSelectChangeIntercept {
        boolean onIntercept(TextView label, Object data, boolean oldSelect, boolean newSelect, int position);
    }

    private final List<Object> labels = new ArrayList<>();
    private OnLabelClickListener labelClickListener;
    private OnLabelSelectChangeListener labelSelectChangeListener;
    private OnSelectChangeIntercept selectChangeIntercept;
    private final int spacing;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This stub reads no XML attributes: the gap between labels is fixed at 8dp, and labels
        // get no text colour, text size or background, so a selected label looks the same as the
        // others. The library styles labels from its layout attributes.
        spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public <T> void setLabels(List<T> list, LabelTextProvider<T> provider) {
        removeAllViews();
        labels.clear();
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            final T data = list.get(i);
            final int position = i;
            final TextView label = new TextView(getContext());
            label.setPadding(spacing * 2, spacing, spacing * 2, spacing);
            label.setText(provider.getLabelText(label, i, data));
            label.setOnClickListener(v -> onLabelTapped(label, data, position));
            labels.add(data);
            addView(label);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getLabels() {
        return (List<T>) labels;
    }

    public void setSelects(int... positions) {
        for (int position : positions) {
            if (position >= 0 && position < getChildCount()) {
                setLabelSelected((TextView) getChildAt(position), labels.get(position), true, position);
            }
        }
    }

    public void clearAllSelect() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                setLabelSelected((TextView) getChildAt(i), labels.get(i), false, i);
            }
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.labelClickListener = listener;
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        this.labelSelectChangeListener = listener;
    }

    public void setOnSelectChangeIntercept(OnSelectChangeIntercept intercept) {
        this.selectChangeIntercept = intercept;
    }

    /**
     * This stub always uses single selection: tapping an already selected label leaves it
     * selected, and the intercept is asked only when a label is about to be selected. The library
     * chooses this behaviour from its select type.
     */
    private void onLabelTapped(TextView label, Object data, int position) {
        if (!label.isSelected() && (selectChangeIntercept == null
                || !selectChangeIntercept.onIntercept(label, data, false, true, position))) {
            for (int i = 0; i < getChildCount(); i++) {
                if (i != position && getChildAt(i).isSelected()) {
                    setLabelSelected((TextView) getChildAt(i), labels.get(i), false, i);
                }
            }
            setLabelSelected(label, data, true, position);
        }
        if (labelClickListener != null) {
            labelClickListener.onLabelClick(label, data, position);
        }
    }

    private void setLabelSelected(TextView label, Object data, boolean selected, int position) {
        if (label.isSelected() == selected) {
            return;
        }
        label.setSelected(selected);
        if (labelSelectChangeListener != null) {
            labelSelectChangeListener.onLabelSelectChange(label, data, selected, position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
