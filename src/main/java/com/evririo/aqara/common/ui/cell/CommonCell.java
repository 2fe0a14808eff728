/*
 * Builds one settings-style row whose left side holds an icon, a title, a subtitle, a dot and an
 * edit field, and whose right side holds a checkbox, switch, arrow or check icon, a styled text, a
 * two-line status text, loading spinners and a seek bar. The constructor reads the XML attributes
 * into the public fields first and then inflates and configures the views from those fields, so
 * initAttributes must run before initLayout. The public setters change both a field and the
 * matching view. Taps on the right icon or its hot zone flip rightIconSelected and notify the
 * checkbox or switch listener, taps on styled right text reach tvRightListener, and seek bar moves
 * reach seekBarListener.
 */
package com.evririo.aqara.common.ui.cell;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.loading.SpinView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * The cell registers itself as the click listener for ivRight, the right hot zone and tvRight, and
 * onClick sorts the taps by view id.
 */
public class CommonCell extends FrameLayout implements View.OnClickListener {

    /**
     * Right icon type codes, matched by value in initLayout, setIvCellRight,
     * setIvRightSelectedWithType and onRightIconClick; only the checkbox and switch codes respond
     * to taps.
     */
    public static final int RIGHT_ICON_CHECKBOX = 1;
    public static final int RIGHT_ICON_SWITCH = 2;
    public static final int RIGHT_ICON_ARROW = 3;
    public static final int RIGHT_ICON_CHECK = 4;
    public static final int RIGHT_ICON_PROGRESS = 5;
    public static final int RIGHT_ICON_NONE = -1;

    /**
     * Right text style codes; only the stroke and blue styles give tvRight a click listener, so
     * only they reach tvRightListener.
     */
    public static final int RIGHT_TEXT_STROKE = 1;
    public static final int RIGHT_TEXT_BLUE = 2;
    public static final int RIGHT_TEXT_PLAIN = 3;
    public static final int RIGHT_TEXT_RED = 4;
    public static final int RIGHT_TEXT_NONE = -1;

    /**
     * Style codes for the right-hand two-line status text, matched by numeric value in
     * setTvRightAboveStyle; any value without a case, including 0, takes the default branch.
     */
    public static final int RIGHT_ABOVE_BLUE = 1;
    public static final int RIGHT_ABOVE_RED = 2;
    public static final int RIGHT_ABOVE_BLUE_DOT = 3;
    public static final int RIGHT_ABOVE_NONE = 0;
    public static final int RIGHT_ABOVE_GRAY = 1;
    public static final int RIGHT_ABOVE_RED_DOT = 2;
    public static final int RIGHT_ABOVE_BLUE_STYLE = 3;
    public static final int RIGHT_ABOVE_GRAY_STYLE = 4;
    /**
     * Kept so initLayout and initProgressLayout can inflate their layouts after the constructor
     * has run.
     */
    public Context context;
    public LinearLayout cellLeftLayout;
    /**
     * Read from the cc01_cellType attribute with 1 as the default; setCellType with 5 switches to
     * the progress layout.
     */
    public int cellType;
    /**
     * Not read from XML, so it is 0 at construction and the default branch of the style switch
     * applies until setTvRightAboveStyle stores another value.
     */
    public int rightAboveType;
    //左边图标
    public ImageView ivLeft;
    //右边图标
    public ImageView ivRight;
    //右边的选项
    public TextView tvRight;
    //左侧文本
    public TextView tvLeft;
    //左侧的下方文本
    public TextView tvLeftBottom;
    //右图标的类型。。
    public int rightIconType;
    /**
     * Decides in onRightTextClick whether a tap on tvRight is forwarded; -1 (RIGHT_TEXT_NONE) when
     * the attribute is absent.
     */
    public int rightTextType;
    //背景颜色
    public int backgroundColor;
    //左图标
    public int leftIconResId;
    /**
     * Shared state between the icon drawing code and onRightIconClick, which flips it on every
     * checkbox or switch tap before notifying listeners.
     */
    public boolean rightIconSelected;
    /**
     * These four flags are read only while the layout is set up; setLineTopVisible and the related
     * setters change the views but not these fields.
     */
    public boolean lineTopVisible;
    public boolean lineBottomVisible;
    public boolean shadowTopVisible;
    public boolean shadowBottomVisible;
    public String leftText;
    public CharSequence leftBottomText;
    public String rightText;
    public String rightAboveText;
    public String rightBottomText;
    /**
     * A non-empty etText or etHint makes etCell visible; if both are empty the edit field keeps
     * the visibility it was inflated with.
     */
    public String etText;
    public String etHint;
    public TextView tvRightAbove;
    public TextView tvRightBottom;
    public EditText etCell;
    public FrameLayout seekBarContainer;
    public SeekBar seekBar;
    /**
     * A wider touch target beside ivRight; onClick treats it exactly like a tap on the icon, and
     * setIvRightClickable shows it only while the icon is clickable.
     */
    public View rightClickHotZone;
    /**
     * Mirrors the last value passed to setIvRightClickable.
     */
    public boolean rightClickable = true;
    /**
     * When true, a switch tap flips rightIconSelected and notifies the listener but leaves the
     * switch image unchanged, so the caller redraws it later through setIvCellRightSelected.
     */
    public boolean changeSwitchAfterLoading;
    public boolean leftDotVisible;

