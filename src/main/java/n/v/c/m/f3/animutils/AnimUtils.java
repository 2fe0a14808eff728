package n.v.c.m.f3.animutils;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.evririo.aqara.device.devicewidgets.BaseWidgetBean;

import app.core.common.base.context.AppContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(bv = {1, 0, 3}, d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\u0018\0 \u00032\u00020\u0001:\u0001\u0003B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004", d2 = {"Lcom/evririo/aqara/device/devicewidgets/utils/AnimUtils;",
        "", "()V", "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class AnimUtils {
    public static final Companion Companion = new Companion(null);

    // Static forwarders of the companion's functions (what @JvmStatic gives), so Kotlin callers
    // call AnimUtils.buttonFeedback(view) as they did while this class was Kotlin.
    public static void startRotationLoopAnim(@NotNull View view, long duration, float startVal, float endVal) {
        Companion.startRotationLoopAnim(view, duration, startVal, endVal);
    }

    public static void stopLoopAnim(@NotNull View view) {
        Companion.stopLoopAnim(view);
    }

    public static void startRotateAnim(@NotNull View view, long duration, int repeatCount, boolean restartAnim) {
        Companion.startRotateAnim(view, duration, repeatCount, restartAnim);
    }

    public static void startFeedbackAnim(@NotNull View view) {
        Companion.startFeedbackAnim(view);
    }

    public static void buttonFeedback(@NotNull View view) {
        Companion.buttonFeedback(view);
    }

    public static void vibratorFeedback() {
        Companion.vibratorFeedback();
    }

    public static void disableView(@NotNull View view, @NotNull BaseWidgetBean bean) {
        Companion.disableView(view, bean);
    }

    public static void cancelAll() {
        Companion.cancelAll();
    }

    @Metadata(bv = {1, 0, 3}, d1 = "\0L\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\t\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\u0007\n\u0002\b\u0004\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006J\u0010\u0010\u0007\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\bH\u0007J\"\u0010\t\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\b\u0010\n\u001a\u0004\u0018\u00010\u000b2\b\u0010\f\u001a\u0004\u0018\u00010\u000bJ\u0016\u0010\r\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\b2\u0006\u0010\u000e\u001a\u00020\u000fJ\u000e\u0010\u0010\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\bJ&\u0010\u0011\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\b2\u0006\u0010\u0012\u001a\u00020\u00132\u0006\u0010\u0014\u001a\u00020\u00152\u0006\u0010\u0016\u001a\u00020\u0017J&\u0010\u0018\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\b2\u0006\u0010\u0012\u001a\u00020\u00132\u0006\u0010\u0019\u001a\u00020\u001a2\u0006\u0010\u001b\u001a\u00020\u001aJ\u000e\u0010\u001c\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\bJ\u0006\u0010\u001d\u001a\u00020\u0004\u00a8\u0006\u001e", d2 = {"Lcom/evririo/aqara/device/devicewidgets/utils/AnimUtils$Companion;",
            "", "()V", "buttonClearClick", "", "view", "Landroid/widget/ImageView;", "buttonFeedback",
            "Landroid/view/View;", "buttonHighlightFeedback", "defaultIcon", "", "highlightIcon", "disableView", "bean",
            "Lcom/evririo/aqara/device/devicewidgets/BaseWidgetBean;", "startFeedbackAnim", "startRotateAnim",
            "duration", "", "repeatCount", "", "restartAnim", "", "startRotationLoopAnim", "startVal", "", "endVal",
            "stopLoopAnim", "vibratorFeedback", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
    public static final class Companion {
        /** The loop animations started and not stopped yet, for cancelAll. */
        private final java.util.Set<ObjectAnimator> loopAnimators = new java.util.HashSet<>();

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void startRotationLoopAnim(@NotNull View view, long duration, float startVal, float endVal) {
            stopLoopAnim(view);
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", new float[]{startVal, endVal});
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(-1);
            animator.setRepeatMode(1);
            animator.setDuration(duration);
            animator.setAutoCancel(true);
            animator.start();
            loopAnimators.add(animator);
            // the running animator is kept in the tag so stopLoopAnim can cancel it
            view.setTag(animator);
        }

        public final void stopLoopAnim(@NotNull View view) {
            Object tag = view.getTag();
            if (!(tag instanceof ObjectAnimator)) {
                tag = null;
            }
            ObjectAnimator objectAnimator = (ObjectAnimator) tag;
            if (objectAnimator != null) {
                objectAnimator.cancel();
                loopAnimators.remove(objectAnimator);
            }
        }

        /** Stops every loop animation still running (a widget's value is being changed). */
        public final void cancelAll() {
            for (ObjectAnimator animator : loopAnimators) {
                animator.cancel();
            }
            loopAnimators.clear();
        }

        public final void startRotateAnim(@NotNull View view, long duration, int repeatCount, boolean restartAnim) {
            android.view.animation.Animation current = view.getAnimation();
            if (!restartAnim && current instanceof RotateAnimation && current.hasStarted() && !current.hasEnded()) {
                return;
            }
            if (!(view.getWidth() == 0 || view.getHeight() == 0)) {
                RotateAnimation animation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
                animation.setDuration(duration);
                animation.setInterpolator(new LinearInterpolator());
                animation.setRepeatCount(repeatCount);
                animation.setRepeatMode(1);
                view.startAnimation(animation);
            }
        }

        public final void startFeedbackAnim(@NotNull View view) {
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.3f);
            animation.setDuration(200);
            animation.setRepeatCount(1);
            animation.setRepeatMode(2);
            view.startAnimation(animation);
        }

        @SuppressLint({"ClickableViewAccessibility"})
        public final void buttonFeedback(@NotNull View view) {
            view.setOnTouchListener(new AnimUtilsFeedbackTouchListener(view));
        }

        public final void buttonHighlightFeedback(@NotNull ImageView view, @Nullable String defaultIcon, @Nullable String highlightIcon) {
            view.setOnTouchListener(new AnimUtilsHighlightTouchListener(view, highlightIcon, defaultIcon));
        }

        public final void buttonClearClick(@NotNull ImageView view) {
            view.setOnTouchListener(null);
        }

        /** The feedback of a tapped scene tile: the phone vibrates briefly. */
        public final void onSceneClick() {
            vibratorFeedback();
        }

        public final void vibratorFeedback() {
            Context context = AppContext.get();
            Object systemService = context != null ? context.getSystemService(Context.VIBRATOR_SERVICE) : null;
            if (!(systemService instanceof Vibrator)) {
                systemService = null;
            }
            Vibrator vibrator = (Vibrator) systemService;
            if (vibrator != null) {
                vibrator.vibrate((long) 100);
            }
        }

        public final void disableView(@NotNull View view, @NotNull BaseWidgetBean bean) {
            if (bean.isDisabled()) {
                view.setAlpha(0.3f);
            } else {
                view.setAlpha(1.0f);
            }
        }
    }
}
