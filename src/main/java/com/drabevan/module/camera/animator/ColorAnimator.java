/*
 * Builds ObjectAnimators that blend int colors through ArgbEvaluator, which mixes each ARGB
 * channel separately. The static factories differ only in their target and property name, and
 * ObjectAnimator turns that name into setter and getter calls by reflection at run time.
 * ViewBackgroundWrapper gives a View a background-color property with both accessors, so a
 * background animation can also start from the color currently shown.
 */
package com.drabevan.module.camera.animator;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;

/**
 * 颜色渐变工具类
 */
public class ColorAnimator {

    public ColorAnimator() {}

    public ColorAnimator(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    /**
     * The keyframes start, end, start make one run go to endColor and back, ending on the color it
     * began with. The wrapper is needed because View has a background-color setter but no matching
     * getter.
     */
    public static ObjectAnimator animateBackgroundColor(View target, int startColor, int endColor) {
        return ObjectAnimator.ofObject(
                new ColorAnimator.ViewBackgroundWrapper(target), 
                "BackgroundColor", 
                new ArgbEvaluator(),
                startColor, 
                endColor,
                startColor);
    }

    /**
     * With a single value, ObjectAnimator reads the starting color from getBackgroundColor when
     * the animation starts, so the view's background must already be a ColorDrawable.
     */
    public static ObjectAnimator animateBackgroundColorTo(View target, int endColor) {
        return ObjectAnimator.ofObject(
                new ColorAnimator.ViewBackgroundWrapper(target), 
                "BackgroundColor", 
                new ArgbEvaluator(),
                endColor);
    }

    public static ObjectAnimator animateTextColor(TextView target, int startColor, int endColor) {
        return ObjectAnimator.ofObject(
                target, 
                "TextColor", 
                new ArgbEvaluator(), 
                startColor,
                endColor,
                startColor);
    }

    /**
     * Unlike the round-trip factories, this one runs one way, from startColor to endColor. The
     * target needs a public setter for the named property that accepts the color value.
     */
    public static ObjectAnimator animateObjectColor(
            Object target,
            String propertyName,
            int startColor,
            int endColor) {
        return ObjectAnimator.ofObject(target, propertyName, new ArgbEvaluator(), startColor, endColor);
    }

    /**
     * As in animateBackgroundColorTo, the start value comes from the target's getter for the
     * property, so the target needs both accessors.
     */
    public static ObjectAnimator animateObjectColorTo(
            Object target,
            String propertyName,
            int endColor) {
        return ObjectAnimator.ofObject(target, propertyName, new ArgbEvaluator(), endColor);
    }


    public static ObjectAnimator animateColorFilter(ImageView imageView, int startColor, int endColor) {
        return ObjectAnimator.ofObject(
                imageView,
                "ColorFilter",
                new ArgbEvaluator(),
                startColor,
                endColor,
                startColor);
    }


    public static class ViewBackgroundWrapper {
        public View target;

        public ViewBackgroundWrapper(View target) {
            this.target = target;
        }

        @Keep
        public int getBackgroundColor() {
            try {
                return ((ColorDrawable) target.getBackground()).getColor();
            } catch (ClassCastException e) {
                throw new IllegalStateException(String.format(
                        "Attempt to read View background color when background isn't a ColorDrawable (is %s instead)",
                        target.getBackground().getClass().getSimpleName()));
            }
        }

        @Keep
        public void setBackgroundColor(int color) {
            target.setBackgroundColor(color);
        }
    }

    public int startColor;

    public int endColor;


}
