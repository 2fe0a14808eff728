/*
 * A dialog anchored to the bottom of the screen that shows a vertical list of views supplied by
 * the caller, with thin dividers between them and an optional title. Callers queue views through
 * addItem or addTextItem, which store them in views. onCreate inflates the layout and posts a
 * runnable. That runnable later adds every queued view to contentLayout and sizes the window to
 * the screen width and the measured content height. Views queued after the runnable has run are
 * not added. setTitle uses titleView, which is found in onCreate, so it works only after onCreate.
 */
package app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evririo.aqara.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BottomListDialog extends Dialog {
    public LinearLayout contentLayout;
    public TextView titleView;
    public List<View> views = new ArrayList<>();

    /**
     * The data object becomes the view's tag, so one shared click listener can tell the rows apart
     * by reading the tag. addTextItem passes the row's list index as this tag.
     */
    public void addItem(View view, Object data, View.OnClickListener clickListener){
        view.setTag(data);
        view.setOnClickListener(clickListener);
        views.add(view);
    }

    public BottomListDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);
    }

    public BottomListDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public BottomListDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.CommonDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_list_dialog);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setWindowAnimations(R.style.dialogstyle);
        contentLayout = (LinearLayout) findViewById(R.id.iv_item_content);
        contentLayout.setBackgroundColor(Color.WHITE);

        // Posting moves the list building onto the UI thread after onCreate returns, so views
        // queued up to then are included, including views added on the same thread right after
        // show().
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                Iterator<View> iterator = views.iterator();
                while (iterator.hasNext()){
                    View view = iterator.next();
                    // indexOf finds the first entry equal to this view, so only the first item has
                    // no divider above it; three views give view, divider, view, divider, view.
                    if(views.indexOf(view) != 0){
                        contentLayout.addView(createDivider());
                    }
                    contentLayout.addView(view);
                }
                // The window attributes are set only after the items are added, because the height
                // comes from measuring the filled root.
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.x = 0;
                layoutParams.y = -20;
                layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
                View root = findViewById(R.id.root);
                // Each 0 argument is an UNSPECIFIED measure spec, so the root reports its natural
                // content height, which becomes the window height.
                root.measure(0, 0);
                layoutParams.height = root.getMeasuredHeight();
                root.getLayoutParams().width = layoutParams.width;
                getWindow().setAttributes(layoutParams);
            }
        });
        titleView = findViewById(R.id.tv_bottom_dialog_title);
        // The title row stays hidden until setTitle receives non-empty text.
        titleView.setVisibility(View.GONE);

    }

    public void setTitle(String title){
        // A null or empty title hides the title row instead of showing blank text.
        if(TextUtils.isEmpty(title)){
            titleView.setVisibility(View.GONE);
        }else{
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    public View createDivider(){
        View view = new View(getContext());
        view.setBackgroundColor(getContext().getResources().getColor(R.color.divide_line));
        // Each divider is one pixel tall and as wide as its parent.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return view;
    }

    public void addTextItem(Context context, String title, View.OnClickListener clickListener){
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setTextSize(13);
        // Every text row has a fixed height from the px100 dimension, and horizontal padding only.
        textView.setHeight(context.getResources().getDimensionPixelSize(com.drabevan.arn.R.dimen.px100));
        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        int padding = context.getResources().getDimensionPixelSize(com.drabevan.arn.R.dimen.px30);
        textView.setPadding(padding, 0, padding, 0);
        textView.setLayoutParams(layoutParams);
        // The tag is views.size() before insertion, which is the row's position among all queued
        // views, so the first item gets 0 and the third gets 2.
        addItem(textView, views.size(), clickListener);
    }
}
