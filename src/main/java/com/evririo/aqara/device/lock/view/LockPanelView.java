package com.evririo.aqara.device.lock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.evririo.aqara.R;

import java.util.HashMap;

import org.jetbrains.anko.Sdk27PropertiesKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = "\0P\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0006\n\u0002\u0010\u000b\n\u0002\b\f\u0018\0 *2\u00020\u0001:\u0001*B\u000f\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004B\u0019\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006\u00a2\u0006\u0002\u0010\u0007J\u001a\u0010\u0017\u001a\u00020\u00182\u0006\u0010\u0002\u001a\u00020\u00032\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0002J\u0010\u0010\u0019\u001a\u00020\u00182\b\u0010\u001a\u001a\u0004\u0018\u00010\u0012J\u000e\u0010\u001b\u001a\u00020\u00182\u0006\u0010\u001c\u001a\u00020\u000eJ\u000e\u0010\u001d\u001a\u00020\u00182\u0006\u0010\u001e\u001a\u00020\u001fJ\u000e\u0010 \u001a\u00020\u00182\u0006\u0010!\u001a\u00020\u001fJ\u000e\u0010\"\u001a\u00020\u00182\u0006\u0010#\u001a\u00020\u000eJ\u000e\u0010$\u001a\u00020\u00182\u0006\u0010!\u001a\u00020\u001fJ\u000e\u0010%\u001a\u00020\u00182\u0006\u0010#\u001a\u00020\u000eJ\u0010\u0010&\u001a\u00020\u00182\b\u0010\u0013\u001a\u0004\u0018\u00010\u0012J\u000e\u0010'\u001a\u00020\u00182\u0006\u0010(\u001a\u00020\u001fJ\b\u0010)\u001a\u00020\u0018H\u0002R\u0010\u0010\b\u001a\u0004\u0018\u00010\tX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\n\u001a\u0004\u0018\u00010\tX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u000b\u001a\u0004\u0018\u00010\fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0010\u001a\u00020\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0011\u001a\u00020\u0012X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0013\u001a\u00020\u0012X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0014\u001a\u0004\u0018\u00010\u0015X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0016\u001a\u0004\u0018\u00010\u0015X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006+", d2 = {"Lcom/evririo/aqara/device/lock/view/LockPanelView;", "Landroidx/cardview/widget/CardView;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "attrs", "Landroid/util/AttributeSet;", "(Landroid/content/Context;Landroid/util/AttributeSet;)V", "ivLeft", "Landroid/widget/ImageView;", "ivRight", "ivShadow", "Landroid/view/View;", "leftResId", "", "rightArrowResId", "subTextColor", "subTitleText", "", "titleText", "tvSubTitle", "Landroid/widget/TextView;", "tvTitle", "init", "", "setDetailText", "detailText", "setDetailTextColor", "color", "setEnable", "enable", "", "setLeftArrowVisible", "visible", "setLeftImage", "imgRes", "setRightArrowVisible", "setRightImage", "setTitleText", "showShadow", "isShow", "updateViews", "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class LockPanelView extends CardView {
    public int leftResId;
    public int rightArrowResId;
    public int subTextColor;
    public String titleText;
    public String subTitleText;
    public ImageView ivLeft;
    public ImageView ivRight;
    public TextView tvTitle;
    public TextView tvSubTitle;
    public View ivShadow;
    public HashMap _$_findViewCache;
    public static final LockPanelView.Companion companion = new LockPanelView.Companion((DefaultConstructorMarker)null);
    public static final int COLOR_RED = R.color.color_f34545;
    public static final int COLOR_GRAY = R.color.color_999999;

    private final void init(Context context, AttributeSet attrs) {
        this.setBackgroundResource(R.drawable.shape_rectangle_white_radio_4);
        View view = View.inflate(context, R.layout.item_lock_panel, null);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LockPanelView);
        this.leftResId = array.getResourceId(1, 0);
        this.rightArrowResId = array.getResourceId(2, R.mipmap.cell_arrow_right);
        String value = array.getString(3);
        if (value == null) {
            value = "";
        }

        this.titleText = value;
        value = array.getString(0);
        if (value == null) {
            value = "";
        }

        this.subTitleText = value;
        array.recycle();
        this.ivShadow = view.findViewById(R.id.id_item_dq1_shadow);
        this.ivLeft = (ImageView)view.findViewById(R.id.id_item_dq1_left_img);
        this.ivRight = (ImageView)view.findViewById(R.id.id_item_dq1_right_img);
        this.tvTitle = (TextView)view.findViewById(R.id.id_item_dq1_title);
        this.tvSubTitle = (TextView)view.findViewById(R.id.id_item_dq1_detail);
        this.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        this.updateViews();
    }

    private final void updateViews() {
        CharSequence text;
        if (this.leftResId != 0 && this.ivLeft != null) {
            ImageView imageView = this.ivLeft;
            if (imageView != null) {
                imageView.setImageResource(this.leftResId);
            }
        }

        if (this.rightArrowResId != 0 && this.ivRight != null) {
            ImageView imageView = this.ivRight;
            if (imageView != null) {
                imageView.setImageResource(this.rightArrowResId);
            }
        }

        text = (CharSequence)this.titleText;
        boolean hasTitle = false;
        if (text.length() > 0) {
            hasTitle = true;
        } else {
            hasTitle = false;
        }

        TextView textView;
        if (hasTitle && this.tvTitle != null) {
            textView = this.tvTitle;
            if (textView != null) {
                textView.setText((CharSequence)this.titleText);
            }
        } else {
            textView = this.tvTitle;
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
        }

        text = (CharSequence)this.subTitleText;
        if (!TextUtils.isEmpty(text)) {
            textView = this.tvSubTitle;
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
            }

            textView = this.tvSubTitle;
            if (textView != null) {
                textView.setText((CharSequence)this.subTitleText);
            }

            textView = this.tvSubTitle;
            if (textView != null) {
                textView.setTextColor(ContextCompat.getColor(this.getContext(), this.subTextColor));
            }
        } else {
            textView = this.tvSubTitle;
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
        }

    }

    public final void setTitleText(@Nullable String titleText) {
        boolean hasText;
        check: {
            if (titleText != null) {
                if (titleText.length() > 0) {
                    hasText = true;
                    break check;
                }
            }

            hasText = false;
        }

        if (hasText) {
            TextView textView = this.tvTitle;
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
            }

            textView = this.tvTitle;
            if (textView != null) {
                textView.setText((CharSequence)titleText);
            }
        } else {
            TextView textView = this.tvTitle;
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
        }

    }

    public final void setDetailText(@Nullable String detailText) {
        boolean hasText;
        check: {
            if (detailText != null) {
                if (detailText.length() > 0) {
                    hasText = true;
                    break check;
                }
            }

            hasText = false;
        }

        if (hasText) {
            TextView textView = this.tvSubTitle;
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
            }

            textView = this.tvSubTitle;
            if (textView != null) {
                textView.setText((CharSequence)detailText);
            }
        } else {
            TextView textView = this.tvSubTitle;
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
        }

    }

    public final void setDetailTextColor(int color) {
        TextView textView = this.tvSubTitle;
        if (textView != null) {
            textView.setTextColor(color);
        }

    }

    public final void setLeftImage(int imgRes) {
        View leftView = this.ivLeft;
        if (leftView != null) {
            ImageView imageView = (ImageView)leftView;
            Sdk27PropertiesKt.setImageResource(imageView, imgRes);
        }

    }

    public final void setRightImage(int imgRes) {
        View rightView = this.ivRight;
        if (rightView != null) {
            ImageView imageView = (ImageView)rightView;
            Sdk27PropertiesKt.setImageResource(imageView, imgRes);
        }

    }

    public final void setRightArrowVisible(boolean visible) {
        ImageView imageView = this.ivRight;
        if (imageView != null) {
            imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

    }

    public final void setLeftArrowVisible(boolean visible) {
        ImageView imageView = this.ivLeft;
        if (imageView != null) {
            imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

    }

    public final void showShadow(boolean isShow) {
        View shadow = this.ivShadow;
        if (shadow != null) {
            shadow.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

    }

    // When disabled, the shadow view takes focus and clicks away from the panel.
    public final void setEnable(boolean enable) {
        if (enable) {
            View shadow = this.ivShadow;
            if (shadow != null) {
                shadow.setFocusable(false);
            }

            View shadowView = this.ivShadow;
            if (shadowView != null) {
                shadowView.setClickable(false);
            }
        } else {
            View shadow = this.ivShadow;
            if (shadow != null) {
                shadow.setFocusable(true);
            }

            View shadowView = this.ivShadow;
            if (shadowView != null) {
                shadowView.setClickable(true);
            }
        }

    }

    public View findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    public void clearCachedViews() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    public LockPanelView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        this.rightArrowResId = R.mipmap.cell_arrow_right;
        this.titleText = "";
        this.subTitleText = "";
        this.subTextColor = R.color.color_999999;
        this.init(context, attrs);
    }

    public LockPanelView(@NotNull Context context) {
        this(context, (AttributeSet)null);
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