    public TextView tvLeftDot;
    public ImageView ivLeftBottom;
    public View itemView;
    public ImageView ivRightAdjacent;

    public ImageView ivRightTextLeft;

    /**
     * Optional callbacks set through the setOn...Listener methods; each call site checks for null
     * before use.
     */
    public OnCheckboxClickListener checkboxListener;
    public OnSwitchClickListener switchListener;
    public OnTvRightClickListener tvRightListener;

    /**
     * svLoading is the left-side spinner toggled by setLoadingVisible and resetState;
     * svLoadingRight is the right-side one toggled by setRightLoadingVisible.
     */
    public SpinView svLoading;
    public SpinView svLoadingRight;
    public OnProgressListener seekBarListener;

    /**
     * All shorter constructors pass defaults down to the four-argument one, so attribute reading
     * and inflation happen in one place.
     */
    public CommonCell(@NonNull Context context) {
        this(context, null);
    }

    public CommonCell(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonCell(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CommonCell(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The four-argument FrameLayout constructor exists from API level 21 on.
        super(context, attrs, defStyleAttr, defStyleRes);

        // Attributes come first because initLayout decides every visibility and style from the
        // fields filled here.
        initAttributes(context, attrs);
        initLayout();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        // With a null AttributeSet, for example from the one-argument constructor, every lookup
        // below returns its default.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonCell);
        // When the attribute is absent the cell type defaults to 1.
        cellType = a.getInteger(R.styleable.CommonCell_cc01_cellType, 1);
        // -1 matches RIGHT_ICON_NONE and RIGHT_TEXT_NONE, so with no attributes the right icon is
        // hidden and the right text gets the plain gray style.
        rightIconType = a.getInteger(R.styleable.CommonCell_cc04_rightIconType, -1);
        rightTextType = a.getInteger(R.styleable.CommonCell_cc15_rightTextType, -1);
        backgroundColor = a.getColor(R.styleable.CommonCell_cc00_backgroundColor,
                getResources().getColor(R.color.white));
        // -1 is the sentinel for no left icon, checked in initLayout and setIvLeftResId.
        leftIconResId = a.getResourceId(R.styleable.CommonCell_cc02_leftIcon, -1);
        rightIconSelected = a.getBoolean(R.styleable.CommonCell_cc03_rightIconSelected, false);
        lineTopVisible = a.getBoolean(R.styleable.CommonCell_cc07_lineTopVisible, false);
        lineBottomVisible = a.getBoolean(R.styleable.CommonCell_cc06_lineBottomVisible, false);
        shadowTopVisible = a.getBoolean(R.styleable.CommonCell_cc09_shadowTopVisible, false);
        shadowBottomVisible = a.getBoolean(R.styleable.CommonCell_cc08_shadowBottomVisible, false);
        // getString returns null for a missing attribute; the TextUtils.isEmpty checks in
        // initLayout treat null and "" alike.
        leftText = a.getString(R.styleable.CommonCell_cc12_leftText);
        leftBottomText = a.getString(R.styleable.CommonCell_cc13_leftBottomText);
        rightText = a.getString(R.styleable.CommonCell_cc14_rightText);
        etText = a.getString(R.styleable.CommonCell_cc10_etText);
        etHint = a.getString(R.styleable.CommonCell_cc11_etHint);
        leftDotVisible = a.getBoolean(R.styleable.CommonCell_cc05_leftDotVisible, false);

        // The TypedArray goes back to its pool here and must not be read after this call.
        a.recycle();
    }

    private void initLayout() {
        // Inflating with this as the root attaches the layout's children straight to this
        // FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.layout_common_cell, this);

        // itemView is the row container that takes the background color and the minimum height.
        itemView = findViewById(R.id.layout_cell_item);

        ivLeft = findViewById(R.id.iv_cell_left);
        ivLeftBottom = findViewById(R.id.iv_cell_left_bottom);
        svLoading = findViewById(R.id.sv_loading);
        ivRight = findViewById(R.id.iv_cell_right);
        rightClickHotZone = findViewById(R.id.common_right_click_hot_zone);
        ivRightTextLeft = findViewById(R.id.iv_cell_right_text_left);
        ivRightAdjacent = findViewById(R.id.iv_cell_right_adjacent);
        tvLeft = findViewById(R.id.tv_cell_left);
        tvLeftDot = findViewById(R.id.tv_left_dot);
        tvLeftBottom = findViewById(R.id.tv_cell_left_bottom);
        tvRight = findViewById(R.id.tv_cell_right);
        tvRightAbove = findViewById(R.id.tv_cell_right_above);
        tvRightBottom = findViewById(R.id.tv_cell_right_bottom);
        svLoadingRight = findViewById(R.id.sv_loading_right);
        etCell = findViewById(R.id.et_cell_left);
        seekBarContainer = findViewById(R.id.fl_seekbar_container);
        seekBar = findViewById(R.id.seek_bar);
        cellLeftLayout = findViewById(R.id.cell_left_layout);

        // Only NONE, CHECKBOX, SWITCH and ARROW are handled here; for any other code, ivRight
        // keeps the state it was inflated with.
        switch (rightIconType) {
            case RIGHT_ICON_NONE:
                ivRight.setVisibility(GONE);
                break;

            case RIGHT_ICON_CHECKBOX:
                // For example, rightIconSelected = true with RIGHT_ICON_CHECKBOX shows
                // checkbox_selected, and a tap then flips it through onRightIconClick.
                ivRight.setImageResource(rightIconSelected ? R.mipmap.checkbox_selected : R.mipmap.checkbox_unselected);
                ivRight.setPadding(0, 0, 0, 0);
                ivRight.setVisibility(VISIBLE);
                // Checkbox and switch need taps, so this attaches the click listener to ivRight
                // and shows the hot zone.
                setIvRightClickable(true);
                break;

            case RIGHT_ICON_SWITCH:
                ivRight.setImageResource(rightIconSelected ? R.mipmap.switch_on : R.mipmap.switch_off);
                // The switch gets right padding and the arrow gets left padding; the checkbox has
                // none.
                ivRight.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.pxf5), 0);
                ivRight.setVisibility(VISIBLE);
                setIvRightClickable(true);
                break;

            case RIGHT_ICON_ARROW:
                ivRight.setImageResource(R.mipmap.cell_arrow_right);
                ivRight.setPadding(getResources().getDimensionPixelSize(R.dimen.px6), 0, 0, 0);
                ivRight.setVisibility(VISIBLE);
                // An arrow is not toggled by taps, so its listener is removed and the hot zone
                // hidden.
                setIvRightClickable(false);
                break;
        }

        // Only NONE, STROKE and BLUE are styled here; STROKE and BLUE also attach a click listener
        // so onRightTextClick can forward the tap.
        switch (rightTextType) {
            case RIGHT_TEXT_NONE:
                tvRight.setPadding(0, 0, 0, 0);
                tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelSize(R.dimen.sp16));
                tvRight.setTextColor(getResources().getColor(R.color.color_999999));
                break;

            case RIGHT_TEXT_STROKE:
                tvRight.setPadding(getResources().getDimensionPixelSize(R.dimen.px12),
                        getResources().getDimensionPixelSize(R.dimen.px3),
                        getResources().getDimensionPixelSize(R.dimen.px12),
                        getResources().getDimensionPixelSize(R.dimen.px3));
                tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelSize(R.dimen.sp14));
                tvRight.setTextColor(getResources().getColor(R.color.colorPrimary));
                tvRight.setBackgroundResource(R.drawable.shape_stroke_round_rect);
                tvRight.setOnClickListener(this);
                break;

