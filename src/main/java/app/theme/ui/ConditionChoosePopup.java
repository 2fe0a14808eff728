/*
 * Shows a full-width sheet at the bottom of an Activity window that lists ConditionChooseBean rows
 * through a MultiTypeAdapter, whose binder receives this popup. Callers load rows with setItems or
 * addItem, mark the current choice with markChosen, then open the sheet with show or
 * showWithItems, which also dim the window behind. A tap reaches onClick with the row's bean read
 * from the view tag. Unless that row is already chosen in single-select mode, the popup closes and
 * both registered listeners get the bean.
 */
package app.theme.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.user.minepage.ConditionChooseBean;
import com.evririo.aqara.user.minepage.DialogConditionChooseBinder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import me.drakeet.multitype.Items;

public class ConditionChoosePopup extends PopupWindow implements View.OnClickListener {

    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int MODE_FOUR = 4;

    public TextView titleView;
    public RecyclerView recyclerView;
    public Context context;
    /**
     * Set only when the constructor's context is an Activity; the show methods cast context
     * themselves, so they need an Activity context either way.
     */
    public Activity activity;
    public Items items;
    public MultiTypeAdapter adapter;

    public OnItemSelectListener itemSelectListener;
    public OnChooseListener chooseListener;
    /**
     * Passed unchanged to OnItemSelectListener: it is whatever setSelectedIndex last stored, not
     * the tapped row's position, and stays -1 if never set.
     */
    public int selectedIndex = -1;
    /**
     * When true, tapping an already chosen row still closes the popup and notifies the listeners.
     */
    public boolean multiSelect = false;

    public ConditionChoosePopup(Context ctx) {
        this.context = ctx;
        if (this.context instanceof Activity) {
            activity = (Activity) this.context;
        }
        setAnimationStyle(R.style.anim_dialog_bottom);
        View mPopView = View.inflate(ctx, R.layout.dialog_unit_switch, null);
        titleView = mPopView.findViewById(R.id.dialog_title);
        recyclerView = mPopView.findViewById(R.id.recyclerView);
        items = new Items();
        adapter = new MultiTypeAdapter(items);
        DialogConditionChooseBinder binder = new DialogConditionChooseBinder(ctx, this);
        // Only ConditionChooseBean is registered as a row type, and markChosen likewise skips
        // anything else in items.
        adapter.register(ConditionChooseBean.class, binder);
        recyclerView.setAdapter(adapter);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(mPopView);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
    }

    /**
     * Clears isChoose on every bean, then sets it where the key matches under TextUtils.equals, so
     * duplicate keys are all marked and two null keys match; e.g. keys a, b, a with
     * selectModel.key a leave rows 0 and 2 chosen. selectModel must be non-null.
     */
    public void markChosen(ConditionChooseBean selectModel) {
        for (Object o : items) {
            if (o instanceof ConditionChooseBean) {
                ((ConditionChooseBean) o).isChoose = false;
                if (TextUtils.equals(selectModel.key, ((ConditionChooseBean) o).key)) {
                    ((ConditionChooseBean) o).isChoose = true;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int titleRes) {
        titleView.setText(titleRes);
    }

    public void setMultiSelect(boolean multi) {
        this.multiSelect = multi;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        itemSelectListener = listener;
    }


    public void setOnChooseListener(OnChooseListener chooseListener) {
        this.chooseListener = chooseListener;
    }

    /**
     * Replaces the rows by copying references from the given list into the adapter's Items, then
     * redraws; later changes to the passed list are not seen.
     */
    public void setItems(List<ConditionChooseBean> items) {
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter; call refresh after adding so the row appears.
     */
    public void addItem(ConditionChooseBean item) {
        this.items.add(item);
    }

    /**
     * Shows before dimming, because setBackgroundAlpha needs the popup window attached; the rows
     * are filled last.
     */
    public void showWithItems(List<ConditionChooseBean> items) {
        showAtLocation(((Activity) context).getWindow()
                .getDecorView().getRootView(), Gravity.BOTTOM, 0, 0);
        setBackgroundAlpha(0.4F);
        setItems(items);
    }

    public void show() {
        showAtLocation(((Activity) context).getWindow()
                .getDecorView().getRootView(), Gravity.BOTTOM, 0, 0);
        setBackgroundAlpha(0.4F);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    private void setBackgroundAlpha(Float bgAlpha) {
        // Once the popup is shown, the content's root view is the popup's own window view, so its
        // params are WindowManager.LayoutParams. dimAmount runs from 0 for no dim to 1 for full,
        // e.g. 0.4 from the show methods.
        final View popContent = this.getContentView().getRootView();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams)
                popContent.getLayoutParams();
        p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = bgAlpha;
        wm.updateViewLayout(popContent, p);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The tag carries the row's bean; a view with any other tag only gets the click tracked.
        Object object = v.getTag();
        if (object instanceof ConditionChooseBean) {
            ConditionChooseBean model = (ConditionChooseBean) object;
            // In single-select mode a tap on the chosen row changes nothing; the click is tracked
            // before returning, so every path reports it once.
            if (model.isChoose && !multiSelect) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            } else {
                // Dismissed before the listeners run; the item-select listener fires before the
                // choose listener.
                this.dismiss();
                if (itemSelectListener != null) {
                    itemSelectListener.onItemSelect(this.selectedIndex, model);
                }
                if (chooseListener != null) {
                    chooseListener.onChoose(model);
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface OnItemSelectListener {
        void onItemSelect(int index, ConditionChooseBean item);
    }

    public interface OnChooseListener {
        void onChoose(ConditionChooseBean item);
    }

}
