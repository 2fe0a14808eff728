package com.evririo.aqara.home.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evririo.aqara.R;
import com.evririo.aqara.ifttt.homealert.entity.SecurityCheckEntity;
import com.evririo.aqara.ifttt.homealert.entity.SecurityStatusBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.service.mainpage.card.binder.CosineInterpolator;
import com.evririo.aqara.ifttt.homealert.alertlogpage.HomeAlertLogStatusBean;

import org.jetbrains.anko.Sdk27PropertiesKt;
import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Metadata;

@Metadata(
        bv = {1, 0, 3},
        d1 = {"\u0000b\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\b\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0010 \n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0005\u0018\u0000 -2\u00020\u0001:\u0001-B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005¢\u0006\u0002\u0010\u0006J\u000e\u0010\u001e\u001a\u00020\u001f2\u0006\u0010 \u001a\u00020\u001cJ\u0006\u0010!\u001a\u00020\u001fJ\u0006\u0010\"\u001a\u00020\u0010J\f\u0010#\u001a\b\u0012\u0004\u0012\u00020\u001c0$J\b\u0010%\u001a\u00020\u001fH\u0002J\u0006\u0010&\u001a\u00020\u001fJ\u0010\u0010'\u001a\u00020\u001f2\u0006\u0010(\u001a\u00020)H\u0002J\b\u0010*\u001a\u00020\u001fH\u0002J\b\u0010+\u001a\u00020\u001fH\u0002J\u000e\u0010,\u001a\u00020\u001f2\u0006\u0010(\u001a\u00020)R\u001a\u0010\u0007\u001a\u00020\bX\u0086.¢\u0006\u000e\n\u0000\u001a\u0004\b\t\u0010\n\"\u0004\b\u000b\u0010\fR\u000e\u0010\r\u001a\u00020\u000eX\u0082.¢\u0006\u0002\n\u0000R\u000e\u0010\u000f\u001a\u00020\u0010X\u0082\u000e¢\u0006\u0002\n\u0000R\u000e\u0010\u0011\u001a\u00020\u0012X\u0082.¢\u0006\u0002\n\u0000R\u000e\u0010\u0013\u001a\u00020\u000eX\u0082.¢\u0006\u0002\n\u0000R\u001a\u0010\u0014\u001a\u00020\u0015X\u0086\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b\u0016\u0010\u0017\"\u0004\b\u0018\u0010\u0019R\u001e\u0010\u001a\u001a\u0012\u0012\u0004\u0012\u00020\u001c0\u001bj\b\u0012\u0004\u0012\u00020\u001c`\u001dX\u0082\u000e¢\u0006\u0002\n\u0000¨\u0006."},
        d2 = {"Lcom/evririo/aqara/home/view/HomeSecurityView;", "Landroid/widget/LinearLayout;", "mContext", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "(Landroid/content/Context;Landroid/util/AttributeSet;)V", "flashAnimator", "Landroid/animation/ValueAnimator;", "getFlashAnimator", "()Landroid/animation/ValueAnimator;", "setFlashAnimator", "(Landroid/animation/ValueAnimator;)V", "mAlertIcon", "Landroid/widget/ImageView;", "mAlertLevel", "", "mAlertName", "Landroid/widget/TextView;", "mAlertingBg", "mLinkageGroupId", "", "getMLinkageGroupId", "()Ljava/lang/String;", "setMLinkageGroupId", "(Ljava/lang/String;)V", "mLocalAlertList", "Ljava/util/ArrayList;", "Lcom/evririo/aqara/ifttt/homealert/entity/SecurityCheckEntity;", "Lkotlin/collections/ArrayList;", "addAlertEntity", "", "entity", "clearAlertList", "getAlertLevel", "getLocalAlertList", "", "initView", "release", "setAlertIcon", "statusBean", "Lcom/evririo/aqara/ifttt/homealert/alertlogpage/HomeAlertLogStatusBean;", "startAlarmAnim", "stopAlarmAnim", "updateAlertStatus", "Companion", "app_homekitRelease"},
        k = 1,
        mv = {1, 1, 15}
)
public final class HomeSecurityView extends LinearLayout {
    @NotNull
    public String mLinkageGroupId = "";
    public int mAlertLevel;
    public ArrayList<SecurityCheckEntity> mLocalAlertList = new ArrayList();
    public ImageView mAlertIcon;
    public ImageView mAlertingBg;
    public TextView mAlertName;
    @NotNull
    public ValueAnimator flashAnimator;
    public HashMap _$_findViewCache;
    public static final int STATUS_CLOSE = 0;
    public static final int STATUS_NORMAL = 1;
    public static final int STATUS_GUARD_7_24 = 2;
    public static final int STATUS_ALARMING = 3;
    public static final int STATUS_ALARMED = 4;
    public static final int STATUS_NOT_CONFIRMED = 5;
    public static final int STATUS_OFFLINE = 6;
    public static final HomeSecurityView.Companion Companion = new HomeSecurityView.Companion((DefaultConstructorMarker)null);

