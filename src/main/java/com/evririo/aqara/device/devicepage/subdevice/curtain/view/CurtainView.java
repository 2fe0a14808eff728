/*
 * Lays out a horizontal row of note images joined by stretchable connector images, and moves them
 * between a packed and a spread arrangement as a 0–100 progress changes. Attributes read at
 * construction fix the size, count, order and drawables; buildViews then creates the children
 * once, and layoutNotes positions them. Movement runs on an endless ObjectAnimator bound to the
 * curProgress property. Each update calls setCurProgress, which steps by curtainSpeed toward
 * targetProgress, cancels the animator once it arrives and lays the row out again. open, close,
 * setDirProgress and stop set the target and direction that this stepping uses.
 */
package com.evririo.aqara.device.devicepage.subdevice.curtain.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evririo.aqara.R;

import java.util.ArrayList;
import java.util.List;

import app.main.base.device.page.curtain.widget.model.CurtainNote;

/**
 * Description:一个幕布view
 */
public class CurtainView extends LinearLayout {

    public static final float MAX_PROGRESS = 100;// 最大进度
    public int noteCount;// 幕布上控制点数
    /**
     * Amount of progress added or removed on each animator update; setRunTime can derive it.
     */
    public float curtainSpeed = 1;// 幕布速度(控制幕布50ms移动距离)
    public float curProgress = 100;// 当前百分比（百分数）
    public float targetProgress = 100;// 目标百分比（百分数）
    public boolean openDirection = false;// 标识幕布时往哪边展开 false 头部幕布展开，true 尾部幕布打开
    public float viewWidth;// 整个幕布view的宽度（参数配置）
    public float noteHeight;// 控制点的高度(参数配置）
    public int reverseOrder = 0;// 逆序（参数配置） 0 顺序 1 逆序
    /**
     * Positions computed by layoutNotes, one per note child. Connector widths are derived from
     * neighbouring entries.
     */
    public List<CurtainNote> notes;// 控制点集合
    public float noteSpacing;// 控制点之间间距
    public static final int DEFAULT_NOTE_SPACING = 15;// 默认控制点间距（px）
    public int noteWidth;// 控制点宽度(xml文件配置)
    public int noteResId;// 控点图片（xml文件配置）
    public int connectorResId;// 连接器资源ID（xml文件配置）
    public Context context;

    public ValueAnimator animator;


    public CurtainView(Context context) {
        this(context, null);
    }

    private void initAnimator() {
        // The animated value is ignored: setCurProgress treats each call only as a tick. The
        // infinite repeat keeps ticks coming until a finish check or stop cancels the animator.
        animator = ObjectAnimator.ofFloat(this, "curProgress", 0);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setDuration(2000);
    }

    private void buildViews() {
        // With the defaults (500 px width and 9 notes of 15 px) this is (500 − 135) / 8 = 45.625.
        noteSpacing = (viewWidth - noteWidth * noteCount) / (noteCount - 1);// 可用的控制点间距（非真实控制点间距）
        // Right gravity, together with the reversed child order below, mirrors the row.
        if (reverseOrder == 1)
            setGravity(Gravity.RIGHT);
        notes = new ArrayList<>();// 控制点数
        for (int i = 0; i < noteCount; i++) {
            CurtainNote note = new CurtainNote();
            note.setPosition(noteWidth);
            notes.add(note);
            ImageView noteIv = new ImageView(context);
            // Reverse order inserts each note at index 0, so note 0 ends up last.
            if (reverseOrder == 1)
                addView(createNoteView(noteIv, noteWidth, noteResId), 0);
            else
                addView(createNoteView(noteIv, noteWidth, noteResId));
        }
        // Connectors are inserted between notes so the children alternate note, connector, note,
        // and layoutNotes relies on these exact indices. Forward order inserts connector j at (j −
        // 1) × 2 + 1. Reverse order inserts it at noteCount − j; with 9 notes, connector 1 lands
        // just before note 0.
        for (int j = 1; j < noteCount; j++) {// 连接器
            ImageView connectorIv = new ImageView(context);
            if (reverseOrder == 1)
                addView(createNoteView(connectorIv, 0, connectorResId), noteCount - j);
            else
                addView(createNoteView(connectorIv, 0, connectorResId), (j - 1) * 2 + 1);
        }
        layoutNotes();
    }

