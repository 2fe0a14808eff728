/*
 * Hosts a draggable floating action menu and fades a full-size background view in and out as the
 * menu opens and closes. A ViewDragHelper receives the touches. It captures the fm_menu child only
 * while that menu is closed and not animating, and it clamps the child's position while it is
 * dragged. On release it snaps the child to the left or right edge and rewrites its gravity and
 * margins so that layout keeps the new spot. The clamp callbacks store leftOffset and topOffset,
 * which the release handler reads to choose the anchoring and the open direction.
 */
package com.drabevan.module.chart.widget.menubutton;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.customview.widget.ViewDragHelper;

import com.drabevan.module.chart.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.arms.base.framework.utils.AppContextHolder;

public class MenuDragLayout extends FrameLayout{

    public static final String TAG = "ViewDragLayout";

    public int bgColor;
    public ValueAnimator showAnimator;
    public ValueAnimator hideAnimator;

    public SensorListener sensorListener;

    public static final int ANIMATION_DURATION = 300; //menu展示隐藏动画执行时间

    public FloatingActionMenu floatingMenu;//中间的可操控的Menu对象
    public View menuBgView;//Menu展开后的背景布局
    public int leftOffset,topOffset;//menu的左外边距和上外边距

    public int menuThreshold;//menu的上外边距的阈值 topOffset不超过这个值时menu贴顶并向下展开，否则贴底显示

    public ViewDragHelper dragHelper;

    public MenuDragLayout(@NonNull Context context) {
        this(context,null);
    }

