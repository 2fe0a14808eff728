package com.evririo.aqara.common.ui.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour picker view of the light pages: a disc to pick the light's colour (a hue wheel) or its
 * colour temperature (warm on the left to cold on the right), inside a ring that sets the
 * brightness (clockwise from the top). The type says which parts show:
 * 0 colour temperature and brightness, 1 colour and brightness, 2 brightness only,
 * 3 colour temperature only, 4 colour only.
 * Dragging reports the values to the listeners while moving and once more when released.
 */
public class ColorPickerView extends View {

    public static final int TYPE_COLOR_TEMP = 0;
    public static final int TYPE_COLOR = 1;
    public static final int TYPE_BRIGHTNESS = 2;
    public static final int TYPE_COLOR_TEMP_ONLY = 3;
    public static final int TYPE_COLOR_ONLY = 4;

    /**
     * The colour temperature scale of colorFromTemperature, in kelvin.
     */
    private static final int WARM_KELVIN = 2700;
    private static final int COLD_KELVIN = 5700;

    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_RING = 1;
    private static final int TOUCH_DISC = 2;

    /**
     * Told of each change of the picker, with plain values.
     */
    public interface PickerListener {
        void onColorChanged(int color);

        void onColorPicked(int color);

        void onBrightnessChanged(float fraction);

        void onBrightnessEnd(float fraction);

        void onColorTempChanged(float fraction, int colorTemp);

        void onColorTempStart(float fraction, int colorTemp);
    }

    /**
     * Told while a value moves and when it is released; colours come with the brightness percent
     * in their alpha byte.
     */
    public interface OnColorChangedListener {
        void onColorMoving(int argbColor);

        void onColorReleased(int argbColor);

        void onBrightnessMoving(float brightness);

        void onBrightnessReleased(float brightness);

        void onColorTempMoving(float colorTempRate, int colorTemp);

        void onColorTempReleased(float colorTempRate, int colorTemp);
    }

    /**
     * Told when a drag on the picker starts and when it ends (released or cancelled).
     */
    public interface OnTouchStateListener {
        void onTouchStart();

        void onTouchEnd();
    }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();

    private int type = TYPE_COLOR_TEMP;
    private float brightnessRate;
    private float colorTempRate;
    private int selectedColor = Color.WHITE;
    private float minBrightnessRate;
    private boolean controlEnabled = true;
    private boolean lightOn = true;
    private boolean supportChangeMode;
    private int touchTarget = TOUCH_NONE;

    private PickerListener pickerListener;
    private OnColorChangedListener colorChangedListener;
    private OnTouchStateListener touchStateListener;

    public ColorPickerView(Context context) {
        super(context);
        init();
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        discPaint.setStyle(Paint.Style.FILL);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setColor(Color.WHITE);
    }

    /**
     * The RGB colour of white light at the given colour temperature in kelvin (black-body
     * approximation), e.g. 2700 gives a warm orange-white and 6500 a neutral white.
     */
    public static int temperatureToColor(int kelvin) {
        double temperature = kelvin / 100.0;
        double red;
        double green;
        double blue;
        if (temperature <= 66) {
            red = 255;
            green = 99.4708025861 * Math.log(temperature) - 161.1195681661;
        } else {
            red = 329.698727446 * Math.pow(temperature - 60, -0.1332047592);
            green = 288.1221695283 * Math.pow(temperature - 60, -0.0755148492);
        }
        if (temperature >= 66) {
            blue = 255;
        } else if (temperature <= 19) {
            blue = 0;
        } else {
            blue = 138.5177312231 * Math.log(temperature - 10) - 305.0447927307;
        }
        return Color.rgb(clamp(red), clamp(green), clamp(blue));
    }

    /**
     * The RGB colour at the fraction 0..1 of the colour temperature scale 2700..5700 K (warm to
     * cold).
     */
    public static int colorFromTemperature(float fraction) {
        return temperatureToColor(Math.round(WARM_KELVIN + clampRate(fraction) * (COLD_KELVIN - WARM_KELVIN)));
    }

    /**
     * The colour at the ratio 0..1 round the hue wheel (clockwise from the top: red, yellow,
     * green, cyan, blue, magenta).
     */
    public static int getColorByRatio(float ratio) {
        return Color.HSVToColor(new float[]{clampRate(ratio) * 360f, 1f, 1f});
    }