    private ImageView createNoteView(ImageView imageView, int width, int resId) {
        imageView.setImageResource(resId);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // layoutNotes also calls this to resize an existing connector by replacing its layout
        // params.
        imageView.setLayoutParams(new LayoutParams(width, (int) noteHeight));
        return imageView;
    }

    public CurtainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CurtainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // readAttributes runs after the context field is assigned, because it and buildViews both
        // use that field.
        setOrientation(HORIZONTAL);
        readAttributes(attrs);
        initAnimator();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.custom_curtain_view_style);
        // Each default applies when its attribute is absent from the XML.
        viewWidth = typedArray.getDimensionPixelSize(6, 500);
        noteHeight = typedArray.getDimensionPixelSize(2, 200);
        reverseOrder = typedArray.getInteger(1, 0);// 0 顺序 1 逆序
        noteCount = typedArray.getInt(3, 9);
        noteWidth = typedArray.getDimensionPixelSize(5, 15);
        noteResId = typedArray.getResourceId(4, -1);
        connectorResId = typedArray.getResourceId(0, -1);
        // Both drawables are required, and a missing one aborts construction.
        if (noteResId == -1 || connectorResId == -1) {
            throw new IllegalArgumentException("Curtain's attrs noteSrc can not be null");
        }
        // The array is recycled before buildViews, which only uses values already copied into
        // fields.
        typedArray.recycle();
        buildViews();
    }

    /**
     * 布局控制点
     */
    private void layoutNotes() {
        // transLen is how far the row has collapsed: 0 at progress 100, and noteSpacing ×
        // (noteCount − 1) at progress 0 (365 with the defaults).
        float transCount = (100 - curProgress) / 100;
        float transLen = transCount * noteSpacing * (noteCount - 1);
        for (int i = 0; i < noteCount; i++) {
            float nominalPosition = i * noteSpacing;// 设计的展开位置
            CurtainNote note = notes.get(i);
            // Notes inside the collapsed span keep their nominal spread. The first note past it
            // sits at transLen, and any note more than one spacing past transLen packs right after
            // its predecessor. At progress 100 this gives positions 7, 22, 37 and so on for 15 px
            // notes.
            if (nominalPosition > transLen) {
                float realPosition = nominalPosition - transLen;
                if (realPosition > noteSpacing) {
                    note.setPosition(notes.get(i - 1).getPosition() + noteWidth);
                } else {
                    int action = (i == 0 ? 0 : i);
                    // i × noteWidth accounts for the widths of the earlier notes, and noteWidth /
                    // 2 is integer division (7 for 15).
                    note.setPosition(transLen + noteWidth / 2 + action * noteWidth);
                }
            } else {
                int action = (i == 0 ? 0 : i);
                note.setPosition(nominalPosition + noteWidth / 2 + action * noteWidth);
            }
            if (i > 0 && i < noteCount) {
                ImageView connector;
                // Reverse order mirrors the index: with 9 notes, connector 1 is child 15.
                if (reverseOrder == 1)
                    connector = (ImageView) getChildAt(((noteCount - 1) - (i)) * 2 + 1);
                else
                    connector = (ImageView) getChildAt((i - 1) * 2 + 1);
                // The connector width is the gap between this note and the previous one minus one
                // note width, so packed notes get zero-width connectors.
                createNoteView(connector, (int) (note.getPosition() - notes.get(i - 1).getPosition() - noteWidth), connectorResId);
            }
        }
    }

    /**
     * 开启属性动画
     */
    private void startAnimator() {
        // Starting only when idle lets a running animator be reused; it follows the new target and
        // direction on its next tick.
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    /**
     * 设置当前属性动画进行方向
     *
     * @param openDirection
     */
    private void setOpenDirection(boolean openDirection) {
        this.openDirection = openDirection;
    }


    /**
     * 关闭动画执行条件
     *
     * @return
     */
    private boolean isAnimationFinished() {
        // The movement is done once progress reaches or passes the target in the current
        // direction.
        if (openDirection) {
            if (curProgress >= targetProgress)
                return true;
        } else {
            if (curProgress <= targetProgress)
                return true;
        }
        return false;
    }

    /**
     * 判断当前幕布是否处于打开状态
     *
     * @return true 打开状态,false 闭合状态
     */
    public boolean isOpen() {
        return curProgress > 0;
    }

    /**
     * 打开幕布
     */
    public void open() {
        targetProgress = MAX_PROGRESS;
        setOpenDirection(true);
        startAnimator();
    }

    /**
     * 关闭幕布
     */
    public void close() {
        targetProgress = 0;
        setOpenDirection(false);
        startAnimator();
    }

    /**
     * 停止幕布移动
     */
    public void stop() {
        // The target is aligned with the point where the row stopped before the animator is
        // cancelled.
        this.targetProgress = this.curProgress;
        animator.cancel();
    }

    /**
     * 获得当前百分比
     *
     * @return
     */
    public float getCurProgress() {
        return curProgress;
    }

    /**
     * 获得幕布移动速度
     *
     * @return
     */
    public float getCurtainSpeed() {
        return curtainSpeed;
    }


    public void setCurProgress(float curProgress) {
        // The incoming value is ignored. Each call steps by curtainSpeed in the chosen direction
        // and then clamps to 0–100; for example, 98.5 + 2 becomes 100.
        if (openDirection) {
            this.curProgress += curtainSpeed;
        } else {
            this.curProgress -= curtainSpeed;
        }

        if (this.curProgress < 0)
            this.curProgress = 0;
        if (this.curProgress > 100)
            this.curProgress = 100;
        // This cancellation ends the infinite animator. Because the step is fixed, progress can
        // pass a target inside the range by up to curtainSpeed.
        if (isAnimationFinished())
            animator.cancel();
        layoutNotes();
    }

    /**
     * 设置幕布移动速度，每50ms移动速度px
     *
     * @param curtainSpeed
     */
    public void setCurtainSpeed(int curtainSpeed) {
        this.curtainSpeed = curtainSpeed;
    }

    /**
     * 幕布打开至指定百分比
     *
     * @param targetProgress
     */
    public void setDirProgress(float targetProgress) {
        this.targetProgress = targetProgress;

        // Equal values choose the open direction, which then finishes on the first tick.
        if (curProgress > this.targetProgress) {// 设置关闭方向
            setOpenDirection(false);
        } else {
            setOpenDirection(true);
        }
        startAnimator();
    }

    /**
     * 幕布立即打开至指定百分比
     *
     * @param targetProgress
     */
    public void setDirProgressNoAnim(float targetProgress) {
        this.targetProgress = targetProgress;
        this.curProgress = targetProgress;
        // The current value now equals the target, so the check is true in either direction and
        // any running animation is cancelled.
        if (isAnimationFinished())
            animator.cancel();
        layoutNotes();
    }

    /**
     * 设置幕布移动速度，根据参数运行时间计算设定的速度
     *
     * @param progress 时间参数
     */
    public void setRunTime(int progress) {
        // Divides the total travel, noteSpacing × (noteCount − 1), by the argument and by 50. For
        // example, 365 / 10 / 50 = 0.73 with the defaults; an argument of 0 gives Infinity.
        curtainSpeed = noteSpacing * (noteCount - 1) / progress / 50f;
    }

}