            case RIGHT_TEXT_BLUE:
                tvRight.setPadding(getResources().getDimensionPixelSize(R.dimen.px13),
                        getResources().getDimensionPixelSize(R.dimen.px8),
                        getResources().getDimensionPixelSize(R.dimen.px13),
                        getResources().getDimensionPixelSize(R.dimen.px8));
                tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelSize(R.dimen.sp13));
                tvRight.setTextColor(getResources().getColor(R.color.white));
                tvRight.setBackgroundResource(R.drawable.shape_blue_round_rect);
                tvRight.setOnClickListener(this);
                break;
        }

        // At construction rightAboveType is still 0, so the default branch runs; the other
        // branches matter when initLayout runs again through setCellType.
        switch (rightAboveType) {
            default:
                tvRightAbove.setTextColor(getResources().getColor(R.color.color_999999));
                // Clearing the compound drawables removes a dot drawable that a previous dot style
                // may have left on the text.
                tvRightAbove.setCompoundDrawables(null, null, null, null);
                tvRightBottom.setTextColor(getResources().getColor(R.color.color_999999));
                break;
            case RIGHT_ABOVE_BLUE:
                tvRightAbove.setTextColor(getResources().getColor(R.color.color_58aefc));
                tvRightAbove.setCompoundDrawables(null, null, null, null);
                tvRightBottom.setTextColor(getResources().getColor(R.color.color_58aefc));
                break;
            case RIGHT_ABOVE_RED:
                tvRightAbove.setTextColor(getResources().getColor(R.color.color_f75c43));
                tvRightAbove.setCompoundDrawables(null, null, null, null);
                tvRightBottom.setTextColor(getResources().getColor(R.color.color_f75c43));
                break;
            case RIGHT_ABOVE_BLUE_STYLE:
                tvRightAbove.setTextColor(getResources().getColor(R.color.color_58aefc));
                // The WithIntrinsicBounds variant sizes the dot from the drawable's own size,
                // which plain setCompoundDrawables would not do.
                tvRightAbove.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.shape_blue_dot),
                        null, null, null);
                tvRightBottom.setTextColor(getResources().getColor(R.color.color_58aefc));
                break;
            case RIGHT_ABOVE_GRAY_STYLE:
                tvRightAbove.setTextColor(getResources().getColor(R.color.color_f75c43));
                tvRightAbove.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.shape_red_dot_f97676),
                        null, null, null);
                tvRightBottom.setTextColor(getResources().getColor(R.color.color_f75c43));
                break;
        }

        // Both texts are still null at construction, so this block takes effect only when
        // initLayout runs again after setTvRightAboveStyle has stored them.
        if (!TextUtils.isEmpty(rightAboveText) || !TextUtils.isEmpty(rightBottomText)) {
            tvRightAbove.setText(rightAboveText);
            tvRightBottom.setText(rightBottomText);
            tvRightAbove.setVisibility(VISIBLE);
            tvRightBottom.setVisibility(VISIBLE);
        }

        // A real resource id shows the icon and raises the row to the taller icon-row height; -1
        // hides the icon.
        if (leftIconResId != -1) {
            ivLeft.setVisibility(VISIBLE);
            ivLeft.setImageResource(leftIconResId);
            itemView.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.cell_height_with_icon));
        } else {
            ivLeft.setVisibility(GONE);
        }

        // An empty leftText leaves tvLeft as inflated rather than hiding it.
        if (!TextUtils.isEmpty(leftText)) {
            tvLeft.setText(leftText);
            tvLeft.setVisibility(VISIBLE);
        }

        if (!TextUtils.isEmpty(leftBottomText)) {
            tvLeftBottom.setText(leftBottomText);
            tvLeftBottom.setVisibility(VISIBLE);
        }

        if (!TextUtils.isEmpty(etText)) {
            etCell.setVisibility(VISIBLE);
            etCell.setText(etText);
        }

        if (!TextUtils.isEmpty(etHint)) {
            etCell.setVisibility(VISIBLE);
            etCell.setHint(etHint);
        }

        // An empty rightText hides tvRight whatever style was applied above.
        if (!TextUtils.isEmpty(rightText)) {
            tvRight.setVisibility(VISIBLE);
            tvRight.setText(rightText);
        } else {
            tvRight.setVisibility(GONE);
        }

        if (leftDotVisible) {
            tvLeftDot.setVisibility(VISIBLE);
        } else {
            tvLeftDot.setVisibility(GONE);
        }

        // The four separator and shadow views are looked up by id on each use instead of being
        // kept in fields.
        findViewById(R.id.view_line_top).setVisibility(lineTopVisible ? VISIBLE : GONE);
        findViewById(R.id.view_line_bottom).setVisibility(lineBottomVisible ? VISIBLE : GONE);
        findViewById(R.id.view_shadow_top).setVisibility(shadowTopVisible ? VISIBLE : GONE);
        findViewById(R.id.view_shadow_bottom).setVisibility(shadowBottomVisible ? VISIBLE : GONE);
        itemView.setBackgroundColor(backgroundColor);

        // onProgressChanged forwards every change along with the fromUser flag, while
        // onStopTrackingTouch reports the final value once when the finger lifts; seekBarListener
        // may still be null because it is set after construction.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekBarListener != null) {
                    seekBarListener.onProgressChanged(fromUser, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBarListener != null) {
                    seekBarListener.onProgressCommitted(CommonCell.this, seekBar.getProgress());
                }
                // The analytics helper records the seek bar release as a click whether or not a
                // listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
    }

    /**
     * Inflates the progress layout into this cell and rebinds only tvLeft, tvLeftBottom, tvRight
     * and seekBar; the other view fields keep the references from the earlier initLayout.
     */
    private void initProgressLayout() {
        LayoutInflater.from(context).inflate(R.layout.layout_common_cell_progress, this);
        tvLeft = findViewById(R.id.tv_cell_left);
        tvLeftBottom = findViewById(R.id.tv_cell_left_bottom);
        tvRight = findViewById(R.id.tv_cell_right);
        seekBar = findViewById(R.id.seek_bar);
        if (!TextUtils.isEmpty(leftText)) {
            tvLeft.setText(leftText);
            tvLeft.setVisibility(VISIBLE);
        } else {
            // Unlike initLayout, an empty leftText hides tvLeft here.
            tvLeft.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(rightText)) {
            tvRight.setVisibility(VISIBLE);
            tvRight.setText(rightText);
        } else {
            tvRight.setVisibility(GONE);
        }
        // Same forwarding as in initLayout: every change reaches onProgressChanged, and the
        // release reaches onProgressCommitted with this cell.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekBarListener != null) {
                    seekBarListener.onProgressChanged(fromUser, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBarListener != null) {
                    seekBarListener.onProgressCommitted(CommonCell.this, seekBar.getProgress());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
    }

    public void setRightLoadingVisible(boolean visible) {
        if (visible) {
            svLoadingRight.setVisibility(VISIBLE);
        } else {
            svLoadingRight.setVisibility(GONE);
        }
    }

    public TextView getTvCellLeft() {
        return tvLeft;
    }

    public TextView getTvCellLeftBottom() {
        return tvLeftBottom;
    }

    public TextView getTvCellRight() {
        return tvRight;
    }

    public TextView getTvCellRightAbove() {
        return tvRightAbove;
    }

    public TextView getTvCellRightBottom() {
        return tvRightBottom;
    }

    public TextView getTvCellLeftDot() {
        return tvLeftDot;
    }

    public EditText getEtCell() {
        return etCell;
    }

    /**
     * Returns the EditText's live text, so later edits show through the returned object.
     */
    public CharSequence getEtContent() {
        return etCell.getText();
    }

    public View getViewCellItem() {
        return itemView;
    }

    public ImageView getIvCellLeft() {
        return ivLeft;
    }

    public ImageView getIvCellLeftBottom() {
        return ivLeftBottom;
    }

    public ImageView getIvCellRightAdj() {
        return ivRightAdjacent;
    }

    public ImageView getIvCellRight() {
        return ivRight;
    }

    public ImageView getIvCellRightTextLeft() {
        return ivRightTextLeft;
    }

    /**
     * Reflects the last programmatic value or the state after the most recent tap.
     */
    public boolean getIvCellRightSelected() {
        return rightIconSelected;
    }

    /**
     * Returns the stored field, which the overridden setBackgroundColor keeps in step with
     * itemView.
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    public SpinView getSvLoading() {
        return svLoading;
    }

    /**
     * 5 selects the progress layout; any other value runs initLayout again, which reapplies every
     * field, such as texts and icon type, to freshly bound views.
     */
    public void setCellType(int cellType) {
        this.cellType = cellType;
        if (cellType == 5) {
            initProgressLayout();
        } else {
            initLayout();
        }
    }

    /**
     * Unlike the setup in initLayout, NONE here also hides the adjacent and text-left icons,
     * checkbox and switch hide tvRight, and CHECK shows the check image whatever rightIconSelected
     * holds.
     */
    public void setIvCellRight(int type) {
        rightIconType = type;
        switch (rightIconType) {
            case RIGHT_ICON_NONE:
                ivRight.setVisibility(GONE);
                ivRightAdjacent.setVisibility(GONE);
                ivRightTextLeft.setVisibility(GONE);
                break;

            case RIGHT_ICON_CHECKBOX:
                ivRight.setImageResource(rightIconSelected ? R.mipmap.checkbox_selected : R.mipmap.checkbox_unselected);
                ivRight.setPadding(0, 0, 0, 0);
                ivRight.setVisibility(VISIBLE);
                tvRight.setVisibility(GONE);
                setIvRightClickable(true);
                break;

            case RIGHT_ICON_SWITCH:
                ivRight.setImageResource(rightIconSelected ? R.mipmap.switch_on : R.mipmap.switch_off);
                ivRight.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.pxf5), 0);
                ivRight.setVisibility(VISIBLE);
                tvRight.setVisibility(GONE);
                setIvRightClickable(true);
                break;

            case RIGHT_ICON_ARROW:
                ivRight.setImageResource(R.mipmap.cell_arrow_right);
                ivRight.setPadding(getResources().getDimensionPixelSize(R.dimen.px6), 0, 0, 0);
                ivRight.setVisibility(VISIBLE);
                setIvRightClickable(false);
                break;

            // Last case, so no break is needed; codes without a case leave the views untouched
            // apart from storing rightIconType.
            case RIGHT_ICON_CHECK:
                ivRight.setImageResource(R.mipmap.check);
                ivRight.setPadding(0, 0, 0, 0);
                ivRight.setVisibility(VISIBLE);
                setIvRightClickable(false);
        }
    }


    /**
     * Stores the id so the icon survives a later initLayout; -1 hides the icon but does not undo
     * the raised minimum height.
     */
    public void setIvLeftResId(int resId) {
        leftIconResId = resId;
        if (resId != -1) {
            ivLeft.setVisibility(VISIBLE);
            ivLeft.setImageResource(leftIconResId);
            itemView.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.cell_height_with_icon));
        } else {
            ivLeft.setVisibility(GONE);
        }
    }

    /**
     * The bottom icon id is not stored, so a later initLayout does not restore it.
     */
    public void setIvLeftBottomResId(int resId) {
        if (resId != -1) {
            ivLeftBottom.setVisibility(VISIBLE);
            ivLeftBottom.setImageResource(resId);
            itemView.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.cell_height_with_icon));
        } else {
            ivLeftBottom.setVisibility(GONE);
        }
    }

    /**
     * Redraws with the current rightIconType; for example with RIGHT_ICON_CHECK, passing false
     * hides the icon and passing true shows the check mark.
     */
    public void setIvCellRightSelected(boolean selected) {
        setIvRightSelectedWithType(rightIconType, selected);
    }

    /**
     * Always makes the adjacent icon visible; setIvCellRight with RIGHT_ICON_NONE is what hides it
     * again.
     */
    public void setIvCellRightAdj(int res) {
        ivRightAdjacent.setVisibility(VISIBLE);
        ivRightAdjacent.setImageResource(res);
    }

    public void setIvCellRightTextLeftRes(int res) {
        ivRightTextLeft.setVisibility(VISIBLE);
        ivRightTextLeft.setImageResource(res);
    }

    /**
     * Updates the field as well, so the dot state survives a later initLayout.
     */
    public void setTvCellLeftDot(boolean visible) {
        leftDotVisible = visible;
        tvLeftDot.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Shows the dot view without setting leftDotVisible, so a later initLayout applies the stored
     * flag instead.
     */
    public void setTvCellLeftWithDot(String leftText) {
        this.leftText = leftText;
        tvLeft.setText(leftText);
        tvLeft.setVisibility(VISIBLE);
        tvLeftDot.setVisibility(VISIBLE);
    }

    /**
     * Also hides the subtitle, so a subtitle must be set after this call, not before.
     */
    public void setTvCellLeft(String leftText) {
        this.leftText = leftText;
        tvLeft.setText(leftText);
        tvLeft.setVisibility(VISIBLE);
        tvLeftBottom.setVisibility(GONE);
    }

    /**
     * leftText must be non-null because toString is called on it; the original CharSequence, with
     * any spans, is what the view displays.
     */
    public void setTvCellLeft(CharSequence leftText) {
        this.leftText = leftText.toString();
        tvLeft.setText(leftText);
        tvLeft.setVisibility(VISIBLE);
        tvLeftBottom.setVisibility(GONE);
    }

    /**
     * An empty or null value leaves the subtitle view as it was rather than hiding it.
     */
    public void setTvCellLeftBottom(CharSequence leftBottomText) {
        this.leftBottomText = leftBottomText;
        if (!TextUtils.isEmpty(this.leftBottomText)) {
            tvLeftBottom.setText(this.leftBottomText);
            tvLeftBottom.setVisibility(VISIBLE);
        }
    }

    /**
     * Passing -1 resets the text to the RIGHT_TEXT_NONE look before setting the text.
     */
    public void setTvCellRight(String rightText) {
        setTvCellRightStyle(-1, rightText);
    }

    /**
     * -1 picks the px300 dimension as the maximum width; any other value is used as a width in
     * pixels.
     */
    public void setTvCellRightMaxSize(int width) {
        if (width == -1) {
            tvRight.setMaxWidth(tvRight.getContext().getResources().getDimensionPixelOffset(R.dimen.px300));
        } else {
            tvRight.setMaxWidth(width);
        }
    }

    public void setTvCellLeftMaxSize(int width) {
        if (width == -1) {
            tvLeft.setMaxWidth(tvLeft.getContext().getResources().getDimensionPixelOffset(R.dimen.px300));
        } else {
            tvLeft.setMaxWidth(width);
        }
    }

    /**
     * Uses style 0, which takes the default branch, and clears the bottom line to "".
     */
    public void setTvCellRightAbove(String rightAboveText) {
        setTvCellRightAboveStyle(RIGHT_ABOVE_NONE, rightAboveText);
    }

    public void setTvCellRightAboveStyle(int rightAboveType, String rightAboveText) {
        setTvRightAboveStyle(rightAboveType, rightAboveText, "");
    }

    /**
     * The above line is cleared to "" and both lines are still made visible by
     * setTvRightAboveStyle.
     */
    public void setTvCellRightBottomStyle(int rightBottomType, String rightBottomText) {
        setTvRightAboveStyle(rightBottomType, "", rightBottomText);
    }

    /**
     * These four setters change only the views; the visibility fields read by initLayout stay
     * unchanged.
     */
    public void setLineTopVisible(boolean visible) {
        findViewById(R.id.view_line_top).setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLineBottomVisible(boolean visible) {
        findViewById(R.id.view_line_bottom).setVisibility(visible ? VISIBLE : GONE);
    }

    public void setShadowTopVisible(boolean visible) {
        findViewById(R.id.view_shadow_top).setVisibility(visible ? VISIBLE : GONE);
    }

    public void setShadowBottomVisible(boolean visible) {
        findViewById(R.id.view_shadow_bottom).setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Paints itemView rather than the FrameLayout itself and stores the color for
     * getBackgroundColor and later initLayout runs.
     */
    @Override
    public void setBackgroundColor(int bgColor) {
        backgroundColor = bgColor;
        itemView.setBackgroundColor(bgColor);
    }

    /**
     * 配置加载状态
     */
    public void setLoadingVisible(boolean visible) {

        if (visible) {
            svLoading.setVisibility(VISIBLE);
        } else {
            svLoading.setVisibility(GONE);
        }
    }

    /**
     * Returns the cell to a default state: spinner and seek bar hidden, switch redrawn on tap
     * again, and only the bottom separator shown.
     */
    public void resetState() {
        svLoading.setVisibility(GONE);
        seekBar.setVisibility(GONE);
        setChangeSwitchAfterLoading(false);

        findViewById(R.id.view_shadow_bottom).setVisibility(GONE);
        findViewById(R.id.view_shadow_top).setVisibility(GONE);
        findViewById(R.id.view_line_bottom).setVisibility(VISIBLE);
        findViewById(R.id.view_line_top).setVisibility(GONE);
    }

    /**
     * Casts both layout params to LinearLayout.LayoutParams, so itemView and seekBarContainer must
     * sit in a LinearLayout; weight 1 on each splits the free space evenly between the row and the
     * seek bar.
     */
    public void setSeekBarVisible(boolean visible) {
        if (visible) {
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) itemView.getLayoutParams();
            param.weight = 1f;
            itemView.setLayoutParams(param);
            LinearLayout.LayoutParams fparam = (LinearLayout.LayoutParams) seekBarContainer.getLayoutParams();
            fparam.weight = 1f;
            seekBarContainer.setLayoutParams(fparam);
            // The weights are changed on existing params objects, so layout is requested on both
            // views for the new split to take effect.
            itemView.invalidate();
            itemView.requestLayout();
            seekBarContainer.invalidate();
            seekBarContainer.requestLayout();
        }
        // Hiding the seek bar leaves both weights at 1.
        seekBar.setVisibility(visible ? VISIBLE : GONE);
    }


    public SeekBar getSeekBar() {
        return seekBar;
    }

    public void setChangeSwitchAfterLoading(boolean enable) {
        changeSwitchAfterLoading = enable;
    }

    /**
     * Attaching or removing the listener alongside clickable makes onClick receive tvRight taps
     * only while enabled.
     */
    public void setTvRightClickable(boolean clickable) {
        if (clickable) {
            tvRight.setClickable(true);
            tvRight.setOnClickListener(this);
        } else {
            tvRight.setClickable(false);
            tvRight.setOnClickListener(null);
        }
    }

    /**
     * Keeps ivRight and the hot zone in step: both receive taps when enabled, and the hot zone is
     * hidden when disabled so it stops taking touches.
     */
    public void setIvRightClickable(boolean clickable) {
        this.rightClickable = clickable;

        if (clickable) {
            ivRight.setOnClickListener(this);
            rightClickHotZone.setVisibility(VISIBLE);
            rightClickHotZone.setOnClickListener(this);
            ivRight.setClickable(true);
        } else {
            ivRight.setOnClickListener(null);
            rightClickHotZone.setVisibility(GONE);
            rightClickHotZone.setOnClickListener(null);
            ivRight.setClickable(false);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The icon and its hot zone share one branch, so either tap toggles the same state once.
        switch (view.getId()) {
            case R.id.iv_cell_right:
            case R.id.common_right_click_hot_zone:
                onRightIconClick(rightIconType);
                break;
            case R.id.tv_cell_right:
                onRightTextClick(view, rightTextType);
                break;
        }
        // The analytics helper records every click that reaches this cell, including ids without a
        // case above.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Only the stroke and blue styles notify tvRightListener; taps on text of any other style are
     * ignored.
     */
    private void onRightTextClick(View view, int type) {
        switch (type) {
            case RIGHT_TEXT_STROKE:
            case RIGHT_TEXT_BLUE:
                if (tvRightListener != null) {
                    tvRightListener.onTvRightClick(CommonCell.this);
                }
                break;
        }
    }

    /**
     * Checkbox: the state flips and is redrawn before the listener runs. Switch: with
     * changeSwitchAfterLoading = true and the state false, a tap sets the state to true and the
     * listener receives true, but the image stays off until the caller calls
     * setIvCellRightSelected(true).
     */
    private void onRightIconClick(int type) {
        switch (type) {
            case RIGHT_ICON_CHECKBOX:
                rightIconSelected = !rightIconSelected;
                ivRight.setImageResource(rightIconSelected ? R.mipmap.checkbox_selected : R.mipmap.checkbox_unselected);

                if (checkboxListener != null) {
                    checkboxListener.onCheckedChanged(CommonCell.this, rightIconSelected);
                }
                break;

            case RIGHT_ICON_SWITCH:
                rightIconSelected = !rightIconSelected;

                if (!changeSwitchAfterLoading) {
                    ivRight.setImageResource(rightIconSelected ? R.mipmap.switch_on : R.mipmap.switch_off);
                }

                if (switchListener != null) {
                    switchListener.onSwitchChanged(CommonCell.this, rightIconSelected);
                }
                break;

            // An arrow tap does nothing here.
            case RIGHT_ICON_ARROW:
                break;
        }
    }

    public LinearLayout getmCellLeftLayout() {
        return cellLeftLayout;
    }

    /**
     * Stores the style, then sets padding, text size, color and background; NONE and PLAIN set
     * background 0 to remove a shape left by STROKE or BLUE, while STROKE and BLUE hide ivRight
     * and the text-left icon.
     */
    public void setTvCellRightStyle(int rightTextType, String rightText) {
        this.rightTextType = rightTextType;
        switch (this.rightTextType) {
            case RIGHT_TEXT_NONE:
                tvRight.setPadding(0, 0, 0, 0);
                tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelSize(R.dimen.sp16));
                tvRight.setTextColor(getResources().getColor(R.color.item_content_text_color));
                tvRight.setBackgroundResource(0);
                break;

            case RIGHT_TEXT_STROKE:
                tvRight.setPadding(getResources().getDimensionPixelSize(R.dimen.px12),
                        getResources().getDimensionPixelSize(R.dimen.px3),
                        getResources().getDimensionPixelSize(R.dimen.px12),
                        getResources().getDimensionPixelSize(R.dimen.px3));
                tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelSize(R.dimen.sp14));
                tvRight.setTextColor(getResources().getColor(R.color.colorPrimary));
                tvRight.setBackgroundResource(R.drawable.shape_stroke_round_rect);
                ivRight.setVisibility(GONE);
                ivRightTextLeft.setVisibility(GONE);
                break;

            case RIGHT_TEXT_BLUE:
                tvRight.setPadding(getResources().getDimensionPixelSize(R.dimen.px13),
                        getResources().getDimensionPixelSize(R.dimen.px8),
                        getResources().getDimensionPixelSize(R.dimen.px13),
                        getResources().getDimensionPixelSize(R.dimen.px8));
                tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelSize(R.dimen.sp13));
                tvRight.setTextColor(getResources().getColor(R.color.white));
                tvRight.setBackgroundResource(R.drawable.shape_blue_round_rect);
                ivRight.setVisibility(GONE);
                ivRightTextLeft.setVisibility(GONE);
                break;
            case RIGHT_TEXT_PLAIN:
                tvRight.setPadding(0, 0, 0, 0);
                tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelSize(R.dimen.sp16));
                tvRight.setTextColor(getResources().getColor(R.color.colorPrimary));
                tvRight.setBackgroundResource(0);
                break;
            // Any other code, for example RIGHT_TEXT_RED, keeps the current look and only the text
            // step below runs.
            default:
        }
        // An empty rightText hides tvRight and leaves the stored rightText unchanged.
        if (!TextUtils.isEmpty(rightText)) {
            this.rightText = rightText;
            tvRight.setVisibility(VISIBLE);
            tvRight.setText(rightText);
        } else {
            tvRight.setVisibility(GONE);
        }
    }

    /**
     * Sets the type and the selection together, so a caller can turn the right icon into a checked
     * checkbox or a switch that is on in one call.
     */
    public void setIvRightSelectedWithType(int type, boolean selected) {
        rightIconType = type;
        this.rightIconSelected = selected;
        switch (rightIconType) {
            case RIGHT_ICON_NONE:
                ivRight.setVisibility(GONE);
                break;

            case RIGHT_ICON_CHECKBOX:
                ivRight.setImageResource(rightIconSelected ? R.mipmap.checkbox_selected : R.mipmap.checkbox_unselected);
                ivRight.setPadding(0, 0, 0, 0);
                ivRight.setVisibility(VISIBLE);
                tvRight.setVisibility(GONE);
                setIvRightClickable(true);
                break;

            case RIGHT_ICON_SWITCH:
                ivRight.setImageResource(rightIconSelected ? R.mipmap.switch_on : R.mipmap.switch_off);
                ivRight.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.pxf5), 0);
                ivRight.setVisibility(VISIBLE);
                tvRight.setVisibility(GONE);
                setIvRightClickable(true);
                break;

            case RIGHT_ICON_ARROW:
                ivRight.setImageResource(R.mipmap.cell_arrow_right);
                ivRight.setPadding(getResources().getDimensionPixelSize(R.dimen.px6), 0, 0, 0);
                ivRight.setVisibility(VISIBLE);
                setIvRightClickable(false);
                break;
            // CHECK is shown only while selected: for example, selected = false hides ivRight
            // entirely rather than drawing an unchecked image.
            case RIGHT_ICON_CHECK:
                if (rightIconSelected) {
                    ivRight.setImageResource(R.mipmap.check);
                    ivRight.setPadding(0, 0, 0, 0);
                    ivRight.setVisibility(VISIBLE);
                } else {
                    ivRight.setVisibility(GONE);
                }
                setIvRightClickable(false);
        }
    }

    /**
     * Both lines are always made visible, even when one text is "", and the three values are
     * stored so that initLayout can reapply them.
     */
    public void setTvRightAboveStyle(int rightAboveType, String rightAboveText, String rightBottomText) {
        tvRightAbove.setVisibility(View.VISIBLE);
        tvRightBottom.setVisibility(View.VISIBLE);
        tvRightAbove.setText(rightAboveText);
        tvRightBottom.setText(rightBottomText);
        this.rightAboveType = rightAboveType;
        this.rightAboveText = rightAboveText;
        this.rightBottomText = rightBottomText;
        switch (rightAboveType) {
            default:
                tvRightAbove.setTextColor(getResources().getColor(R.color.color_999999));
                tvRightAbove.setCompoundDrawables(null, null, null, null);
                tvRightBottom.setTextColor(getResources().getColor(R.color.color_999999));
                break;
            case RIGHT_ABOVE_BLUE:
                tvRightAbove.setTextColor(getResources().getColor(R.color.color_58aefc));
                tvRightAbove.setCompoundDrawables(null, null, null, null);
                tvRightBottom.setTextColor(getResources().getColor(R.color.color_58aefc));
                break;
            case RIGHT_ABOVE_RED:
                tvRightAbove.setTextColor(getResources().getColor(R.color.color_f75c43));
                tvRightAbove.setCompoundDrawables(null, null, null, null);
                tvRightBottom.setTextColor(getResources().getColor(R.color.color_f75c43));
                break;
            case RIGHT_ABOVE_BLUE_STYLE:
                tvRightAbove.setTextColor(getResources().getColor(R.color.color_58aefc));
                tvRightAbove.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.shape_blue_dot),
                        null, null, null);
                tvRightBottom.setTextColor(getResources().getColor(R.color.color_58aefc));
                break;
            case RIGHT_ABOVE_GRAY_STYLE:
                tvRightAbove.setTextColor(getResources().getColor(R.color.color_f75c43));
                tvRightAbove.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.shape_red_dot_f97676),
                        null, null, null);
                tvRightBottom.setTextColor(getResources().getColor(R.color.color_f75c43));
                break;
        }
    }

    /**
     * The view passed to each listener callback is this cell, along with the new state.
     */
    public interface OnSwitchClickListener {
        void onSwitchChanged(View view, boolean checked);
    }

    public interface OnCheckboxClickListener {
        void onCheckedChanged(View view, boolean checked);
    }

    public void setOnSwitchClickListener(OnSwitchClickListener listener) {
        switchListener = listener;
    }

    public void setOnCheckboxClickListener(OnCheckboxClickListener listener) {
        checkboxListener = listener;
    }

    public void setOnTvRightClickListener(OnTvRightClickListener listener) {
        tvRightListener = listener;
    }

    /**
     * Replaces the cell-level progress listener; the SeekBar keeps the internal listener installed
     * by initLayout, which forwards to this one.
     */
    public void setOnSeekBarChangeListener(OnProgressListener listener) {
        seekBarListener = listener;
    }

    public interface OnTvRightClickListener {
        void onTvRightClick(View view);
    }

    /**
     * onProgressChanged fires on every progress change, whether from the user or from code, while
     * onProgressCommitted fires once each time a touch on the seek bar ends.
     */
    public interface OnProgressListener {
        void onProgressChanged(boolean isProcessFromUser, int progress);

        void onProgressCommitted(CommonCell view, int progress);
    }
}