    private static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }

    private static float clampRate(float rate) {
        return Math.max(0f, Math.min(1f, rate));
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public void setColorChangedListener(PickerListener listener) {
        this.pickerListener = listener;
    }

    public void setColorChangedListener(OnColorChangedListener listener) {
        this.colorChangedListener = listener;
    }

    public void setOnTouchStateListener(OnTouchStateListener listener) {
        this.touchStateListener = listener;
    }

    public void setBrightnessRate(float rate) {
        brightnessRate = clampRate(rate);
        invalidate();
    }

    /**
     * The brightness in percent (0 to 100).
     */
    public void setBrightnessRate(int percent) {
        setBrightnessRate(percent / 100f);
    }

    public void setColorTempRate(float rate) {
        colorTempRate = clampRate(rate);
        invalidate();
    }

    /**
     * Sets the colour temperature position; with notify the listeners are told as if it was
     * released there.
     */
    public void updateColorTempRate(float rate, boolean notify) {
        setColorTempRate(rate);
        if (notify) {
            dispatchColorTemp(true);
        }
    }

    /**
     * The colour to show as picked; only its RGB is used.
     */
    public void setSelectedColor(int color) {
        selectedColor = 0xFF000000 | (color & 0x00FFFFFF);
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /**
     * Whether touches change the values; a disabled picker still shows them.
     */
    public void setControlEnable(boolean enabled) {
        controlEnabled = enabled;
        if (!enabled) {
            touchTarget = TOUCH_NONE;
        }
    }

    public void enable() {
        setControlEnable(true);
    }

    public void disable() {
        setControlEnable(false);
    }

    /**
     * Shows the picker of a light that is on (full colours).
     */
    public void showLightOn() {
        lightOn = true;
        invalidate();
    }

    /**
     * Shows the picker of a light that is off (dimmed).
     */
    public void showLightOff() {
        lightOn = false;
        invalidate();
    }

    public void activate() {
        showLightOn();
    }

    public void deactivate() {
        showLightOff();
    }

    /**
     * Whether the page may switch the picker between colour and colour temperature (with setType).
     */
    public void setIsSupportChangeMode(boolean supportChangeMode) {
        this.supportChangeMode = supportChangeMode;
    }

    /**
     * The smallest brightness the ring can be dragged to, as an angle of the full ring (360
     * degrees).
     */
    public void setMinRingRotateAngle(float angle) {
        minBrightnessRate = clampRate(angle / 360f);
    }

    /**
     * The smallest brightness the ring can be dragged to, in percent.
     */
    public void setMinRingRotateAnglePercent(float percent) {
        minBrightnessRate = clampRate(percent / 100f);
    }

    private boolean hasRing() {
        return type == TYPE_COLOR_TEMP || type == TYPE_COLOR || type == TYPE_BRIGHTNESS;
    }

    private boolean hasColorDisc() {
        return type == TYPE_COLOR || type == TYPE_COLOR_ONLY;
    }

    private boolean hasTempDisc() {
        return type == TYPE_COLOR_TEMP || type == TYPE_COLOR_TEMP_ONLY;
    }

    private float radius() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    private float ringWidth() {
        return radius() * 0.12f;
    }

    private float discRadius() {
        return hasRing() ? radius() - ringWidth() * 2f : radius();
    }

    private float centerX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    private int colorTemp() {
        return Math.round(WARM_KELVIN + colorTempRate * (COLD_KELVIN - WARM_KELVIN));
    }

    private int argbColor() {
        int percent = Math.round(brightnessRate * 100f);
        return (percent << 24) | (selectedColor & 0x00FFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = radius();
        if (r <= 0) {
            return;
        }
        float cx = centerX();
        float cy = centerY();
        int alpha = lightOn ? 255 : 100;
        float marker = Math.max(2f, r * 0.02f);
        markerPaint.setStrokeWidth(marker);
        if (hasRing()) {
            float width = ringWidth();
            float ringRadius = r - width / 2f;
            ringRect.set(cx - ringRadius, cy - ringRadius, cx + ringRadius, cy + ringRadius);
            ringPaint.setStrokeWidth(width);
            ringPaint.setShader(null);
            ringPaint.setColor(Color.LTGRAY);
            ringPaint.setAlpha(alpha);
            canvas.drawArc(ringRect, -90f, 360f, false, ringPaint);
            ringPaint.setColor(Color.WHITE);
            ringPaint.setAlpha(alpha);
            canvas.drawArc(ringRect, -90f, brightnessRate * 360f, false, ringPaint);
        }
        float dr = discRadius();
        if (hasColorDisc()) {
            discPaint.setShader(new SweepGradient(cx, cy, new int[]{Color.RED, Color.YELLOW, Color.GREEN,
                    Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED}, null));
            discPaint.setAlpha(alpha);
            canvas.save();
            // The gradient starts at 3 o'clock; turned so red is at the top, as getColorByRatio.
            canvas.rotate(-90f, cx, cy);
            canvas.drawCircle(cx, cy, dr, discPaint);
            canvas.restore();
            float[] hsv = new float[3];
            Color.colorToHSV(selectedColor, hsv);
            double angle = Math.toRadians(hsv[0] - 90f);
            float mr = dr * 0.8f;
            canvas.drawCircle(cx + (float) (mr * Math.cos(angle)), cy + (float) (mr * Math.sin(angle)), marker * 4, markerPaint);
        } else if (hasTempDisc()) {
            discPaint.setShader(new LinearGradient(cx - dr, cy, cx + dr, cy,
                    colorFromTemperature(0f), colorFromTemperature(1f), Shader.TileMode.CLAMP));
            discPaint.setAlpha(alpha);
            canvas.drawCircle(cx, cy, dr, discPaint);
            float mx = cx - dr + colorTempRate * 2f * dr;
            canvas.drawLine(mx, cy - dr * 0.6f, mx, cy + dr * 0.6f, markerPaint);
        } else {
            discPaint.setShader(null);
            discPaint.setColor(Color.WHITE);
            discPaint.setAlpha(Math.round(alpha * Math.max(0.2f, brightnessRate)));
            canvas.drawCircle(cx, cy, dr, discPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!controlEnabled || !isEnabled()) {
            return false;
        }
        float dx = event.getX() - centerX();
        float dy = event.getY() - centerY();
        float distance = (float) Math.hypot(dx, dy);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (hasRing() && distance > discRadius() && distance <= radius()) {
                    touchTarget = TOUCH_RING;
                } else if ((hasColorDisc() || hasTempDisc()) && distance <= discRadius()) {
                    touchTarget = TOUCH_DISC;
                    if (hasTempDisc() && pickerListener != null) {
                        pickerListener.onColorTempStart(colorTempRate, colorTemp());
                    }
                } else {
                    touchTarget = TOUCH_NONE;
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                if (touchStateListener != null) {
                    touchStateListener.onTouchStart();
                }
                applyTouch(dx, dy, false);
                return true;
            case MotionEvent.ACTION_MOVE:
                applyTouch(dx, dy, false);
                return true;
            case MotionEvent.ACTION_UP:
                applyTouch(dx, dy, true);
                touchTarget = TOUCH_NONE;
                if (touchStateListener != null) {
                    touchStateListener.onTouchEnd();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                touchTarget = TOUCH_NONE;
                if (touchStateListener != null) {
                    touchStateListener.onTouchEnd();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Moves the touched part to the touch point and tells the listeners; released is the last
     * report of a drag.
     */
    private void applyTouch(float dx, float dy, boolean released) {
        if (touchTarget == TOUCH_RING) {
            // Clockwise from the top, 0 to 1.
            double angle = Math.toDegrees(Math.atan2(dy, dx)) + 90;
            if (angle < 0) {
                angle += 360;
            }
            brightnessRate = Math.max(minBrightnessRate, clampRate((float) (angle / 360)));
            invalidate();
            if (pickerListener != null) {
                if (released) {
                    pickerListener.onBrightnessEnd(brightnessRate);
                } else {
                    pickerListener.onBrightnessChanged(brightnessRate);
                }
            }
            if (colorChangedListener != null) {
                if (released) {
                    colorChangedListener.onBrightnessReleased(brightnessRate);
                } else {
                    colorChangedListener.onBrightnessMoving(brightnessRate);
                }
            }
        } else if (touchTarget == TOUCH_DISC && hasColorDisc()) {
            double angle = Math.toDegrees(Math.atan2(dy, dx)) + 90;
            if (angle < 0) {
                angle += 360;
            }
            selectedColor = getColorByRatio((float) (angle / 360));
            invalidate();
            if (pickerListener != null) {
                if (released) {
                    pickerListener.onColorPicked(selectedColor);
                } else {
                    pickerListener.onColorChanged(selectedColor);
                }
            }
            if (colorChangedListener != null) {
                if (released) {
                    colorChangedListener.onColorReleased(argbColor());
                } else {
                    colorChangedListener.onColorMoving(argbColor());
                }
            }
        } else if (touchTarget == TOUCH_DISC && hasTempDisc()) {
            float dr = discRadius();
            colorTempRate = clampRate((dx + dr) / (2f * dr));
            invalidate();
            dispatchColorTemp(released);
        }
    }

    private void dispatchColorTemp(boolean released) {
        if (pickerListener != null) {
            pickerListener.onColorTempChanged(colorTempRate, colorTemp());
        }
        if (colorChangedListener != null) {
            if (released) {
                colorChangedListener.onColorTempReleased(colorTempRate, colorTemp());
            } else {
                colorChangedListener.onColorTempMoving(colorTempRate, colorTemp());
            }
        }
    }
}