    @NotNull
    public final String getMLinkageGroupId() {
        return this.mLinkageGroupId;
    }

    public final void setMLinkageGroupId(@NotNull String mLinkageGroupId) {
        Intrinsics.checkParameterIsNotNull(mLinkageGroupId, "<set-?>");
        this.mLinkageGroupId = mLinkageGroupId;
    }

    public final int getAlertLevel() {
        return this.mAlertLevel;
    }

    private final void initView() {
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.layout_home_security_alert, this);
        View found = view.findViewById(R.id.alert_icon);
        Intrinsics.checkExpressionValueIsNotNull(found, "view.findViewById(R.id.alert_icon)");
        this.mAlertIcon = (ImageView)found;
        found = view.findViewById(R.id.alert_name);
        Intrinsics.checkExpressionValueIsNotNull(found, "view.findViewById(R.id.alert_name)");
        this.mAlertName = (TextView)found;
        found = view.findViewById(R.id.alarm_bg);
        Intrinsics.checkExpressionValueIsNotNull(found, "view.findViewById(R.id.alarm_bg)");
        this.mAlertingBg = (ImageView)found;
        ValueAnimator animator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F, 0.0F}).setDuration(1000L);
        Intrinsics.checkExpressionValueIsNotNull(animator, "ValueAnimator.ofFloat(0f\u20261f, 0f).setDuration(1000)");
        this.flashAnimator = animator;
        animator = this.flashAnimator;
        if (animator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("flashAnimator");
        }

        ValueAnimator repeatingAnimator = animator;
        animator.setInterpolator(new CosineInterpolator());
        repeatingAnimator.setRepeatCount(-1);
        animator = this.flashAnimator;
        if (animator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("flashAnimator");
        }

        // the background alpha follows the animated value
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator anim) {
                Intrinsics.checkExpressionValueIsNotNull(anim, "anim");
                Object animatedValue = anim.getAnimatedValue();
                Float value = (Float)(!(animatedValue instanceof Float) ? null : animatedValue);
                if (value != null) {
                    float alpha = value.floatValue();
                    HomeSecurityView.access$getMAlertingBg$p(HomeSecurityView.this).setAlpha(alpha);
                }

            }
        });
    }

    private final void startAlarmAnim() {
        ImageView alertingBg = this.mAlertingBg;
        if (alertingBg == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAlertingBg");
        }

        if (alertingBg.getVisibility() == View.GONE) {
            alertingBg = this.mAlertingBg;
            if (alertingBg == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAlertingBg");
            }

            alertingBg.setVisibility(View.VISIBLE);
        }

        ValueAnimator animator = this.flashAnimator;
        if (animator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("flashAnimator");
        }

        animator.start();
    }

    private final void stopAlarmAnim() {
        ImageView alertingBg = this.mAlertingBg;
        if (alertingBg == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAlertingBg");
        }

        if (alertingBg.getVisibility() == View.VISIBLE) {
            alertingBg = this.mAlertingBg;
            if (alertingBg == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAlertingBg");
            }

            alertingBg.setVisibility(View.GONE);
        }

        ValueAnimator animator = this.flashAnimator;
        if (animator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("flashAnimator");
        }

        animator.cancel();
    }

    public final void clearAlertList() {
        this.mLocalAlertList.clear();
    }

    public final void release() {
        this.stopAlarmAnim();
        ValueAnimator animator = this.flashAnimator;
        if (animator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("flashAnimator");
        }

        animator.removeAllUpdateListeners();
        animator = this.flashAnimator;
        if (animator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("flashAnimator");
        }

        animator.removeAllListeners();
    }

    @NotNull
    public final ValueAnimator getFlashAnimator() {
        ValueAnimator animator = this.flashAnimator;
        if (animator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("flashAnimator");
        }

        return animator;
    }

    public final void setFlashAnimator(@NotNull ValueAnimator flashAnimator) {
        Intrinsics.checkParameterIsNotNull(flashAnimator, "<set-?>");
        this.flashAnimator = flashAnimator;
    }

    @NotNull
    public final List<SecurityCheckEntity> getLocalAlertList() {
        return this.mLocalAlertList;
    }

    private final void setAlertIcon(HomeAlertLogStatusBean statusBean) {
    }

    public final void updateAlertStatus(@NotNull HomeAlertLogStatusBean statusBean) {
        Intrinsics.checkParameterIsNotNull(statusBean, "statusBean");
        if (statusBean.getStatus() != STATUS_ALARMING) {
            this.stopAlarmAnim();
        }

        TextView alertName;
        ImageView alertIcon;
        String securityName;
        switch(statusBean.getStatus()) {
            case STATUS_CLOSE:
                alertIcon = this.mAlertIcon;
                if (alertIcon == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAlertIcon");
                }

                Sdk27PropertiesKt.setImageResource(alertIcon, R.drawable.ic_guard_close);
                this.setAlertIcon(statusBean);
                alertName = this.mAlertName;
                if (alertName == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAlertName");
                }

                alertName.setText(R.string.home_alert_close);
                alertName = this.mAlertName;
                if (alertName == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAlertName");
                }

                alertName.setTextColor(this.getResources().getColor(R.color.color_home_preview));
                break;
            case STATUS_NORMAL:
                alertIcon = this.mAlertIcon;
                if (alertIcon == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAlertIcon");
                }

                Sdk27PropertiesKt.setImageResource(alertIcon, R.drawable.ic_guard_normal);
                this.setAlertIcon(statusBean);
                alertName = this.mAlertName;
                if (alertName == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAlertName");
                }

                SecurityStatusBean securityStatus = statusBean.getSecurityStatusBean();
                if (securityStatus != null) {
                    securityName = securityStatus.getSecurityName();
                    if (securityName != null) {
                        alertName.setText(securityName);
                        alertName = this.mAlertName;
                        if (alertName == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mAlertName");
                        }

                        alertName.setTextColor(this.getResources().getColor(R.color.color_home_preview));
                        break;
                    }
                }

                securityName = "";
                alertName.setText(securityName);
                alertName = this.mAlertName;
                if (alertName == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAlertName");
                }

                alertName.setTextColor(this.getResources().getColor(R.color.color_home_preview));
                break;
            case STATUS_GUARD_7_24:
                alertIcon = this.mAlertIcon;
                if (alertIcon == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAlertIcon");
                }

                Sdk27PropertiesKt.setImageResource(alertIcon, R.drawable.ic_guard_7_24);
                this.setAlertIcon(statusBean);
                alertName = this.mAlertName;
                if (alertName == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAlertName");
                }

                alertName.setText(R.string.security_guard_7_24h);
                alertName = this.mAlertName;
                if (alertName == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAlertName");
                }

                alertName.setTextColor(this.getResources().getColor(R.color.color_home_preview));
                break;
            case STATUS_ALARMING:
                alertIcon = this.mAlertIcon;
                if (alertIcon == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAlertIcon");
                }

                Sdk27PropertiesKt.setImageResource(alertIcon, R.drawable.ic_guard_alarming);
                alertName = this.mAlertName;
                if (alertName == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAlertName");
                }

                alertName.setText(R.string.home_alert_ongoing);
                alertName = this.mAlertName;
                if (alertName == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAlertName");
                }

                alertName.setTextColor(this.getResources().getColor(R.color.color_home_preview));
                this.startAlarmAnim();
                break;
            case STATUS_ALARMED:
                alertIcon = this.mAlertIcon;
                if (alertIcon == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAlertIcon");
                }

                Sdk27PropertiesKt.setImageResource(alertIcon, R.drawable.ic_guard_alarmed);
                alertName = this.mAlertName;
                if (alertName == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAlertName");
                }

                alertName.setText(R.string.home_alert_ongoing);
                alertName = this.mAlertName;
                if (alertName == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAlertName");
                }

                alertName.setTextColor(this.getResources().getColor(R.color.color_home_preview));
                break;
            case STATUS_NOT_CONFIRMED:
                alertIcon = this.mAlertIcon;
                if (alertIcon == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAlertIcon");
                }

                Sdk27PropertiesKt.setImageResource(alertIcon, R.drawable.ic_guard_not_confirm);
                alertName = this.mAlertName;
                if (alertName == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAlertName");
                }

                alertName.setText(R.string.view_alarm_not_confirm);
                alertName = this.mAlertName;
                if (alertName == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAlertName");
                }

                alertName.setTextColor(this.getResources().getColor(R.color.color_home_preview));
                break;
            case STATUS_OFFLINE:
                alertIcon = this.mAlertIcon;
                if (alertIcon == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAlertIcon");
                }

                Sdk27PropertiesKt.setImageResource(alertIcon, R.drawable.ic_guard_offline);
                this.setAlertIcon(statusBean);
                alertName = this.mAlertName;
                if (alertName == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAlertName");
                }

                alertName.setText(R.string.home_alert_offline);
                alertName = this.mAlertName;
                if (alertName == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAlertName");
                }

                alertName.setTextColor(this.getResources().getColor(R.color.color_home_preview));
        }

        this.mAlertLevel = statusBean.getStatus();
    }

    public final void addAlertEntity(@NotNull SecurityCheckEntity entity) {
        Intrinsics.checkParameterIsNotNull(entity, "entity");
        this.mLocalAlertList.add(entity);
    }

    public View _$_findCachedViewById(int id) {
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

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    public HomeSecurityView(@NotNull Context mContext, @NotNull AttributeSet attrs) {
        super(mContext, attrs);
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
        this.initView();
    }

    public static final ImageView access$getMAlertingBg$p(HomeSecurityView $this) {
        ImageView alertingBg = $this.mAlertingBg;
        if (alertingBg == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAlertingBg");
        }

        return alertingBg;
    }

    public static final void access$setMAlertingBg$p(HomeSecurityView $this, ImageView alertingBg) {
        $this.mAlertingBg = alertingBg;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
