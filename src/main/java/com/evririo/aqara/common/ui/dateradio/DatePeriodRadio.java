/*
 * A horizontal row of equal-width text items that works as a single-choice selector. The XML
 * constructor reads the attributes and calls addItems, and setRadioCount rebuilds the row later.
 * Each item's tag holds its index, which the shared click listener and selectIndex use to find the
 * child again. selectedIndex is the state both paths share: the previously selected child gets the
 * normal look back before the new one is highlighted. The listener hears each change made by a
 * click and, unless told otherwise, each change made through selectIndex.
 */
package com.evririo.aqara.common.ui.dateradio;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evririo.aqara.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.device.util2.DrawableTintUtils;
import app.device.util2.FastClickHelper;

public class DatePeriodRadio extends LinearLayout {


    /**
     * Told the new index on each changed selection; it may stay null, since every call is guarded.
     */
    public OnRadioSelectedListener listener;

    public static final int MODE_NONE = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    /**
     * The count may exceed the number of texts, and then labels repeat in order because addItems
     * uses itemTexts[i % itemTexts.length]: 5 items from 3 texts get texts 0, 1, 2, 0, 1.
     */
    public int itemCount;

    public Drawable normalBackground;
    public Drawable selectedBackground;
    public CharSequence[] itemTexts;
    public int minItemWidth;
    public int itemHeight;
    public int textSize;
    public int textColor;
    public int selectedTextColor;

    /**
     * -1 means nothing is selected; the old child is reset only when this is not -1.
     */
    public int selectedIndex = -1;
    /**
     * Right margin after every item but the last; it comes from a dimension resource, not from an
     * attribute.
     */
    public int itemSpacing;


    /**
     * Builds nothing, and the attribute-driven fields keep Java defaults (itemCount 0, textSize 0,
     * no texts or backgrounds), so they must be assigned before setRadioCount can produce items.
     */
    public DatePeriodRadio(Context context) {
        super(context);
    }

