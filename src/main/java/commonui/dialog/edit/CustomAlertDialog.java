/*
 * Builds and shows a configurable alert dialog. A Builder collects text, listeners, layout and
 * style values, and build() passes the Builder to the constructor. The constructor copies every
 * value into fields and runs initView once. initView inflates the layout, picks which buttons
 * show, applies the optional styling, wires the click handlers and calls setContentView. The
 * dialog also implements IWindow, so show2 and setDismissListener let a window manager show it and
 * learn when it closes. The dialog's listener setters change fields that some click handlers read
 * at click time, but which handlers exist is decided once, in initView.
 */
package commonui.dialog.edit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ui.window.priority.IWindow;
import ui.window.priority.OnWindowDismissListener;
import com.bumptech.glide.Glide;
import com.drabevan.commonui.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Layout contract: the inflated view must contain tv_title, tv_content, tv_dialog_ok,
 * tv_dialog_left, tv_dialog_right and layout_dialog_btn, because initView uses them without null
 * checks. iv_image, fl_bottom and ll_container may be absent, since each is checked before use.
 */
public class CustomAlertDialog extends Dialog implements IWindow {
    /**
     * Used to inflate the layout in initView. It is the same context the Builder passes to the
     * Dialog superclass.
     */
    private Context mContext;

    /**
     * Kept as a field because setTitle and setTitleText change the title after construction. It is
     * assigned in initView, which the constructor always runs.
     */
    private TextView mTvTitle;

    private String mTitle;
    private String mContent;
    private View.OnClickListener mOkListener;
    private View.OnClickListener mLeftListener;
    private View.OnClickListener mRightListener;
    private String mDialogOk;
    private String mDialogLeft;
    private String mDialogRight;

    private boolean mCancelable;

    private OnCheckBoxDialogLeftClickListener mOnCheckBoxDialogLeftClickListener;
    private OnDialogLeftClickListener mOnDialogLeftClickListener;
    private OnDialogRightClickListener mOnDialogRightClickListener;
    //是否互换左右按钮的文字颜色
    private boolean tvColorReverse;

    /**
     * Layout resource inflated in initView. initView unboxes it, so it must be non-null; the
     * Builder defaults it to public_layout_custom_alert_dialog.
     */
    private Integer resId;

    /**
     * Drawable resource applied to ll_container. When null, the layout keeps its own background.
     */
    private Integer mBackgroundResId;
    //标题文字大小
    private Integer titleSize;
    //标题文字颜色
    private Integer titleColor;
    //内容文字大小
    private Integer contentSize;
    //内容文字颜色
    private Integer contentColor;

    //checkbox的文案
    private String checkBoxContent;
    //checkbox是否选中
    private Boolean isCheck;
    //图片url
    private String imageURL;
    /**
     * Window gravity. When null, initView falls back to Gravity.CENTER.
     */
    private Integer gravity;
    /**
     * Minimum sizes in pixels for ll_container. When null, the container keeps the size its layout
     * defines.
     */
    private Integer layoutMinWidth;
    private Integer layoutMinHeight;

    /**
     * Gravity flags for the title and content text views. The Builder defaults them to CENTER and
     * LEFT.
     */
    private int titleGravity;
    private int contentGravity;

    /**
     * Every Builder value is copied here, so changes made to the Builder afterwards do not reach
     * this dialog. setCancelable runs before initView, and initView runs inside the constructor,
     * so views and handlers are ready as soon as the constructor returns.
     */
    public CustomAlertDialog(@NotNull Builder builder) {
        super(builder.getContext(), R.style.publicPickerDialog);
        mContext = builder.getContext();
        mTitle = builder.getTitle();
        mContent = builder.getContent();
        titleGravity = builder.getTitleGravity();
        contentGravity = builder.getContentGravity();
        mDialogOk = builder.getOkText();
        mDialogLeft = builder.getLeftText();
        mDialogRight = builder.getRightText();
        mOkListener = builder.getOkListener();
        mLeftListener = builder.getLeftListener();
        mRightListener = builder.getRightListener();
        mCancelable = builder.isCancelable();
        mOnDialogLeftClickListener = builder.getOnDialogLeftClickListener();
        mOnCheckBoxDialogLeftClickListener = builder.getOnCheckBoxDialogLeftClickListener();
        mOnDialogRightClickListener = builder.getOnDialogRightClickListener();
        tvColorReverse = builder.getTvColorReverse();
        checkBoxContent = builder.getCheckBoxContent();
        isCheck = builder.getIsCheck();
        imageURL = builder.getImageUrl();
        gravity = builder.getWindowGravity();
        resId = builder.getLayoutResId();
        mBackgroundResId = builder.getBackgroundResId();
        contentColor = builder.getContentColor();
        contentSize = builder.getContentSize();
        titleColor = builder.getTitleColor();
        titleSize = builder.getTitleSize();
        layoutMinWidth = builder.getLayoutMinWidth();
        layoutMinHeight = builder.getLayoutMinHeight();
        setCancelable(mCancelable);
        initView();
    }

