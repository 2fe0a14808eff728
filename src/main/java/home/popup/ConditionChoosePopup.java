/*
 * Bottom-sheet style popup that lists ConditionChooseBean rows in a RecyclerView through a
 * MultiTypeAdapter. The constructor inflates the layout, wires the adapter to a shared Items list,
 * and sizes the window. Callers then fill items and titleView.
 */
package home.popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.user.minepage.ConditionChooseBean;
import com.evririo.aqara.user.minepage.DialogConditionChooseBinder;

import me.drakeet.multitype.MultiTypeAdapter;

import widget.recycler.model.Items;

public class ConditionChoosePopup extends PopupWindow {
    public MultiTypeAdapter adapter;
    public Activity activity;
    public Context context;
    /**
     * The adapter holds this same list, so rows appear after callers add to it and notify the
     * adapter.
     */
    public Items items;
    public RecyclerView recyclerView;
    public TextView titleView;

    public ConditionChoosePopup(Context context) {
        this.context = context;
        // activity stays null when the context is not an Activity, such as an application context.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        setAnimationStyle(R.style.anim_dialog_bottom);
        View inflate = View.inflate(this.context, R.layout.dialog_unit_switch, null);
        this.titleView = (TextView) inflate.findViewById(R.id.dialog_title);
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerView);
        this.items = new Items();
        this.adapter = new MultiTypeAdapter(this.items);
        this.adapter.register(ConditionChooseBean.class, new DialogConditionChooseBinder(this.context, null));
        this.recyclerView.setAdapter(this.adapter);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT: full width, and height fitted to the content.
        setWidth(-1);
        setHeight(-2);
        setContentView(inflate);
        // Focusable and outside-touchable, so the window takes input focus and reacts to touches
        // outside its bounds.
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
    }
}
