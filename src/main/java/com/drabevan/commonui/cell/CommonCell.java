/*
 * A reusable settings-row view built on FrameLayout: it reads its look from the publicCommonCell
 * XML attributes, inflates a shared row layout, and then lets callers reconfigure the left icon
 * and texts, right icon, right text, status texts, divider lines, shadows, loading spinners and
 * seek bar at runtime. Construction runs initAttributes to fill the public state fields, then
 * initCell to inflate the layout, bind the child views and apply those fields to them. Taps on the
 * right icon, its hot zone or the right text go through onClick to handlers that flip
 * ivRightSelected and notify the checkbox, switch or text listener. Seek bar events are forwarded
 * to CellSeekListener. The view-changing setters write to child views bound by initCell, so they
 * can only be used once construction has finished.
 */
package com.drabevan.commonui.cell;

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

import com.drabevan.commonui.R;
import com.evririo.aqara.common.ui.loading.SpinView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CommonCell extends FrameLayout implements View.OnClickListener {
    /**
     * Layout variant. Only setCellType acts on this value, and there only CELL_TYPE_PROGRESS takes
     * a different path.
     */
    public int cellType;
    /**
     * One of the ICON_RIGHT_* values. onClick passes it to handleRightIconClick, so it decides
     * whether a tap toggles a checkbox, toggles a switch or does nothing.
     */
    public int ivRightType;
    /**
     * One of the TV_RIGHT_* values. handleTvRightClick notifies the listener only for the blue
     * pill and outline styles.
     */
    public int tvRightType;
    /**
     * Resource id of the left icon. -1 means no icon, which is also the default when the XML
     * attribute is absent.
     */
    public int leftIconResId;
    /**
     * Applied to cellItemView rather than to this FrameLayout. It defaults to white when the XML
     * does not set it.
     */
    public int backgroundColor;
    /**
     * Checked state shared by the checkbox and switch icons. Each tap flips it before the listener
     * is told, so listeners always receive the new value.
     */
    public boolean ivRightSelected;
    /**
     * These four flags come from XML and are applied once in initCell. The later line and shadow
     * setters change the views directly and do not update the flags.
     */
    public boolean showLineTop;
    public boolean showLineBottom;
    public boolean showShadowTop;
    public boolean showShadowBottom;
    public String textCellLeft;
    /**
     * Held as a CharSequence so that styled text passed to setTvCellLeftBottom keeps its spans.
     */
    public CharSequence textCellLeftBottom;
    public String textCellRight;
    /**
     * textCellRightBottom and textCellRightAbove have no XML attribute. They are only recorded by
     * setDotTypeAndTexts.
     */
    public String textCellRightBottom;
    public String textCellRightAbove;
    /**
     * If either the edit text or the hint is non-empty, initCell reveals etCell.
     */
    public String textCellEdit;
    public String textCellEditHint;
    public boolean showLeftDot;
    /**
     * When true, a switch tap flips ivRightSelected and notifies the listener but leaves the
     * drawable unchanged. The image then changes only when a caller sets it, for example through
     * setIvCellRightSelected.
     */
    public boolean changeSwitchAfterLoading;
    public static final int CELL_TYPE_DEFAULT = 1;
    public static final int CELL_TYPE_SECOND = 2;
    public static final int CELL_TYPE_THIRD = 3;
    public static final int CELL_TYPE_FOURTH = 4;
    public static final int CELL_TYPE_PROGRESS = 5;

    /**
     * The XML integer for public_iv_right_type is read with getInteger and compared against these
     * values, so the attribute must use the same numbers.
     */
    public static final int ICON_RIGHT_NONE = -1;
    public static final int ICON_RIGHT_CHECKBOX = 1;
    public static final int ICON_RIGHT_SWITCH = 2;
    public static final int ICON_RIGHT_ARROW = 3;
    public static final int ICON_RIGHT_CHECKED = 4;

    public static final int TV_RIGHT_NONE = -1;
    public static final int TV_RIGHT_OUTLINE = 1;
    public static final int TV_RIGHT_BLUE_PILL = 2;
    public static final int TV_RIGHT_PLAIN = 3;

    /**
     * DOT_TYPE_NONE is 0, which matches the default value of an int field, so a cell with no dot
     * type set is shown in grey without a dot.
     */
    public static final int DOT_TYPE_NONE = 0;
    public static final int DOT_TYPE_BLUE_TEXT = 1;
    public static final int DOT_TYPE_RED_TEXT = 2;
    public static final int DOT_TYPE_BLUE_DOT = 3;
    public static final int DOT_TYPE_RED_DOT = 4;
    /**
     * No attribute sets this, so it stays DOT_TYPE_NONE until setDotTypeAndTexts stores another
     * value.
     */
    public int dotType;
    /**
     * An extra tap target next to the right icon. It is shown and wired to onClick only while
     * setIvRightClickable(true) is in effect.
     */
    public View rightClickHotZone;
    /**
     * Stored by initAttributes. initCell then uses it to build its LayoutInflater, so
     * initAttributes must run first.
     */
    public Context context;
    public View cellItemView;
    public ImageView ivCellLeft;
    public ImageView ivCellLeftBottom;
    public SpinView loadingSpin;
    public ImageView ivCellRight;
    public ImageView ivCellRightTextLeft;
    public ImageView ivCellRightAdjacent;
    public TextView tvCellLeft;
    public TextView tvLeftDot;
    public TextView tvCellLeftBottom;
    public TextView tvCellRight;
    public TextView tvCellRightAbove;
    public TextView tvCellRightBottom;
    public SpinView spinRight;
    public EditText etCell;
    public SeekBar seekBar;
    public FrameLayout seekBarContainer;
    public LinearLayout cellLeftLayout;
    /**
     * Records the value last passed to setIvRightClickable.
     */
    public boolean rightClickable = true;
    /**
     * Each listener is optional. Every call site checks for null, so an unset listener simply
     * means no callback.
     */
    public CheckboxClickListener checkboxClickListener;
    public SwitchClickListener switchClickListener;
    public CellSeekListener seekBarListener;
    public TvRightClickListener tvRightClickListener;

    public CommonCell(@NonNull Context context) {
        // The shorter constructors chain down to the four-argument one, so every construction path
        // reads the attributes and inflates the layout.
        this(context, null);
    }

    public CommonCell(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonCell(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CommonCell(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The four-argument FrameLayout constructor exists only from API 21 onward.
        super(context, attrs, defStyleAttr, defStyleRes);
        // The order matters: initCell reads the fields and the context that initAttributes fills
        // in.
        initAttributes(context, attrs);
        initCell();
    }


    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        // Passing a null AttributeSet is allowed here; every lookup then returns the default given
        // in the calls below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.publicCommonCell);
        cellType = typedArray.getInteger(R.styleable.publicCommonCell_public_cell_type, CELL_TYPE_DEFAULT);
        ivRightType = typedArray.getInteger(R.styleable.publicCommonCell_public_iv_right_type, ICON_RIGHT_NONE);
        tvRightType = typedArray.getInteger(R.styleable.publicCommonCell_public_tv_right_type, TV_RIGHT_NONE);
        backgroundColor = typedArray.getColor(R.styleable.publicCommonCell_public_cell_background, getResources().getColor(android.R.color.white));
        // getResourceId returns -1 when the attribute is missing, which is the value initCell and
        // setIvLeftResId treat as "hide the icon".
        leftIconResId = typedArray.getResourceId(R.styleable.publicCommonCell_public_iv_cell_left_res_id, -1);
        ivRightSelected = typedArray.getBoolean(R.styleable.publicCommonCell_public_iv_right_selected, false);

        showLineTop = typedArray.getBoolean(R.styleable.publicCommonCell_public_show_line_top, false);
        showLineBottom = typedArray.getBoolean(R.styleable.publicCommonCell_public_show_line_bottom, false);
        showShadowTop = typedArray.getBoolean(R.styleable.publicCommonCell_public_show_shadow_top, false);
        showShadowBottom = typedArray.getBoolean(R.styleable.publicCommonCell_public_show_shadow_bottom, false);

        // getString returns null for absent attributes. The TextUtils.isEmpty checks in initCell
        // treat null as empty.
        textCellLeft = typedArray.getString(R.styleable.publicCommonCell_public_text_cell_left);
        textCellLeftBottom = typedArray.getString(R.styleable.publicCommonCell_public_text_cell_left_bottom);
        textCellRight = typedArray.getString(R.styleable.publicCommonCell_public_text_cell_right);
        textCellEdit = typedArray.getString(R.styleable.publicCommonCell_public_text_cell_edit);
        textCellEditHint = typedArray.getString(R.styleable.publicCommonCell_public_text_cell_edit_hint);
        showLeftDot = typedArray.getBoolean(R.styleable.publicCommonCell_public_show_left_dot, false);

        // The TypedArray is not read after this point, so it is released back to the framework
        // here.
        typedArray.recycle();

    }

    private void initCell() {
        LayoutInflater inflater = LayoutInflater.from(context);

        // Passing this as the root attaches the inflated children to this FrameLayout, which is
        // why the findViewById calls below can find them.
        inflater.inflate(R.layout.public_layout_common_cell, this);

        cellItemView = findViewById(R.id.layout_cell_item);
        ivCellLeft = findViewById(R.id.iv_cell_left);
        ivCellLeftBottom = findViewById(R.id.iv_cell_left_bottom);
        loadingSpin = findViewById(R.id.sv_loading);
        ivCellRight = findViewById(R.id.iv_cell_right);
        rightClickHotZone = findViewById(R.id.common_right_click_hot_zone);
        ivCellRightTextLeft = findViewById(R.id.iv_cell_right_text_left);
        ivCellRightAdjacent = findViewById(R.id.iv_cell_right_adjacent);
        tvCellLeft = findViewById(R.id.tv_cell_left);
        tvLeftDot = findViewById(R.id.tv_left_dot);
        tvCellLeftBottom = findViewById(R.id.tv_cell_left_bottom);
        tvCellRight = findViewById(R.id.tv_cell_right);
        tvCellRightAbove = findViewById(R.id.tv_cell_right_above);
        tvCellRightBottom = findViewById(R.id.tv_cell_right_bottom);
        spinRight = findViewById(R.id.sv_loading_right);
        etCell = findViewById(R.id.et_cell_left);
        seekBarContainer = findViewById(R.id.fl_seekbar_container);
        seekBar = findViewById(R.id.seek_bar);
        cellLeftLayout = findViewById(R.id.cell_left_layout);

        //  初始化右侧图标的位置、样式等属性
        switch (ivRightType) {
            case ICON_RIGHT_CHECKBOX:
                ivCellRight.setImageResource(ivRightSelected ? R.mipmap.public_checkbox_selected : R.mipmap.public_checkbox_unselected);
                ivCellRight.setPadding(0, 0, 0, 0);
                ivCellRight.setVisibility(VISIBLE);
                setIvRightClickable(true);

                break;

            case ICON_RIGHT_SWITCH:
                ivCellRight.setImageResource(ivRightSelected ? R.drawable.public_switch_on : R.drawable.public_switch_off);
                // Only the switch gets right padding, and only the arrow gets left padding, so
                // each icon sits at its own offset from the edge.
                ivCellRight.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.pxf5), 0);
                ivCellRight.setVisibility(VISIBLE);
                setIvRightClickable(true);

                break;

            case ICON_RIGHT_ARROW:
                ivCellRight.setImageResource(R.drawable.public_cell_arrow_right);
                ivCellRight.setPadding(getResources().getDimensionPixelSize(R.dimen.px6), 0, 0, 0);

                ivCellRight.setVisibility(VISIBLE);
                setIvRightClickable(false);

                break;

            case ICON_RIGHT_NONE:
                ivCellRight.setVisibility(GONE);
                break;

        }

        // 初始化右侧文本的样式等
        switch (tvRightType) {
            case TV_RIGHT_BLUE_PILL:
                tvCellRight.setPadding(getResources().getDimensionPixelSize(R.dimen.px13), getResources().getDimensionPixelSize(R.dimen.px8), getResources().getDimensionPixelSize(R.dimen.px13), getResources().getDimensionPixelSize(R.dimen.px8));
                // getDimensionPixelSize returns pixels, so the text size is set in COMPLEX_UNIT_PX
                // to avoid scaling it a second time.
                tvCellRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp13));
                tvCellRight.setTextColor(getResources().getColor(android.R.color.white));
                tvCellRight.setBackgroundResource(R.drawable.public_shape_blue_round_rect);

                tvCellRight.setOnClickListener(this);
                break;

            case TV_RIGHT_OUTLINE:
                tvCellRight.setPadding(getResources().getDimensionPixelSize(R.dimen.px12), getResources().getDimensionPixelSize(R.dimen.px3), getResources().getDimensionPixelSize(R.dimen.px12), getResources().getDimensionPixelSize(R.dimen.px3));
                tvCellRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp14));
                tvCellRight.setTextColor(getResources().getColor(R.color.public_colorPrimary));
                tvCellRight.setBackgroundResource(R.drawable.public_shape_stroke_round_rect);

                tvCellRight.setOnClickListener(this);
                break;

            case TV_RIGHT_NONE:
                tvCellRight.setPadding(0, 0, 0, 0);
                tvCellRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp16));
                tvCellRight.setTextColor(getResources().getColor(R.color.public_color_999999));
                break;
        }

        // During construction dotType is still 0, so the grey DOT_TYPE_NONE branch runs. The same
        // colour table is repeated in setDotTypeAndTexts.
        switch (dotType) {
            case DOT_TYPE_BLUE_TEXT:
                tvCellRightAbove.setTextColor(getResources().getColor(R.color.public_color_58aefc));
                // setCompoundDrawables with nulls removes any dot left over from an earlier dot
                // type.
                tvCellRightAbove.setCompoundDrawables(null, null, null, null);
                tvCellRightBottom.setTextColor(getResources().getColor(R.color.public_color_58aefc));
                break;
            case DOT_TYPE_RED_TEXT:
                tvCellRightAbove.setTextColor(getResources().getColor(R.color.public_color_f75c43));
                tvCellRightAbove.setCompoundDrawables(null, null, null, null);
                tvCellRightBottom.setTextColor(getResources().getColor(R.color.public_color_f75c43));
                break;
            case DOT_TYPE_BLUE_DOT:
                tvCellRightAbove.setTextColor(getResources().getColor(R.color.public_color_58aefc));
                // The WithIntrinsicBounds variant sizes the dot to the drawable's own dimensions;
                // plain setCompoundDrawables would need bounds set first.
                tvCellRightAbove.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.public_shape_blue_dot), null, null, null);
                tvCellRightBottom.setTextColor(getResources().getColor(R.color.public_color_58aefc));
                break;
            case DOT_TYPE_RED_DOT:
                tvCellRightAbove.setTextColor(getResources().getColor(R.color.public_color_f75c43));
                tvCellRightAbove.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.public_shape_red_dot_f97676), null, null, null);
                tvCellRightBottom.setTextColor(getResources().getColor(R.color.public_color_f75c43));
                break;
            case DOT_TYPE_NONE:
            default:
                tvCellRightAbove.setTextColor(getResources().getColor(R.color.public_color_999999));
                tvCellRightAbove.setCompoundDrawables(null, null, null, null);
                tvCellRightBottom.setTextColor(getResources().getColor(R.color.public_color_999999));
                break;
        }


        // Both status texts become visible when either the right text or the stored bottom text is
        // non-empty. Otherwise they keep the layout's own visibility.
        if (!TextUtils.isEmpty(textCellRight) || !TextUtils.isEmpty(textCellRightBottom)) {
            tvCellRightAbove.setText(textCellRightAbove);
            tvCellRightBottom.setText(textCellRightBottom);
            tvCellRightAbove.setVisibility(VISIBLE);
            tvCellRightBottom.setVisibility(VISIBLE);
        }
        // 初始化CellItem左侧图标的资源等
        if (leftIconResId != -1) {
            ivCellLeft.setVisibility(VISIBLE);
            ivCellLeft.setImageResource(leftIconResId);
            // A row with a left icon is given a taller minimum height.
            cellItemView.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.public_cell_height_with_icon));
        } else {
            ivCellLeft.setVisibility(GONE);
        }

        // 初始化CellItem左侧文本等
        if (!TextUtils.isEmpty(textCellLeft)) {
            tvCellLeft.setText(textCellLeft);
            tvCellLeft.setVisibility(VISIBLE);
        }
        if (!TextUtils.isEmpty(textCellLeftBottom)) {
            tvCellLeftBottom.setText(textCellLeftBottom);
            tvCellLeftBottom.setVisibility(VISIBLE);
        }
        if (!TextUtils.isEmpty(textCellEdit)) {
            etCell.setVisibility(VISIBLE);
            etCell.setText(textCellEdit);

        }
        if (!TextUtils.isEmpty(textCellEditHint)) {
            etCell.setVisibility(VISIBLE);
            etCell.setHint(textCellEditHint);

        }
        // Unlike the left texts, the right text is explicitly hidden when empty.
        if (!TextUtils.isEmpty(textCellRight)) {
            tvCellRight.setVisibility(VISIBLE);
            tvCellRight.setText(textCellRight);
        } else {
            tvCellRight.setVisibility(GONE);
        }

        if (showLeftDot) {
            tvLeftDot.setVisibility(VISIBLE);
        } else {
            tvLeftDot.setVisibility(GONE);
        }

        findViewById(R.id.view_line_top).setVisibility(showLineTop ? View.VISIBLE : View.GONE);

        findViewById(R.id.view_line_bottom).setVisibility(showLineBottom ? View.VISIBLE : View.GONE);

        findViewById(R.id.view_shadow_top).setVisibility(showShadowTop ? View.VISIBLE : View.GONE);

        findViewById(R.id.view_shadow_bottom).setVisibility(showShadowBottom ? View.VISIBLE : View.GONE);

        // The colour goes on the inner row view, so the line and shadow views around it are not
        // tinted.
        cellItemView.setBackgroundColor(backgroundColor);

        // Progress changes are forwarded on every update, including programmatic ones where
        // fromUser is false. onStopTrackingTouch reports the final value together with this cell.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekBarListener != null) {
                    seekBarListener.onSeekProgressChanged(fromUser, progress);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBarListener != null) {
                    seekBarListener.onSeekStop(CommonCell.this, seekBar.getProgress());
                }
                // Each time a drag ends, the seek bar is reported to the SensorsData auto-track
                // helper as a click.
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
    }

    /**
     * Builds the progress-row layout used when setCellType is given CELL_TYPE_PROGRESS. Only the
     * four fields below are looked up; the other view fields keep the views bound earlier.
     */
    private void initProgressCell() {
        LayoutInflater inflater = LayoutInflater.from(context);

        inflater.inflate(R.layout.public_layout_common_cell_progress, this);
        tvCellLeft = findViewById(R.id.tv_cell_left);
        tvCellLeftBottom = findViewById(R.id.tv_cell_left_bottom);
        tvCellRight = findViewById(R.id.tv_cell_right);
        seekBar = findViewById(R.id.seek_bar);

        // Here the left text is hidden when empty, whereas initCell leaves it as the layout
        // defines it.
        if (!TextUtils.isEmpty(textCellLeft)) {
            tvCellLeft.setText(textCellLeft);
            tvCellLeft.setVisibility(VISIBLE);
        } else {
            tvCellLeft.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(textCellRight)) {
            tvCellRight.setVisibility(VISIBLE);
            tvCellRight.setText(textCellRight);
        } else {
            tvCellRight.setVisibility(GONE);
        }

        // Uses the same forwarding as initCell, so CellSeekListener behaves identically for both
        // layouts.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekBarListener != null) {
                    seekBarListener.onSeekProgressChanged(fromUser, progress);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBarListener != null) {
                    seekBarListener.onSeekStop(CommonCell.this, seekBar.getProgress());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
    }

    /**
     * Both the right icon and the right hot zone call this listener, and both reach
     * handleRightIconClick.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_cell_right || id == R.id.common_right_click_hot_zone) {
            handleRightIconClick(ivRightType);

        } else if (id == R.id.tv_cell_right) {
            handleTvRightClick(view, tvRightType);

        }
        // Every click is tracked after it is handled, including clicks that have no matching
        // branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Example: a switch with ivRightSelected false and changeSwitchAfterLoading true. A tap sets
     * the flag to true, leaves the "off" image in place and calls onSwitchClick with true. The
     * caller then calls setIvCellRightSelected(true) to show "on", or
     * setIvCellRightSelected(false) to roll back.
     */
    private void handleRightIconClick(int ivRightType) {
        switch (ivRightType) {
            case ICON_RIGHT_CHECKBOX:
                ivRightSelected = !ivRightSelected;
                // The checkbox always redraws immediately; only the switch honours
                // changeSwitchAfterLoading.
                ivCellRight.setImageResource(ivRightSelected ? R.mipmap.public_checkbox_selected : R.mipmap.public_checkbox_unselected);
                if (checkboxClickListener != null) {
                    checkboxClickListener.onCheckboxClick(this, ivRightSelected);
                }
                break;

            case ICON_RIGHT_SWITCH:
                ivRightSelected = !ivRightSelected;
                if (!changeSwitchAfterLoading) {
                    ivCellRight.setImageResource(ivRightSelected ? R.drawable.public_switch_on : R.drawable.public_switch_off);
                }
                if (switchClickListener != null) {
                    switchClickListener.onSwitchClick(this, ivRightSelected);
                }
                break;

            // The arrow type has no tap behaviour, and setIvRightClickable(false) keeps it from
            // being wired at all.
            case ICON_RIGHT_ARROW:

                break;

            default:
                break;
        }
    }

    /**
     * Only the pill and outline styles notify the listener. For TV_RIGHT_PLAIN and TV_RIGHT_NONE a
     * tap does nothing, even when setTvRightClickable(true) has wired the view.
     */
    private void handleTvRightClick(View view, int tvRightType) {
        switch (tvRightType) {
            case TV_RIGHT_BLUE_PILL:
            case TV_RIGHT_OUTLINE:
                if (tvRightClickListener != null) {
                    tvRightClickListener.onTvRightClick(this);
                }
                break;

            case TV_RIGHT_NONE:

                break;

            default:

        }
    }

    /**
     * Returns the row to a baseline look: left spinner and seek bar hidden, deferred switch
     * drawing turned off, both shadows and the top line hidden, and the bottom line shown. The
     * right spinner is left untouched.
     */
    public void resetLoadingState() {
        loadingSpin.setVisibility(GONE);
        seekBar.setVisibility(GONE);
        setChangeSwitchAfterLoading(false);
        findViewById(R.id.view_shadow_bottom).setVisibility(GONE);
        findViewById(R.id.view_shadow_top).setVisibility(GONE);
        findViewById(R.id.view_line_bottom).setVisibility(VISIBLE);
        findViewById(R.id.view_line_top).setVisibility(GONE);
    }

    public void setShadowBottomVisible(boolean visible) {
        findViewById(R.id.view_shadow_bottom).setVisibility(visible ? VISIBLE : GONE);
    }

    public void setShadowTopVisible(boolean visible) {
        findViewById(R.id.view_shadow_top).setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Controls the left spinner (sv_loading). setRightLoadingVisible controls the separate right
     * spinner.
     */
    public void setLoadingVisible(boolean loadingVisible) {
        if (loadingVisible) {
            loadingSpin.setVisibility(VISIBLE);
        } else {
            loadingSpin.setVisibility(GONE);
        }
    }

    public void setRightLoadingVisible(boolean loadingVisible) {
        if (loadingVisible) {
            spinRight.setVisibility(VISIBLE);
        } else {
            spinRight.setVisibility(GONE);
        }
    }

    public void setSeekBarVisible(boolean seekBarVisible) {
        if (seekBarVisible) {
            // The casts require that both views sit directly inside a LinearLayout; any other
            // parent makes them throw ClassCastException.
            LinearLayout.LayoutParams cellParams = (LinearLayout.LayoutParams) cellItemView.getLayoutParams();
            // Giving both views weight 1 makes them split the parent's free space equally.
            cellParams.weight = 1;
            cellItemView.setLayoutParams(cellParams);

            LinearLayout.LayoutParams seekBarParams = (LinearLayout.LayoutParams) seekBarContainer.getLayoutParams();
            seekBarParams.weight = 1;
            seekBarContainer.setLayoutParams(seekBarParams);

            // Changed layout params only take effect after a new layout pass, hence requestLayout
            // on both views.
            cellItemView.invalidate();
            cellItemView.requestLayout();
            seekBarContainer.invalidate();
            seekBarContainer.requestLayout();
        }
        // Hiding only changes the seek bar's visibility; the weights set when showing it stay at
        // 1.
        seekBar.setVisibility(seekBarVisible ? VISIBLE : GONE);
    }


    /**
     * Re-runs the matching init method with the current field values, which inflates a layout into
     * this view again.
     */
    public void setCellType(int cellType) {
        this.cellType = cellType;
        if (cellType == CELL_TYPE_PROGRESS) {
            initProgressCell();
        } else {
            initCell();
        }
    }

    /**
     * Overridden so that the colour lands on cellItemView and is remembered for
     * getBackgroundColor. This FrameLayout's own background is not changed.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        cellItemView.setBackgroundColor(backgroundColor);
    }

    public void setChangeSwitchAfterLoading(boolean changeSwitchAfterLoading) {
        this.changeSwitchAfterLoading = changeSwitchAfterLoading;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public EditText getEtCell() {
        return etCell;
    }

    /**
     * Returns the EditText's current Editable, so the result reflects what the user has typed so
     * far.
     */
    public CharSequence getEtContent() {
        return etCell.getText();
    }

    public ImageView getIvCellLeft() {
        return ivCellLeft;
    }

    public ImageView getIvCellLeftBottom() {
        return ivCellLeftBottom;
    }

    public ImageView getIvCellRight() {
        return ivCellRight;
    }

    public ImageView getIvCellRightAdj() {
        return ivCellRightAdjacent;
    }

    /**
     * Reports the flipped state even when changeSwitchAfterLoading left the switch image
     * unchanged.
     */
    public boolean getIvCellRightSelected() {
        return ivRightSelected;
    }

    public ImageView getIvCellRightTextLeft() {
        return ivCellRightTextLeft;
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public SpinView getSvLoading() {
        return loadingSpin;
    }

    public TextView getTvCellLeft() {
        return tvCellLeft;
    }

    public TextView getTvCellLeftBottom() {
        return tvCellLeftBottom;
    }

    public TextView getTvCellLeftDot() {
        return tvLeftDot;
    }

    public TextView getTvCellRight() {
        return tvCellRight;
    }

    public TextView getTvCellRightAbove() {
        return tvCellRightAbove;
    }

    public TextView getTvCellRightBottom() {
        return tvCellRightBottom;
    }

    public View getViewCellItem() {
        return cellItemView;
    }

    public LinearLayout getmCellLeftLayout() {
        return cellLeftLayout;
    }

    /**
     * change CellItem left icon, -1 hides it
     */
    public void setIvLeftResId(int resId) {
        leftIconResId = resId;
        if (leftIconResId != -1) {
            ivCellLeft.setVisibility(VISIBLE);
            ivCellLeft.setImageResource(leftIconResId);
            // Showing an icon raises the minimum height, but hiding it later does not lower it
            // again.
            cellItemView.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.public_cell_height_with_icon));
        } else {
            ivCellLeft.setVisibility(GONE);
        }
    }

    /**
     * change CellItem left bottom icon, -1 hides it
     */
    public void setIvLeftBottomResId(int resId) {
        if (resId != -1) {
            ivCellLeftBottom.setVisibility(VISIBLE);
            ivCellLeftBottom.setImageResource(resId);
            // Shares the taller minimum height with the main left icon.
            cellItemView.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.public_cell_height_with_icon));
        } else {
            ivCellLeftBottom.setVisibility(GONE);
        }
    }

    /**
     * Differs from initCell's switch in three ways. Checkbox and switch also hide the right text.
     * ICON_RIGHT_CHECKED always shows the tick. NONE also hides the adjacent and text-left icons.
     * The current ivRightSelected value picks the checkbox or switch image.
     */
    public void setIvCellRight(int type) {
        ivRightType = type;
        //  初始化右侧图标的位置、样式等属性
        switch (ivRightType) {
            case ICON_RIGHT_CHECKBOX:
                ivCellRight.setImageResource(ivRightSelected ? R.mipmap.public_checkbox_selected : R.mipmap.public_checkbox_unselected);
                ivCellRight.setPadding(0, 0, 0, 0);
                ivCellRight.setVisibility(VISIBLE);
                tvCellRight.setVisibility(GONE);

                setIvRightClickable(true);

                break;

            case ICON_RIGHT_SWITCH:
                ivCellRight.setImageResource(ivRightSelected ? R.drawable.public_switch_on : R.drawable.public_switch_off);
                ivCellRight.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.pxf5), 0);
                ivCellRight.setVisibility(VISIBLE);
                tvCellRight.setVisibility(GONE);

                setIvRightClickable(true);

                break;

            case ICON_RIGHT_ARROW:
                ivCellRight.setImageResource(R.drawable.public_cell_arrow_right);
                ivCellRight.setPadding(getResources().getDimensionPixelSize(R.dimen.px6), 0, 0, 0);

                ivCellRight.setVisibility(VISIBLE);
                setIvRightClickable(false);

                break;

            // The tick is shown whatever ivRightSelected holds. setIvRightTypeAndSelected shows it
            // only when selected.
            case ICON_RIGHT_CHECKED:
                ivCellRight.setImageResource(R.drawable.public_check);
                ivCellRight.setPadding(0, 0, 0, 0);
                ivCellRight.setVisibility(VISIBLE);
                setIvRightClickable(false);
                break;

            case ICON_RIGHT_NONE:
                ivCellRight.setVisibility(GONE);
                ivCellRightAdjacent.setVisibility(GONE);
                ivCellRightTextLeft.setVisibility(GONE);
                break;

        }
    }

    /**
     * Keeps the current type and redraws the icon to match the new state without calling any
     * listener. This is how a caller completes a switch tap made while changeSwitchAfterLoading is
     * on.
     */
    public void setIvCellRightSelected(boolean ivRightSelected) {
        setIvRightTypeAndSelected(ivRightType, ivRightSelected);
    }

    /**
     * show ivCellRightAdjacent with the given icon resource
     */
    public void setIvCellRightAdj(int resId) {
        ivCellRightAdjacent.setVisibility(VISIBLE);
        ivCellRightAdjacent.setImageResource(resId);
    }

    /**
     * Only setIvCellRight with NONE or setTvRightType with pill or outline hides this icon again.
     */
    public void setIvCellRightTextLeftRes(int resId) {
        ivCellRightTextLeft.setVisibility(VISIBLE);
        ivCellRightTextLeft.setImageResource(resId);
    }

    /**
     * 右侧图标是否可点击（true时点击回调复选框或开关监听）
     */
    public void setIvRightClickable(boolean clickable) {
        rightClickable = clickable;
        // The icon and the hot zone are wired together so that a tap on either reaches onClick.
        // When not clickable, the hot zone is set to GONE so it receives no touches.
        if (clickable) {
            ivCellRight.setOnClickListener(this);
            rightClickHotZone.setVisibility(VISIBLE);
            rightClickHotZone.setOnClickListener(this);
            ivCellRight.setClickable(true);


        } else {
            ivCellRight.setOnClickListener(null);
            rightClickHotZone.setVisibility(GONE);
            rightClickHotZone.setOnClickListener(null);

            ivCellRight.setClickable(false);

        }
    }

    public void setLineBottomVisible(boolean lineBottomVisible) {
        findViewById(R.id.view_line_bottom).setVisibility(lineBottomVisible ? VISIBLE : GONE);
    }

    public void setLineTopVisible(boolean lineTopVisible) {
        findViewById(R.id.view_line_top).setVisibility(lineTopVisible ? VISIBLE : GONE);
    }

    /**
     * Each setter replaces the single stored listener. Passing null stops the callbacks.
     */
    public void setOnCheckboxClickListener(CheckboxClickListener checkboxClickListener) {
        this.checkboxClickListener = checkboxClickListener;
    }

    public void setOnSeekBarChangeListener(CellSeekListener cellSeekBarListener) {
        this.seekBarListener = cellSeekBarListener;
    }

    public void setOnSwitchClickListener(SwitchClickListener switchClickListener) {
        this.switchClickListener = switchClickListener;
    }

    public void setOnTvRightClickListener(TvRightClickListener tvRightClickListener) {
        this.tvRightClickListener = tvRightClickListener;
    }

    /**
     * The argument must not be null, because of the toString call. The field keeps a plain string,
     * while the view receives the original text with any spans. This also hides the left bottom
     * text, so call setTvCellLeftBottom afterwards if both are needed.
     */
    public void setTvCellLeft(CharSequence tvCellLeft) {
        this.textCellLeft = tvCellLeft.toString();
        this.tvCellLeft.setText(tvCellLeft);
        this.tvCellLeft.setVisibility(VISIBLE);
        tvCellLeftBottom.setVisibility(GONE);
    }

    public void setTvCellLeft(String tvCellLeft) {
        this.textCellLeft = tvCellLeft;
        this.tvCellLeft.setText(tvCellLeft);
        this.tvCellLeft.setVisibility(VISIBLE);
        tvCellLeftBottom.setVisibility(GONE);
    }

    /**
     * An empty value is stored but does not hide the view, so text shown earlier stays on screen.
     */
    public void setTvCellLeftBottom(CharSequence tvCellLeftBottom) {
        this.textCellLeftBottom = tvCellLeftBottom;
        if (!TextUtils.isEmpty(textCellLeftBottom)) {
            this.tvCellLeftBottom.setText(this.textCellLeftBottom);
            this.tvCellLeftBottom.setVisibility(VISIBLE);
        }
    }

    public void setTvCellLeftDot(boolean leftDot) {
        showLeftDot = leftDot;
        tvLeftDot.setVisibility(leftDot ? VISIBLE : GONE);
    }

    /**
     * 设置左侧文本最大宽度
     *
     * @param maxWidth 最大宽度，-1时使用默认值
     */
    public void setTvCellLeftMaxSize(int maxWidth) {
        if (maxWidth == -1) {//默认使用px300
            tvCellLeft.setMaxWidth(tvCellLeft.getContext().getResources().getDimensionPixelOffset(R.dimen.px300));
        } else {
            // Any other value is used as pixels, since setMaxWidth works in pixels.
            tvCellLeft.setMaxWidth(maxWidth);
        }
    }

    /**
     * Shows the dot without updating showLeftDot. Unlike setTvCellLeft, it leaves the left bottom
     * text as it is.
     */
    public void setTvCellLeftWithDot(String tvCellLeft) {
        this.textCellLeft = tvCellLeft;
        this.tvCellLeft.setText(tvCellLeft);
        this.tvCellLeft.setVisibility(VISIBLE);
        tvLeftDot.setVisibility(VISIBLE);
    }

    /**
     * Resets the text to the NONE style, replacing any pill or outline look. A click listener
     * wired earlier stays attached, but handleTvRightClick ignores NONE.
     */
    public void setTvCellRight(String tvCellRight) {
        setTvRightType(TV_RIGHT_NONE, tvCellRight);

    }

    /**
     * Because it goes through setDotTypeAndTexts, this also clears the bottom status text and
     * resets the dot type to NONE.
     */
    public void setTvCellRightAbove(String tvCellRightAbove) {
        setTvCellRightAboveWithType(DOT_TYPE_NONE, tvCellRightAbove);
    }

    public void setTvCellRightAboveWithType(int dotType, String tvCellRightAbove) {
        setDotTypeAndTexts(dotType, tvCellRightAbove, "");
    }

    /**
     * Likewise clears the above status text.
     */
    public void setTvCellRightBottomWithType(int dotType, String tvCellRightBottom) {

        setDotTypeAndTexts(dotType, "", tvCellRightBottom);
    }

    /**
     * Example: (DOT_TYPE_RED_DOT, "Offline", "") makes both views visible, shows "Offline" in red
     * with a red dot drawn at its start, and leaves the bottom view empty but red. Dot types
     * outside 0 to 4 fall through to the grey default.
     */
    public void setDotTypeAndTexts(int dotType, String tvCellRightAbove, String tvCellRightBottom){
        this.tvCellRightAbove.setVisibility(VISIBLE);
        this.tvCellRightBottom.setVisibility(VISIBLE);
        this.tvCellRightAbove.setText(tvCellRightAbove);
        this.tvCellRightBottom.setText(tvCellRightBottom);

        this.dotType = dotType;
        this.textCellRightAbove = tvCellRightAbove;
        this.textCellRightBottom = tvCellRightBottom;
        switch (this.dotType) {
            case DOT_TYPE_BLUE_TEXT:
                this.tvCellRightAbove.setTextColor(this.getResources().getColor(R.color.public_color_58aefc));
                this.tvCellRightAbove.setCompoundDrawables(null, null, null, null);
                this.tvCellRightBottom.setTextColor(this.getResources().getColor(R.color.public_color_58aefc));
                break;
            case DOT_TYPE_RED_TEXT:
                this.tvCellRightAbove.setTextColor(this.getResources().getColor(R.color.public_color_f75c43));
                this.tvCellRightAbove.setCompoundDrawables(null, null, null, null);
                this.tvCellRightBottom.setTextColor(this.getResources().getColor(R.color.public_color_f75c43));
                break;
            case DOT_TYPE_BLUE_DOT:
                this.tvCellRightAbove.setTextColor(this.getResources().getColor(R.color.public_color_58aefc));
                this.tvCellRightAbove.setCompoundDrawablesWithIntrinsicBounds(this.getResources().getDrawable(R.drawable.public_shape_blue_dot), null, null, null);
                this.tvCellRightBottom.setTextColor(this.getResources().getColor(R.color.public_color_58aefc));
                break;
            case DOT_TYPE_RED_DOT:
                this.tvCellRightAbove.setTextColor(this.getResources().getColor(R.color.public_color_f75c43));
                this.tvCellRightAbove.setCompoundDrawablesWithIntrinsicBounds(this.getResources().getDrawable(R.drawable.public_shape_red_dot_f97676), null, null, null);
                this.tvCellRightBottom.setTextColor(this.getResources().getColor(R.color.public_color_f75c43));
                break;
            case DOT_TYPE_NONE:
            default:
                this.tvCellRightAbove.setTextColor(this.getResources().getColor(R.color.public_color_999999));
                this.tvCellRightAbove.setCompoundDrawables(null, null, null, null);
                this.tvCellRightBottom.setTextColor(this.getResources().getColor(R.color.public_color_999999));
                break;
        }
    }
    /**
     * 设置右侧文本最大宽度
     *
     * @param maxWidth 最大宽度，-1时使用默认值
     */
    public void setTvCellRightMaxSize(int maxWidth) {
        // The inline comment's default is read from the px300 dimension resource.
        if (maxWidth == -1) {//默认使用px300
            tvCellRight.setMaxWidth(tvCellRight.getContext().getResources().getDimensionPixelOffset(R.dimen.px300));
        } else {
            tvCellRight.setMaxWidth(maxWidth);
        }
    }

    /**
     * 右侧文本是否可点击（true时点击回调TvRightClickListener）
     */
    public void setTvRightClickable(boolean clickable) {
        // This only wires or unwires the listener. Whether a tap notifies anyone still depends on
        // tvRightType in handleTvRightClick.
        if (clickable) {
            this.tvCellRight.setClickable(true);
            this.tvCellRight.setOnClickListener(this);
        } else {
            this.tvCellRight.setClickable(false);
            this.tvCellRight.setOnClickListener(null);

        }
    }

    /**
     * The pill and outline branches here hide the right and text-left icons but, unlike initCell,
     * do not register a click listener. Call setTvRightClickable(true) to receive taps.
     */
    public void setTvRightType(int type, String tvRight) {
        this.tvRightType = type;
        switch (tvRightType) {
            case TV_RIGHT_BLUE_PILL:
                tvCellRight.setPadding(getResources().getDimensionPixelSize(R.dimen.px13), getResources().getDimensionPixelSize(R.dimen.px8), getResources().getDimensionPixelSize(R.dimen.px13), getResources().getDimensionPixelSize(R.dimen.px8));
                tvCellRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp13));
                tvCellRight.setTextColor(getResources().getColor(android.R.color.white));
                tvCellRight.setBackgroundResource(R.drawable.public_shape_blue_round_rect);

                ivCellRight.setVisibility(GONE);
                ivCellRightTextLeft.setVisibility(GONE);

                break;

            case TV_RIGHT_OUTLINE:
                tvCellRight.setPadding(getResources().getDimensionPixelSize(R.dimen.px12), getResources().getDimensionPixelSize(R.dimen.px3), getResources().getDimensionPixelSize(R.dimen.px12), getResources().getDimensionPixelSize(R.dimen.px3));
                tvCellRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp14));
                tvCellRight.setTextColor(getResources().getColor(R.color.public_colorPrimary));
                tvCellRight.setBackgroundResource(R.drawable.public_shape_stroke_round_rect);

                ivCellRight.setVisibility(GONE);
                ivCellRightTextLeft.setVisibility(GONE);

                break;

            case TV_RIGHT_NONE:
                tvCellRight.setPadding(0, 0, 0, 0);
                tvCellRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp16));
                tvCellRight.setTextColor(getResources().getColor(R.color.public_color_777777));
                // Resource id 0 removes any pill or outline background left from an earlier style.
                tvCellRight.setBackgroundResource(0);

                break;
            case TV_RIGHT_PLAIN:
                tvCellRight.setPadding(0, 0, 0, 0);
                tvCellRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp16));
                tvCellRight.setTextColor(getResources().getColor(R.color.public_colorPrimary));
                tvCellRight.setBackgroundResource(0);
                break;
        }
        // The text field is updated only for non-empty input. An empty value hides the view but
        // keeps the previously stored text.
        if (!TextUtils.isEmpty(tvRight)) {
            this.textCellRight = tvRight;
            this.tvCellRight.setVisibility(VISIBLE);
            this.tvCellRight.setText(tvRight);
        } else {
            this.tvCellRight.setVisibility(GONE);
        }
    }

    /**
     * Sets the type and state together and redraws without calling listeners. For
     * ICON_RIGHT_CHECKED the tick appears only when selected, and the icon is never clickable.
     */
    public void setIvRightTypeAndSelected(int ivRightType, boolean ivRightSelected) {
        this.ivRightType = ivRightType;
        this.ivRightSelected = ivRightSelected;

        //  初始化右侧图标的位置、样式等属性
        switch (this.ivRightType) {
            case ICON_RIGHT_CHECKBOX:
                ivCellRight.setImageResource(this.ivRightSelected ? R.mipmap.public_checkbox_selected : R.mipmap.public_checkbox_unselected);
                ivCellRight.setPadding(0, 0, 0, 0);
                ivCellRight.setVisibility(VISIBLE);
                tvCellRight.setVisibility(GONE);

                setIvRightClickable(true);

                break;

            case ICON_RIGHT_SWITCH:
                ivCellRight.setImageResource(this.ivRightSelected ? R.drawable.public_switch_on : R.drawable.public_switch_off);
                ivCellRight.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.pxf5), 0);
                ivCellRight.setVisibility(VISIBLE);
                tvCellRight.setVisibility(GONE);

                setIvRightClickable(true);

                break;

            case ICON_RIGHT_ARROW:
                ivCellRight.setImageResource(R.drawable.public_cell_arrow_right);
                ivCellRight.setPadding(getResources().getDimensionPixelSize(R.dimen.px6), 0, 0, 0);

                ivCellRight.setVisibility(VISIBLE);
                setIvRightClickable(false);

                break;

            case ICON_RIGHT_CHECKED:
                if (this.ivRightSelected) {
                    ivCellRight.setImageResource(R.drawable.public_check);
                    ivCellRight.setPadding(0, 0, 0, 0);
                    ivCellRight.setVisibility(VISIBLE);
                } else {
                    ivCellRight.setVisibility(GONE);
                }

                setIvRightClickable(false);

                break;

            case ICON_RIGHT_NONE:
                ivCellRight.setVisibility(GONE);
                break;

        }
    }


    /**
     * listener interface define below
     */
    public interface CellSeekListener {
        void onSeekProgressChanged(boolean fromUser, int progress);

        void onSeekStop(CommonCell publicCommonCell, int progress);
    }

    public interface SwitchClickListener {
        /**
         * The view passed is the CommonCell itself, and isChecked is the state after the tap has
         * flipped it.
         */
        void onSwitchClick(View view, boolean isChecked);
    }

    public interface CheckboxClickListener {
        void onCheckboxClick(View view, boolean isChecked);
    }

    public interface TvRightClickListener {
        /**
         * Called only for the pill and outline right-text styles.
         */
        void onTvRightClick(View view);
    }
}