    public MenuDragLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MenuDragLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,0);
    }

    public boolean dragEnabled = true;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MenuDragLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Read once at construction from the application context's resources; onViewReleased
        // compares the released topOffset against it.
        menuThreshold= (int) AppContextHolder.getContext().getResources().getDimension(R.dimen.chart_float_menu_max_to_down);
        // initDragHelper also sets bgColor and builds both animators, so they exist before
        // onFinishInflate wires the toggle listener that starts them.
        initDragHelper();
    }

    //滚动动画
    @Override
    public void computeScroll() {
        // Each frame of a settle started in onViewReleased advances here; invalidate schedules the
        // next frame until continueSettling reports the child has arrived.
        if (dragHelper!=null && dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Both children must carry these ids in the inflated layout; tapping the background closes
        // the menu with animation.
        floatingMenu=findViewById(R.id.fm_menu);
        menuBgView = findViewById(R.id.view_menu_bg);
        menuBgView.setOnClickListener(v -> {
            floatingMenu.close(true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        if (floatingMenu==null){
            throw new RuntimeException("FloatingActionMenu's id must be fm_menu!");
        }
        // Opening fades the background in and closing fades it out; the report callback is
        // forwarded only when a SensorListener has been set.
        floatingMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                if (opened) {
                    showAnimator.start();
                } else {
                    hideAnimator.start();
                }
            }

            @Override
            public void onMenuToggleReport(boolean open) {
                if (sensorListener!=null){
                    sensorListener.onMenuToggled(open);
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Lets the helper take over a gesture that starts on a child, such as the menu, once it
        // recognises a drag.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true consumes every event, so the helper sees the whole gesture from down to
        // up.
        return true;
    }

    /**
     * 初始化背景色、动画以及ViewDragHelper
     */
    private void initDragHelper(){
        bgColor = Color.parseColor("#F2FFFFFF");
        initAnimators();
        dragHelper= ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                // Dragging is refused while the menu is open or mid-animation, so the expanded
                // menu cannot be moved.
                return child == floatingMenu&&!floatingMenu.isOpened()&&!floatingMenu.isAnimating();
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {

                // Keeps the child fully inside horizontally: with width 1080 and a child 200 wide,
                // left is clamped to 0..880.
                if (left > getWidth() - child.getMeasuredWidth()) {
                    left = getWidth() - child.getMeasuredWidth();
                } else if (left < 0) {
                    left = 0;
                }
                // Remembered so onViewReleased knows where the drag ended without querying the
                // child.
                leftOffset=left;
                return left;
            }

            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                // The vertical range keeps this margin free at the top and bottom: with height
                // 1920, child 200 and margin 65, top stays within 65..1655.
                int margin = (int) AppContextHolder.getContext().getResources().getDimension(R.dimen.px65);
                if (top < margin) {
                    top = margin;
                } else if (top > getHeight() - child.getHeight() - margin) {
                    top = getHeight() - child.getHeight() - margin;
                }
                topOffset=top;
                return top;
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                // Non-zero ranges let the helper treat movement past the touch slop as a drag and
                // capture the child.
                return getMeasuredWidth()- child.getMeasuredWidth();
            }

            @Override
            public int getViewVerticalDragRange(@NonNull View child) {
                return getMeasuredHeight()- child.getMeasuredHeight();
            }


            @Override
            public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                // Only the menu is handled; releasing it anchors it vertically by threshold and
                // horizontally to the nearer edge.
                if(releasedChild==floatingMenu){
                    boolean atBottom=false;//是否移动到底部
                    int layoutGravity;
                    FrameLayout.LayoutParams layoutParams= (LayoutParams) floatingMenu.getLayoutParams();
                    //如果位于顶部区域则展开方向为向下
                    if (topOffset<=menuThreshold){
                        //此时menu贴近顶部
                        layoutGravity= Gravity.TOP;
                        if (floatingMenu.isVertical()){
                            floatingMenu.setOpenDirection(1);
                        }
                        atBottom=false;
                    }else {
                        //此时menu贴近底部
                        layoutGravity= Gravity.BOTTOM;
                        if (floatingMenu.isVertical()){
                            floatingMenu.setOpenDirection(0);
                        }
                        atBottom=true;
                    }
                    //如果位于右侧区域则展开方向向左
                    if (leftOffset+releasedChild.getMeasuredWidth()/2>=getMeasuredWidth()/2){
                        layoutGravity|=Gravity.RIGHT;
                        if (!floatingMenu.isVertical()){
                            floatingMenu.setOpenDirection(2);
                        }
                        // Animates the child to the edge at its current top; computeScroll carries
                        // the animation forward.
                        dragHelper.settleCapturedViewAt(getMeasuredWidth()-releasedChild.getMeasuredWidth(),topOffset);
                        //改动layoutParams的rightMargin，下面应当改topMargin或者bottomMargin
                        layoutParams.rightMargin=0;
                        //更改menu构造按钮对齐位置为右侧对齐
                        floatingMenu.setAlignRight(true);
                    }else {
                        layoutGravity|=Gravity.LEFT;
                        if (!floatingMenu.isVertical()){
                            floatingMenu.setOpenDirection(3);
                        }
                        dragHelper.settleCapturedViewAt(0,topOffset);
                        //改动layoutParams的leftMargin，原理-> 见上
                        layoutParams.leftMargin=0;
                        //更改menu构造按钮的对齐位置为左侧
                        floatingMenu.setAlignRight(false);
                    }
                    //设置margin
                    if (floatingMenu.isOpenUp()){
                        //如果展开方向向上，则设置bottomMargin
                        layoutParams.bottomMargin=MenuDragLayout.this.getHeight()-releasedChild.getTop()-releasedChild.getHeight();
                    }else {
                        if (atBottom){
                            //如果贴近下方，则设置bottomMargin
                            layoutParams.bottomMargin=MenuDragLayout.this.getHeight()-releasedChild.getBottom();
                            layoutParams.topMargin=0;
                        }else {
                            //如果靠顶部，则设置topMargin
                            layoutParams.topMargin=releasedChild.getTop();
                            layoutParams.bottomMargin=0;
                        }
                    }

                    // Gravity and margins are applied together so that a later layout pass places
                    // the menu where the settle left it rather than at its old anchor.
                    layoutParams.gravity=layoutGravity;
                    floatingMenu.setLayoutParams(layoutParams);
                    invalidate();
                }
            }
        });
    }



    private void initAnimators() {//初始化动画帧
        // The colour is split into channels once; both animators vary only alpha and reuse red,
        // green and blue. menuBgView is assigned in onFinishInflate, so these listeners rely on
        // the view having been inflated before any toggle.
        int alpha = Color.alpha(bgColor);
        int red = Color.red(bgColor);
        int green = Color.green(bgColor);
        int blue = Color.blue(bgColor);
        //背景色渐变动画
        showAnimator = ValueAnimator.ofInt(0, alpha);
        showAnimator.setDuration(ANIMATION_DURATION);
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Makes the background visible on the first frame of the fade-in, since the
                // fade-out may have hidden it.
                if (menuBgView.getVisibility() != View.VISIBLE) {
                    menuBgView.setVisibility(View.VISIBLE);
                }
                Integer alpha = (Integer) animation.getAnimatedValue();
                menuBgView.setBackgroundColor(Color.argb(alpha, red, green, blue));
            }
        });
        //背景色渐变动画
        hideAnimator = ValueAnimator.ofInt(alpha, 0);
        hideAnimator.setDuration(ANIMATION_DURATION);
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer alpha = (Integer) animation.getAnimatedValue();
                menuBgView.setBackgroundColor(Color.argb(alpha, red, green, blue));
                // Alpha is an int, so this holds only on the final frame at 0, which hides the
                // background.
                if (alpha < 0.01f) {
                    menuBgView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Optional; when null, menu toggle reports are dropped.
     */
    public void setSensorListener(SensorListener sensorListener) {
        this.sensorListener = sensorListener;
    }

    public interface SensorListener {
        void onMenuToggled(boolean opened);
    }

}