    private void addItems(Context context) {

        // With no count or no labels no child is added, and selectedIndex keeps its value.
        if (itemCount == 0 || itemTexts == null || itemTexts.length == 0) {
            return;
        }
        // measure the widest label to get a common item width
        TextView temp_tv = new TextView(context);
        temp_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        int tempWidth = (int) minItemWidth;
        for (CharSequence text : itemTexts) {
            // Each width is the label's measured width plus px10, and the largest one, but never
            // less than minItemWidth, is used for all items: with a minimum of 50 and labels
            // measuring 30 and 62 plus 10, the widths are 40 and 72, so every item is 72 wide.
            int width = (int) (temp_tv.getPaint().measureText(String.valueOf(text)) + getResources().getDimension(R.dimen.px10));
            if (width > tempWidth) {
                tempWidth = width;
            }
        }
        for (int i = 0; i < itemCount; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tempWidth, itemHeight);
            // With one item the first test is false, so no margin is added.
            if ((itemCount - 1) > 0 && i < (itemCount - 1)) {
                layoutParams.rightMargin = itemSpacing;
            }
            TextView tv = new TextView(context);
            tv.setText(itemTexts[i % itemTexts.length]);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv.setGravity(Gravity.CENTER);
            tv.setBackground(normalBackground);
            tv.setTextColor(textColor);
            tv.setOnClickListener(itemClickListener);
            // The click listener reads this index back with getTag.
            tv.setTag(i);
            addView(tv, layoutParams);
        }
        if (itemCount > 0) {
            // Goes through selectIndex with callSelected true, so a listener already set is told
            // 0; in the XML constructor the listener is still null.
            setSelectedIndex(0);
        }
    }

    /**
     * Shows count items (the first ones of the texts), the first one selected.
     */
    public void setRadioCount(int count) {
        itemCount = count;
        // Cleared before the children are removed, because selectIndex resets the child at
        // selectedIndex, and after removeAllViews getChildAt would return null for it.
        selectedIndex = -1;
        removeAllViews();
        addItems(getContext());
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnRadioSelectedListener(OnRadioSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Instance field initializers run before the constructor bodies, so this listener exists when
     * the constructor calls addItems.
     */
    public OnClickListener itemClickListener = v -> {
        // A click that comes too soon after the last one is dropped, but it is still passed to the
        // analytics helper, as on every return path.
        if (FastClickHelper.isFastClick(this)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int index = (int) v.getTag();
        // Tapping the item that is already selected changes nothing and does not notify the
        // listener.
        if (selectedIndex == index) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (selectedIndex != -1) {
            TextView tempTv = (TextView) getChildAt(selectedIndex);
            tempTv.setBackground(normalBackground);
            tempTv.setTextColor(textColor);
        }
        TextView tv = (TextView) v;
        tv.setBackground(selectedBackground);
        tv.setTextColor(getContext().getResources().getColor(R.color.white));
        selectedIndex = index;
        if (listener != null) {
            listener.onSelected(selectedIndex);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };

    /**
     * Always notifies the listener; selectIndex(index, false) changes the selection silently.
     */
    public void setSelectedIndex(int index) {
        selectIndex(index, true);
    }


    public DatePeriodRadio(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Each attribute is read by its index constant in R.styleable.DatePeriodRadio.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DatePeriodRadio);
        this.itemCount = typedArray.getInteger(R.styleable.DatePeriodRadio_dpr01_itemCount, 0);
        this.normalBackground = typedArray.getDrawable(R.styleable.DatePeriodRadio_dpr00_itemBackground);
        this.itemSpacing = (int) getResources().getDimension(R.dimen.px25);
        this.itemTexts = typedArray.getTextArray(R.styleable.DatePeriodRadio_dpr07_itemTexts);
        this.minItemWidth = (int) typedArray.getDimension(R.styleable.DatePeriodRadio_dpr08_minItemWidth, context.getResources().getDimension(R.dimen.px50));
        this.itemHeight = (int) typedArray.getDimension(R.styleable.DatePeriodRadio_dpr02_itemHeight, context.getResources().getDimension(R.dimen.px26));
        this.textSize = (int) typedArray.getDimension(R.styleable.DatePeriodRadio_dpr06_textSize, context.getResources().getDimension(R.dimen.sp12)); // default 12sp
        this.textColor = typedArray.getColor(R.styleable.DatePeriodRadio_dpr05_textColor, context.getResources().getColor(R.color.color_666666));
        this.selectedTextColor = typedArray.getColor(R.styleable.DatePeriodRadio_dpr04_selectedTextColor, context.getResources().getColor(R.color.white));
        // Read again from the same attribute as normalBackground and then tinted with
        // selectedTextColor, so the selected background is the item background in the selected
        // color.
        this.selectedBackground = typedArray.getDrawable(R.styleable.DatePeriodRadio_dpr00_itemBackground);
        this.selectedBackground = DrawableTintUtils.tint(this.selectedBackground, ColorStateList.valueOf(selectedTextColor));
        // Built only after every field has been read, since addItems uses all of them.
        addItems(context);
        setOrientation(HORIZONTAL);
        typedArray.recycle();
    }

    /**
     * Precondition: index must name an existing child (0 to getChildCount() - 1), because
     * getChildAt(index) is used without a check. With callSelected false the look and
     * selectedIndex change but the listener is not told.
     */
    public void selectIndex(int index, boolean callSelected) {
        if (selectedIndex != -1) {
            TextView tempTv = (TextView) getChildAt(selectedIndex);
            tempTv.setBackground(normalBackground);
            tempTv.setTextColor(textColor);
        }
        TextView tv = (TextView) getChildAt(index);
        tv.setBackground(selectedBackground);
        tv.setTextColor(getContext().getResources().getColor(R.color.white));
        selectedIndex = index;
        if (listener != null && callSelected) {
            listener.onSelected(selectedIndex);
        }
    }

    /**
     * Receives the index of the newly selected item.
     */
    public interface OnRadioSelectedListener {
        void onSelected(int selectedIndex);
    }


}
