/*
 * Detects taps on a TextView's left and right compound drawables and reports them to an
 * OnDrawableListener. The constructor installs its touch listener at once, replacing any earlier
 * one. Only ACTION_DOWN is examined. Returning true consumes the gesture; returning false lets the
 * view handle it normally.
 */
package photo.picker;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressLint("ClickableViewAccessibility")
public final class DrawableTouchListener {
    public final TextView textView;
    public final View.OnTouchListener touchListener;
    /**
     * Index into getCompoundDrawables(), which orders drawables left, top, right, bottom.
     */
    public int leftIndex=0;
    public final int rightIndex=2;

    public interface OnDrawableListener{
        public void onLeftDrawableClick(@Nullable View v, @Nullable Drawable l);
        public void onRightDrawableClick(@Nullable View v, @Nullable Drawable r);
    }

    public DrawableTouchListener(@NotNull TextView textView, @Nullable final OnDrawableListener listener){
        this.textView=textView;
        this.touchListener=new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    if(listener==null){
                        return false;
                    }
                    Drawable leftDrawable=DrawableTouchListener.this.textView.getCompoundDrawables()[leftIndex];
                    //button是leftbutton且触碰点在边界内
                    if(leftDrawable!=null&&event.getX()<=DrawableTouchListener.this.textView.getPaddingLeft()
                            + leftDrawable.getIntrinsicWidth()){
                        listener.onLeftDrawableClick(v,leftDrawable);
                        return true;
                    }
                    Drawable rightDrawable=DrawableTouchListener.this.textView.getCompoundDrawables()[rightIndex];
                    // The right zone mirrors this from the right edge: view width 300,
                    // paddingRight 16 and drawable width 48 give x of at least 236.
                    if(rightDrawable!=null&&event.getX()>=(DrawableTouchListener.this.textView.getWidth()
                            - DrawableTouchListener.this.textView.getPaddingRight() - rightDrawable.getIntrinsicWidth())){
                        listener.onRightDrawableClick(v, rightDrawable);
                        return true;
                    }
                }
                return false;
            }
        };
        this.textView.setOnTouchListener(touchListener);
    }
}
