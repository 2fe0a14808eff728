package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evririo.aqara.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.device.lock.util.ViewClickKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {"\u0000Z\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u000b\n\u0002\u0010\u0002\n\u0000\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\b\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u0007\n\u0000\n\u0002\u0010 \n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\r\n\u0000\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003¢\u0006\u0002\u0010\u0004J\u0010\u0010\u0017\u001a\u00020\u00182\u0006\u0010\u0019\u001a\u00020\u001aH\u0002J8\u0010\u001b\u001a\u00020\u00182\u0018\u0010\u001c\u001a\u0014\u0012\u0004\u0012\u00020\u001e\u0012\u0004\u0012\u00020\u0001\u0012\u0004\u0012\u00020\u00180\u001d2\u0016\b\u0002\u0010\u001f\u001a\u0010\u0012\u0004\u0012\u00020\u0001\u0012\u0004\u0012\u00020\u0018\u0018\u00010 J\b\u0010!\u001a\u00020\u0018H\u0002J*\u0010\"\u001a\u00020\u00182\u0006\u0010#\u001a\u00020\u001e2\b\b\u0002\u0010$\u001a\u00020%2\u0010\b\u0002\u0010&\u001a\n\u0012\u0004\u0012\u00020(\u0018\u00010'J\u0012\u0010)\u001a\u00020\u00182\b\u0010*\u001a\u0004\u0018\u00010+H\u0016R\u001a\u0010\u0005\u001a\u00020\u0006X\u0086.¢\u0006\u000e\n\u0000\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u000e\u0010\u000b\u001a\u00020\fX\u0082.¢\u0006\u0002\n\u0000R\u000e\u0010\r\u001a\u00020\fX\u0082.¢\u0006\u0002\n\u0000R\u000e\u0010\u000e\u001a\u00020\fX\u0082.¢\u0006\u0002\n\u0000R\u001a\u0010\u000f\u001a\u00020\fX\u0086.¢\u0006\u000e\n\u0000\u001a\u0004\b\u0010\u0010\u0011\"\u0004\b\u0012\u0010\u0013R\u001a\u0010\u0014\u001a\u00020\fX\u0086.¢\u0006\u000e\n\u0000\u001a\u0004\b\u0015\u0010\u0011\"\u0004\b\u0016\u0010\u0013¨\u0006,"}, d2 = {"Lcom/evririo/aqara/common/ui/dialog/BottomRatingDialog;", "Landroid/app/Dialog;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "bar_rating", "Landroid/widget/RatingBar;", "getBar_rating", "()Landroid/widget/RatingBar;", "setBar_rating", "(Landroid/widget/RatingBar;)V", "btn_cancel", "Landroid/widget/TextView;", "btn_confirm", "tv_evaluate", "tv_sub_content", "getTv_sub_content", "()Landroid/widget/TextView;", "setTv_sub_content", "(Landroid/widget/TextView;)V", "tv_title", "getTv_title", "setTv_title", "changeConfirmColor", "", "choice", "", "confirm", "block", "Lkotlin/Function2;", "", "close", "Lkotlin/Function1;", "initView", "setRatingData", "ratingCount", "rating", "", "ratingData", "", "", "setTitle", "title", "", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class BottomRatingDialog extends Dialog {
    public RatingBar bar_rating;
    public TextView btn_cancel;
    public TextView btn_confirm;
    public TextView tv_evaluate;
    public TextView tv_sub_content;
    public TextView tv_title;

    public BottomRatingDialog(@NotNull Context context) {
        super(context, R.style.PickerDialog);
        initView();
    }

    private final void initView() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_score_level_layout, null);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "LayoutInflater.from(cont…score_level_layout, null)");
        View findViewById = inflate.findViewById(R.id.btn_cancel);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(id)");
        this.btn_cancel = (TextView) findViewById;
        View findViewById2 = inflate.findViewById(com.drabevan.lib.chart.R.id.tv_title);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "findViewById(id)");
        this.tv_title = (TextView) findViewById2;
        View findViewById3 = inflate.findViewById(R.id.tv_sub_content);
        Intrinsics.checkExpressionValueIsNotNull(findViewById3, "findViewById(id)");
        this.tv_sub_content = (TextView) findViewById3;
        View findViewById4 = inflate.findViewById(R.id.tv_evaluate);
        Intrinsics.checkExpressionValueIsNotNull(findViewById4, "findViewById(id)");
        this.tv_evaluate = (TextView) findViewById4;
        View findViewById5 = inflate.findViewById(R.id.btn_confirm);
        Intrinsics.checkExpressionValueIsNotNull(findViewById5, "findViewById(id)");
        this.btn_confirm = (TextView) findViewById5;
        View findViewById6 = inflate.findViewById(R.id.bar_rating);
        Intrinsics.checkExpressionValueIsNotNull(findViewById6, "findViewById(id)");
        this.bar_rating = (RatingBar) findViewById6;
        changeConfirmColor(false);
        setContentView(inflate);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes != null) {
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                attributes.gravity = Gravity.BOTTOM;
                window.setAttributes(attributes);
            }
        }
    }

    @NotNull
    public final TextView getTv_title() {
        TextView textView = this.tv_title;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tv_title");
        throw null;
    }

    public final void setTv_title(@NotNull TextView textView) {
        Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
        this.tv_title = textView;
    }

    @NotNull
    public final TextView getTv_sub_content() {
        TextView textView = this.tv_sub_content;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tv_sub_content");
        throw null;
    }

    public final void setTv_sub_content(@NotNull TextView textView) {
        Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
        this.tv_sub_content = textView;
    }

    @NotNull
    public final RatingBar getBar_rating() {
        RatingBar ratingBar = this.bar_rating;
        if (ratingBar != null) {
            return ratingBar;
        }
        Intrinsics.throwUninitializedPropertyAccessException("bar_rating");
        throw null;
    }

    public final void setBar_rating(@NotNull RatingBar ratingBar) {
        Intrinsics.checkParameterIsNotNull(ratingBar, "<set-?>");
        this.bar_rating = ratingBar;
    }

    @Override // android.app.Dialog
    public void setTitle(@Nullable CharSequence charSequence) {
        TextView textView = this.tv_title;
        if (textView != null) {
            textView.setText(charSequence);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tv_title");
            throw null;
        }
    }

    public static /* synthetic */ void setRatingData$default(BottomRatingDialog bottomRatingDialog, int ratingCount, float rating, List list, int mask, Object handler) {
        if ((mask & 2) != 0) {
            rating = 0.0f;
        }
        if ((mask & 4) != 0) {
            list = null;
        }
        bottomRatingDialog.setRatingData(ratingCount, rating, list);
    }

    public final void setRatingData(int ratingCount, final float rating, @Nullable final List<String> ratingData) {
        RatingBar ratingBar = this.bar_rating;
        if (ratingBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bar_rating");
            throw null;
        }
        ratingBar.setNumStars(ratingCount);
        RatingBar ratingBar2 = this.bar_rating;
        if (ratingBar2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bar_rating");
            throw null;
        }
        ratingBar2.setStepSize(1.0f);
        RatingBar ratingBar3 = this.bar_rating;
        if (ratingBar3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bar_rating");
            throw null;
        }
        ratingBar3.setRating(rating);
        RatingBar ratingBar4 = this.bar_rating;
        if (ratingBar4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bar_rating");
            throw null;
        }
        ratingBar4.setTag(ratingData);
        RatingBar ratingBar5 = this.bar_rating;
        if (ratingBar5 != null) {
            ratingBar5.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override // android.widget.RatingBar.OnRatingBarChangeListener
                @SensorsDataInstrumented
                public final void onRatingChanged(RatingBar bar, float value, boolean fromUser) {
                    String str;
                    List list2 = ratingData;
                    int index = (int) (value - 1);
                    // a rating of 0 has no entry in the list
                    if (list2 != null && index >= 0) {
                        str = (String) list2.get(index);
                    } else {
                        str = null;
                    }
                    if (str != null) {
                        BottomRatingDialog.this.tv_evaluate.setVisibility(View.VISIBLE);
                        BottomRatingDialog.this.tv_evaluate.setText(str);
                    }
                    BottomRatingDialog.this.changeConfirmColor(!(value == 0.0f));
                    SensorsDataAutoTrackHelper.trackViewOnClick(bar);
                }
            });
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("bar_rating");
            throw null;
        }
    }

    private final void changeConfirmColor(boolean choice) {
        TextView textView = this.btn_confirm;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btn_confirm");
            throw null;
        }
        textView.setEnabled(choice);
        TextView textView2 = this.btn_confirm;
        if (textView2 != null) {
            textView2.setAlpha(choice ? 1.0f : 0.3f);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("btn_confirm");
            throw null;
        }
    }

    public static /* synthetic */ void confirm$default(BottomRatingDialog bottomRatingDialog, Function2 block, Function1 close, int mask, Object handler) {
        if ((mask & 2) != 0) {
            close = null;
        }
        bottomRatingDialog.confirm(block, close);
    }

    public final void confirm(@NotNull final Function2<? super Integer, ? super Dialog, Unit> block, @Nullable final Function1<? super Dialog, Unit> close) {
        Intrinsics.checkParameterIsNotNull(block, "block");
        TextView textView = this.btn_confirm;
        if (textView != null) {
            ViewClickKt.setOnClick(textView, new Function1<TextView, Unit>() {
                @Override // kotlin.jvm.functions.Function1
                public Unit invoke(TextView it) {
                    onClick(it);
                    return Unit.INSTANCE;
                }

                public final void onClick(@NotNull TextView it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    block.invoke(Integer.valueOf((int) BottomRatingDialog.this.getBar_rating().getRating()), BottomRatingDialog.this);
                }
            });
            TextView textView2 = this.btn_cancel;
            if (textView2 != null) {
                ViewClickKt.setOnClick(textView2, new Function1<TextView, Unit>() {
                    @Override // kotlin.jvm.functions.Function1
                    public Unit invoke(TextView it) {
                        onClick(it);
                        return Unit.INSTANCE;
                    }

                    public final void onClick(@NotNull TextView it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        Function1 callback = close;
                        if (callback == null || ((Unit) callback.invoke(BottomRatingDialog.this)) == null) {
                            BottomRatingDialog.this.dismiss();
                        }
                    }
                });
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("btn_cancel");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("btn_confirm");
            throw null;
        }
    }
}