    /**
     * Works in a fixed order: window setup, title and content, image, padding, button visibility,
     * optional styling, button texts and colors, click handlers, the optional check box, and
     * setContentView last.
     */
    private void initView() {
        Window dialogWindow = getWindow();
        // getWindow can return null; in that case the animation and gravity steps are skipped.
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.publicDialogStyle);
            dialogWindow.setGravity(gravity != null ? gravity : Gravity.CENTER);
        }

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with a null parent, so layout params declared on the file's root view are not
        // applied at this point.
        View contentView = inflater.inflate(resId, null);
        mTvTitle = contentView.findViewById(R.id.tv_title);
        TextView tvContent = contentView.findViewById(R.id.tv_content);
        TextView tvDialogOk = contentView.findViewById(R.id.tv_dialog_ok);
        TextView tvDialogLeft = contentView.findViewById(R.id.tv_dialog_left);
        // Stores the right button through the not-null delegate; getTvDialogRight throws if it is
        // read before this line runs.
        setTvDialogRight(contentView.findViewById(R.id.tv_dialog_right));
        View layoutDialogBtn = contentView.findViewById(R.id.layout_dialog_btn);
        ImageView iv_image = contentView.findViewById(R.id.iv_image);
        mTvTitle.setGravity(titleGravity);
        mTvTitle.setText(mTitle);
        // An empty or null title hides the title view completely.
        mTvTitle.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        tvContent.setGravity(contentGravity);
        tvContent.setText(mContent);

        // The image loads only when a URL is set and the layout contains iv_image.
        if (!TextUtils.isEmpty(imageURL) && iv_image != null) {
            Glide.with(iv_image).load(imageURL).into(iv_image);
        }

        // With no content, the title alone fills the dialog: px33 padding above and below, and no
        // line limit. With content, the title gets px19 top padding only and at most two lines.
        if (TextUtils.isEmpty(mContent)) {
            tvContent.setVisibility(View.GONE);
            mTvTitle.setPadding(0, (int) getContext().getResources().getDimensionPixelSize(R.dimen.px33), 0, getContext().getResources().getDimensionPixelSize(R.dimen.px33));
            mTvTitle.setSingleLine(false);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            mTvTitle.setPadding(0, (int) getContext().getResources().getDimensionPixelSize(R.dimen.px19), 0, 0);
            mTvTitle.setMaxLines(2);
        }


        // Example: ok text null, left "Cancel", right "Delete" shows the two-button row and hides
        // the single button. Any other mix shows the single OK button and hides the row, even when
        // the OK text is empty. Examples of other mixes: ok text set, or left set with right
        // empty.
        if (TextUtils.isEmpty(mDialogOk) && !TextUtils.isEmpty(mDialogLeft) && !TextUtils.isEmpty(mDialogRight)) {
            tvDialogOk.setVisibility(View.GONE);
            layoutDialogBtn.setVisibility(View.VISIBLE);
        } else {
            tvDialogOk.setVisibility(View.VISIBLE);
            layoutDialogBtn.setVisibility(View.GONE);
        }

        // fl_bottom is optional. Any Throwable from the lookup leaves it null, so the next step is
        // skipped.
        View flBottom;
        try {
            flBottom = contentView.findViewById(R.id.fl_bottom);
        } catch (Throwable e) {
            flBottom = null;
        }
        if (flBottom != null) {
            // Hidden only when all three button texts are empty or null, so a dialog with no
            // buttons loses its bottom area.
            flBottom.setVisibility(TextUtils.isEmpty(mDialogOk) && TextUtils.isEmpty(mDialogLeft) && TextUtils.isEmpty(mDialogRight) ? View.GONE : View.VISIBLE);
        }

        // Each style step runs only when its value was set; instanceof is false for null, so an
        // unset Integer skips its step. A Throwable from any step is printed, the steps after it
        // in this block are skipped, and the dialog is still built.
        try {
            LinearLayout llContainer = contentView.findViewById(R.id.ll_container);
            if (mBackgroundResId instanceof Number) {
                if (llContainer != null) {
                    llContainer.setBackgroundResource(mBackgroundResId);
                }
            }
            if (titleSize instanceof Number) {
                // Sizes are raw pixels (COMPLEX_UNIT_PX), so withTitleSize(36) gives 36 px text
                // whatever the screen density.
                mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            }
            if (titleColor instanceof Number) {
                // titleColor is a color resource id resolved through Resources, not a packed color
                // value. The same holds for contentColor below.
                mTvTitle.setTextColor(getContext().getResources().getColor(titleColor));
            }
            if (contentSize instanceof Number) {
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
            }
            if (contentColor instanceof Number) {
                tvContent.setTextColor(getContext().getResources().getColor(contentColor));
            }
            if (layoutMinWidth instanceof Number) {
                if (llContainer != null) {
                    llContainer.setMinimumWidth(layoutMinWidth);
                    if (llContainer.getLayoutParams() != null) {
                        // The width is switched to WRAP_CONTENT so the container follows its
                        // content, with setMinimumWidth as the lower bound. Example: a minimum of
                        // 600 with 400 px of content measures 600 px. The height step below works
                        // the same way.
                        llContainer.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                }

            }
            if (layoutMinHeight instanceof Number) {
                if (llContainer != null) {
                    llContainer.setMinimumHeight(layoutMinHeight);
                    if (llContainer.getLayoutParams() != null) {
                        llContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Texts are set on all three buttons, even hidden ones; visibility was already decided
        // above.
        tvDialogOk.setText(mDialogOk);
        tvDialogLeft.setText(mDialogLeft);
        getTvDialogRight().setText(mDialogRight);

        // When set, the left button gets public_color_6092FA and the right button gets
        // public_color_777777, overriding the colors from the layout. When unset, the layout's
        // colors stay.
        if (tvColorReverse) {
            tvDialogLeft.setTextColor(ContextCompat.getColor(tvContent.getContext(), R.color.public_color_6092FA));
            getTvDialogRight().setTextColor(ContextCompat.getColor(tvContent.getContext(), R.color.public_color_777777));
        }


        // The OK button always dismisses before calling the optional listener, so the listener
        // runs with the dialog already closing. The analytics helper records the click last.
        if (mOkListener != null) {
            tvDialogOk.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    dismiss();
                    if (mOkListener != null) {
                        mOkListener.onClick(v);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            tvDialogOk.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // Left button precedence: a plain View listener wins over OnDialogLeftClickListener, and
        // with neither the left button gets no handler at all. Neither path dismisses the dialog,
        // so the callback must do that itself; the second kind receives the dialog for this.
        if (mLeftListener != null) {
            tvDialogLeft.setOnClickListener(mLeftListener);
        } else {
            if (mOnDialogLeftClickListener != null) {
                tvDialogLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        mOnDialogLeftClickListener.onClick(view, CustomAlertDialog.this);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }

                });
            }
        }

        // When no plain right listener is set, the right button still always gets a handler. That
        // handler reads mOnDialogRightClickListener at click time, so a null callback makes the
        // click only record analytics.
        if (mRightListener != null) {
            getTvDialogRight().setOnClickListener(mRightListener);
        } else {
            getTvDialogRight().setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (mOnDialogRightClickListener != null) {
                        mOnDialogRightClickListener.onClick(view, CustomAlertDialog.this);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }


        //checkbox
        if (checkBoxContent != null && checkBoxContent.length() > 0) {
            // Runs only when the check box text is non-empty, and then the layout must contain
            // view_stub_checkbox. ViewStub.inflate replaces the stub in the hierarchy and returns
            // the inflated view, and the check box views are looked up from that view.
            ViewStub checkboxViewStub = contentView.findViewById(R.id.view_stub_checkbox);
            View checkboxView = checkboxViewStub.inflate();
            LinearLayout llCheckBox = checkboxView.findViewById(R.id.ll_checkbox);
            CheckBox cbDialog = checkboxView.findViewById(R.id.cb_dialog);
            TextView tvCbContent = checkboxView.findViewById(R.id.tv_cb_content);

            llCheckBox.setVisibility(View.VISIBLE);
            // Clicks on the whole row go to CheckBoxToggleListener, which is given the check box.
            llCheckBox.setOnClickListener(new CheckBoxToggleListener(cbDialog));
            tvCbContent.setText(checkBoxContent);
            // Only Boolean.TRUE checks the box; null or false leaves it unchecked.
            cbDialog.setChecked(Boolean.TRUE.equals(isCheck));
            // This replaces any left handler set above. With a check box shown and this callback
            // set, the left button reports the current checked state instead of calling the plain
            // or dialog left listener.
            if (mOnCheckBoxDialogLeftClickListener != null) {
                tvDialogLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        mOnCheckBoxDialogLeftClickListener.onClick(view, cbDialog.isChecked(), CustomAlertDialog.this);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        }
        // Attached last, after every view has been configured.
        setContentView(contentView);
    }

    /**
     * These setters change only the text. A title hidden in initView because the Builder had none
     * stays hidden.
     */
    public final void setTitleText(int resId) {
        mTvTitle.setText(resId);
    }

    public final void setTitle(@Nullable String title) {
        mTvTitle.setText(title);
    }

    /**
     * The activity argument is not used; this only shows the dialog.
     */
    @Override
    public void show2(@Nullable Activity activity) {
        super.show();
    }

    public interface OnDialogLeftClickListener {
        void onClick(@Nullable View v, @Nullable Dialog dialog);
    }

    /**
     * initView installs the left handler only when this callback was non-null at construction and
     * no plain left listener was set, and that handler reads this field at click time. So a later
     * call replaces an existing callback but cannot add a handler where none was installed.
     */
    public final void setOnDialogLeftClickListener(@Nullable OnDialogLeftClickListener onDialogLeftClickListener) {
        mOnDialogLeftClickListener = onDialogLeftClickListener;
    }

    public interface OnCheckBoxDialogLeftClickListener {
        void onClick(@Nullable View view, boolean isChecked, @Nullable Dialog dialog);
    }

    /**
     * Read at click time by the check-box left handler. That handler exists only when both check
     * box text and this callback were present at construction.
     */
    public final void setOnCheckBoxDialogLeftClickListener(@Nullable OnCheckBoxDialogLeftClickListener onCheckBoxDialogLeftClickListener) {
        mOnCheckBoxDialogLeftClickListener = onCheckBoxDialogLeftClickListener;
    }

    public interface OnDialogRightClickListener {
        void onClick(@Nullable View v, @Nullable Dialog dialog);
    }

    /**
     * The right button's default handler reads this field when clicked. A callback set here after
     * build therefore takes effect, unless a plain right listener was given.
     */
    public final void setOnDialogRightClickListener(@Nullable OnDialogRightClickListener onDialogRightClickListener) {
        mOnDialogRightClickListener = onDialogRightClickListener;
    }

    /**
     * Wraps the window listener in DismissCallbackAdapter and installs it as the dialog's dismiss
     * listener, replacing any dismiss listener set before.
     */
    @Override
    public void setDismissListener(@NotNull OnWindowDismissListener onWindowDismissListener) {
        setOnDismissListener(new DismissCallbackAdapter(onWindowDismissListener));
    }


    /**
     * Returns the right button through the not-null delegate, which throws IllegalStateException
     * if read before setTvDialogRight.
     */
    @NotNull
    public final TextView getTvDialogRight() {
        return (TextView) tvDialogRightDelegate.getValue(this, tvDialogRightProperties[0]);
    }

    public final void setTvDialogRight(@NotNull TextView textView) {
        tvDialogRightDelegate.setValue(this, tvDialogRightProperties[0], textView);
    }

    /**
     * Kotlin not-null delegate holding the right button. The static KProperty array below names
     * the property tvDialogRight for the delegate's calls and its error message.
     */
    private final ReadWriteProperty tvDialogRightDelegate = Delegates.INSTANCE.notNull();
    private static final KProperty[] tvDialogRightProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(CustomAlertDialog.class, "tvDialogRight", "getTvDialogRight()Landroid/widget/TextView;", 0))};

    /**
     * Mutable holder of dialog settings. The set* and with* forms write the same fields, so the
     * last write wins. Fields not set keep null, false or the initializers below.
     */
    public static final class Builder {
        //必须配置
        @NotNull
        private final Context context;

        //可选配置  空实现
        private @Nullable
        String title;
        private @Nullable
        String content;
        private @Nullable
        String okText;
        private @Nullable
        String leftText;
        private @Nullable
        String rightText;
        private @Nullable
        String checkBoxContent;
        private @Nullable
        Boolean isCheck;
        private @Nullable
        String imageURL;

        @Nullable
        private Integer titleSize;
        @Nullable
        private Integer contentSize;
        @Nullable
        private Integer titleColor;
        @Nullable
        private Integer contentColor;
        @Nullable
        private Integer backgroundResId;
        /**
         * Plain listeners receive only the clicked view, not the dialog. The OK listener runs
         * after the dialog dismisses; the left and right listeners do not dismiss it.
         */
        private @Nullable
        View.OnClickListener okListener;
        private @Nullable
        View.OnClickListener leftListener;
        private @Nullable
        View.OnClickListener rightListener;
        private @Nullable
        OnDialogLeftClickListener onDialogLeftClickListener;
        private @Nullable
        OnCheckBoxDialogLeftClickListener onCheckBoxDialogLeftClickListener;
        private @Nullable
        OnDialogRightClickListener onDialogRightClickListener;
        /**
         * Defaults to false, so the dialog is not cancelable unless withCancelable(true) or
         * setCancelable(true) is called.
         */
        private boolean cancelable;
        private boolean tvColorReverse;

        /**
         * These defaults match the fallbacks used in initView.
         */
        private @Nullable
        Integer windowGravity = Gravity.CENTER;
        private @Nullable
        Integer layoutResId = R.layout.public_layout_custom_alert_dialog;
        private @Nullable
        Integer layoutMinWidth;
        private @Nullable
        Integer layoutMinHeight;
        /**
         * The title is centered and the content left-aligned unless changed.
         */
        private int titleGravity = Gravity.CENTER;
        private int contentGravity = Gravity.LEFT;

        public Builder(@NotNull Context context) {
            this.context = context;
        }

        @Nullable
        public final Integer getTitleSize() {
            return titleSize;
        }

        @NotNull
        public final Context getContext() {
            return context;
        }

        @Nullable
        public final String getTitle() {
            return title;
        }

        public final void setTitle(@Nullable String title) {
            this.title = title;
        }

        public final int getTitleGravity() {
            return titleGravity;
        }

        public final void setTitleGravity(int titleGravity) {
            this.titleGravity = titleGravity;
        }

        @Nullable
        public final String getContent() {
            return content;
        }

        public final void setContent(@Nullable String content) {
            this.content = content;
        }

        public final int getContentGravity() {
            return contentGravity;
        }

        public final void setContentGravity(int contentGravity) {
            this.contentGravity = contentGravity;
        }

        @Nullable
        public final String getOkText() {
            return okText;
        }

        public final void setOkText(@Nullable String okText) {
            this.okText = okText;
        }

        @Nullable
        public final String getLeftText() {
            return leftText;
        }

        public final void setLeftText(@Nullable String leftText) {
            this.leftText = leftText;
        }

        @Nullable
        public final String getRightText() {
            return rightText;
        }

        public final void setRightText(@Nullable String rightText) {
            this.rightText = rightText;
        }

        @Nullable
        public final View.OnClickListener getOkListener() {
            return okListener;
        }

        public final void setOkListener(@Nullable View.OnClickListener okListener) {
            this.okListener = okListener;
        }

        @Nullable
        public final View.OnClickListener getLeftListener() {
            return leftListener;
        }

        public final void setLeftListener(@Nullable View.OnClickListener leftListener) {
            this.leftListener = leftListener;
        }

        @Nullable
        public final View.OnClickListener getRightListener() {
            return rightListener;
        }

        public final void setRightListener(@Nullable View.OnClickListener rightListener) {
            this.rightListener = rightListener;
        }

        @Nullable
        public final OnDialogLeftClickListener getOnDialogLeftClickListener() {
            return onDialogLeftClickListener;
        }

        public final void setOnDialogLeftClickListener(@Nullable OnDialogLeftClickListener onDialogLeftClickListener) {
            this.onDialogLeftClickListener = onDialogLeftClickListener;
        }

        @Nullable
        public final OnCheckBoxDialogLeftClickListener getOnCheckBoxDialogLeftClickListener() {
            return onCheckBoxDialogLeftClickListener;
        }

        public final void setOnCheckBoxDialogLeftClickListener(@Nullable OnCheckBoxDialogLeftClickListener onCheckBoxDialogLeftClickListener) {
            this.onCheckBoxDialogLeftClickListener = onCheckBoxDialogLeftClickListener;
        }

        @Nullable
        public final OnDialogRightClickListener getOnDialogRightClickListener() {
            return onDialogRightClickListener;
        }

        public final void setOnDialogRightClickListener(@Nullable OnDialogRightClickListener onDialogRightClickListener) {
            this.onDialogRightClickListener = onDialogRightClickListener;
        }

        public final boolean isCancelable() {
            return cancelable;
        }

        public final void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public final boolean getTvColorReverse() {
            return tvColorReverse;
        }

        public final void setTvColorReverse(boolean tvColorReverse) {
            this.tvColorReverse = tvColorReverse;
        }

        @Nullable
        public final String getCheckBoxContent() {
            return checkBoxContent;
        }

        public final void setCheckBoxContent(@Nullable String checkBoxContent) {
            this.checkBoxContent = checkBoxContent;
        }

        @Nullable
        public final Boolean getIsCheck() {
            return isCheck;
        }

        public final void setIsCheck(@Nullable Boolean isCheck) {
            this.isCheck = isCheck;
        }

        @Nullable
        public final String getImageUrl() {
            return imageURL;
        }

        public final void setImageUrl(@Nullable String imageUrl) {
            this.imageURL = imageUrl;
        }

        @Nullable
        public final Integer getWindowGravity() {
            return windowGravity;
        }

        public final void setWindowGravity(@Nullable Integer windowGravity) {
            this.windowGravity = windowGravity;
        }

        @Nullable
        public final Integer getLayoutResId() {
            return layoutResId;
        }

        public final void setLayoutResId(@Nullable Integer layoutResId) {
            this.layoutResId = layoutResId;
        }

        @Nullable
        public final Integer getBackgroundResId() {
            return backgroundResId;
        }

        public final void setBackgroundResId(@Nullable Integer backgroundResId) {
            this.backgroundResId = backgroundResId;
        }

        @Nullable
        public final Integer getContentColor() {
            return contentColor;
        }

        public final void setContentColor(@Nullable Integer contentColor) {
            this.contentColor = contentColor;
        }

        @Nullable
        public final Integer getContentSize() {
            return contentSize;
        }

        public final void setContentSize(@Nullable Integer contentSize) {
            this.contentSize = contentSize;
        }

        @Nullable
        public final Integer getTitleColor() {
            return titleColor;
        }

        public final void setTitleColor(@Nullable Integer titleColor) {
            this.titleColor = titleColor;
        }

        public final void setTitleSize(@Nullable Integer titleSize) {
            this.titleSize = titleSize;
        }

        @Nullable
        public final Integer getLayoutMinWidth() {
            return layoutMinWidth;
        }

        public final void setLayoutMinWidth(@Nullable Integer layoutMinWidth) {
            this.layoutMinWidth = layoutMinWidth;
        }

        @Nullable
        public final Integer getLayoutMinHeight() {
            return layoutMinHeight;
        }

        public final void setLayoutMinHeight(@Nullable Integer layoutMinHeight) {
            this.layoutMinHeight = layoutMinHeight;
        }

        /**
         * Same effect as setImageUrl, but returns this for chaining; the other with* methods
         * follow the same pattern.
         */
        @NotNull
        public final Builder withImageUrl(@NotNull String imageUrl){
            this.imageURL = imageUrl;
            return  this;
        }

        @NotNull
        public final Builder withIsCheck(@Nullable Boolean isCheck){
            this.isCheck = isCheck;
            return  this;
        }

        @NotNull
        public final Builder withTitleGravity(int titleGravity){
            this.titleGravity = titleGravity;
            return  this;
        }

        @NotNull
        public final Builder withContentGravity(int contentGravity){
            this.contentGravity = contentGravity;
            return  this;
        }

        @NotNull
        public final Builder withCheckBoxContent(@Nullable String checkBoxContent){
            this.checkBoxContent = checkBoxContent;
            return  this;
        }

        /**
         * Sets only the texts and leaves any listeners as they were. A later text-and-listener
         * call for the same side overwrites that side's text.
         */
        @NotNull
        public final Builder withLeftAndRightText(@Nullable String left,@Nullable String right){
            this.leftText = left;
            this.rightText = right;
            return  this;
        }

        @NotNull
        public final Builder withCancelable(boolean cancelable){
            this.cancelable = cancelable;
            return  this;
        }

        @NotNull
        public final Builder withTvColorReverse(boolean tvColorReverse){
            this.tvColorReverse = tvColorReverse;
            return  this;
        }

        @NotNull
        public final Builder withOkText(@Nullable String okText) {
            this.okText = okText;
            return this;
        }

        /**
         * Each text-and-listener pair overwrites its side's text. The listener kinds are separate
         * fields, and initView chooses among them by its precedence.
         */
        @NotNull
        public final Builder withLeftTextAndListener(@Nullable String leftText, @Nullable View.OnClickListener leftListener) {
            this.leftText = leftText;
            this.leftListener = leftListener;
            return this;
        }

        @NotNull
        public final Builder withRightTextAndListener(@Nullable String rightText, @Nullable View.OnClickListener rightListener) {
            this.rightText = rightText;
            this.rightListener = rightListener;
            return this;
        }

        @NotNull
        public final Builder withLeftTextAndOnDialogLeftClickListener(@Nullable String leftText, @Nullable OnDialogLeftClickListener onDialogLeftClickListener) {
            this.leftText = leftText;
            this.onDialogLeftClickListener = onDialogLeftClickListener;
            return this;
        }

        /**
         * The check-box left callback is used only when check box text is also set. Otherwise the
         * left button falls back to the other left listeners.
         */
        @NotNull
        public final Builder withLeftTextAndOnCheckBoxDialogLeftClickListener(@Nullable String leftText, @Nullable OnCheckBoxDialogLeftClickListener onCheckBoxDialogLeftClickListener) {
            this.leftText = leftText;
            this.onCheckBoxDialogLeftClickListener = onCheckBoxDialogLeftClickListener;
            return this;
        }

        @NotNull
        public final Builder withRightTextAndOnDialogRightClickListener(@Nullable String rightText, @Nullable OnDialogRightClickListener onDialogRightClickListener) {
            this.rightText = rightText;
            this.onDialogRightClickListener = onDialogRightClickListener;
            return this;
        }

        @NotNull
        public final Builder withOkTextAndListener(@Nullable String okText, @Nullable View.OnClickListener okListener) {
            this.okText = okText;
            this.okListener = okListener;
            return this;
        }

        /**
         * Takes a drawable resource id. Boxing it into the Integer field marks the value as set,
         * so initView applies it.
         */
        @NotNull
        public final Builder withBackgroundResId(int backgroundResId) {
            this.backgroundResId = backgroundResId;
            return this;
        }

        /**
         * Expects a color resource id, not a packed color value.
         */
        @NotNull
        public final Builder withContentColor(int contentColor) {
            this.contentColor = contentColor;
            return this;
        }

        /**
         * Pixels, applied with COMPLEX_UNIT_PX.
         */
        @NotNull
        public final Builder withContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        @NotNull
        public final Builder withTitleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        @NotNull
        public final Builder withTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        @NotNull
        public final Builder withContent(@Nullable String content) {
            this.content = content;
            return this;
        }

        @NotNull
        public final Builder withTitle(@Nullable String title) {
            this.title = title;
            return this;
        }



        /**
         * Pixels. Setting this also makes initView switch ll_container's width to WRAP_CONTENT.
         */
        @NotNull
        public final Builder withLayoutMinWidth(int layoutMinWidth) {
            this.layoutMinWidth = layoutMinWidth;
            return this;
        }


        @NotNull
        public final Builder withLayoutMinHeight(int layoutMinHeight) {
            this.layoutMinHeight = layoutMinHeight;
            return this;
        }

        /**
         * Each call constructs a new dialog that runs its own initView, so the Builder can be
         * reused for several dialogs.
         */
        @NotNull
        public final CustomAlertDialog build(){
            return  new CustomAlertDialog(this);
        }

    }




}
