/*
 * Shows a list of values on a WheelView inside the dialog set up by BasePicker and, on confirm,
 * reports the chosen element, its position, or both to whichever listeners are set. The
 * constructor rejects a null list, copies it into items, then binds the views and installs an
 * adapter that reads items on every call. The wheel therefore always reflects the current contents
 * of that one list. An optional custom area can be made visible and clickable through
 * setCustomClickListener.
 */
package picker.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.drabevan.module.camera.R;
import com.drabevan.module.camera.ui.dialog.wheel.WheelView;

import picker.wheel.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker to select one of group of values.
 */
public class SingleWheelPicker<T> extends BasePicker{
    public interface ItemSelectListener<T> {
        void onItemSelected(T item);
    }

    public interface IndexSelectListener {
        void onIndexSelected(int index);
    }

    public ItemSelectListener<T> itemListener;
    public IndexSelectListener indexListener;
    public List<T> items = new ArrayList<>();

    public WheelView wheelView ;
    public WheelAdapter<T> adapter;
    public FrameLayout customLayout;
    public View.OnClickListener clickListener;

    public SingleWheelPicker(Context context, List<T> tList){
        this(context, "", tList);
    }

    public void setLabel(String label) {
        if (TextUtils.isEmpty(label)) {
            return;
        }
        wheelView.setLabel(label);
    }

    public SingleWheelPicker(Context context, String title, List<T> tList){
        this(context, title, true, tList);
    }

    public SingleWheelPicker(Context context, String title, boolean useWeight, List<T> tList){
        super(context, title, useWeight);
        if(tList == null){
            throw new IllegalArgumentException("tList can't be null");
        }
        replaceItems(tList);
        // Items are filled before initViews, so the adapter it creates already has data when the
        // wheel is given it and positioned at 0.
        initViews();
    }

    private void replaceItems(List<T> tList){
        // Refills the existing list in place: the adapter reads items on each call, and the
        // caller's list itself is not kept.
        items.clear();
        items.addAll(tList);
    }

    public void setItems(List<T> tList){
        replaceItems(tList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.camera_layout_single_picker;
    }

    private void initViews(){
        wheelView = view.findViewById(R.id.wheel_view_single);
        customLayout = view.findViewById(R.id.fl_custom_layout);

        // Backed directly by items, so setItems and dismiss2 change the count and lookups it
        // reports without a new adapter being built.
        adapter = new WheelAdapter<T>() {
            @Override
            public int getItemsCount() {
                return items.size();
            }

            @Override
            public T getItem(int index) {
                // An empty list yields null rather than throwing.
                if (items == null || items.isEmpty()){
                    return null;
                }

                // Out-of-range indexes are clamped to the first or last item
                if (index < 0){
                    return items.get(0);
                }else if (index >= items.size()){
                    return items.get(items.size() - 1);
                }
                return items.get(index);
            }

            @Override
            public int indexOf(T o) {
                // Matches by equals and gives -1 when the value is absent.
                return items.indexOf(o);
            }

        };
        wheelView.setAdapter(adapter);
        // The wheel stops at both ends instead of wrapping, and starts at the first item.
        wheelView.setCyclic(false);
        wheelView.setCurrentItem(0);
        wheelView.setIsOptions(true);
    }

    @Override
    public void onConfirm() {
        if (itemListener != null) {
            int index = wheelView.getCurrentItem();
            // Skips a position outside items, such as after dismiss2 emptied the list; returning
            // here also means the index listener is not called.
            if (index < 0 || index > items.size() - 1) {
                return;
            }
            itemListener.onItemSelected(items.get(index));
        }

        if (indexListener != null) {
            int index = wheelView.getCurrentItem();
            if (index < 0 || index > items.size() - 1) {
                return;
            }
            indexListener.onIndexSelected(index);
        }
    }

    @Override
    public void dismiss2(){
        super.dismiss2();

        if(items!=null) {
            items.clear();
        }
    }

    public void setTypeface(Typeface typeface) {
        wheelView.setTypeface(typeface);
    }

    public void setItemListener(ItemSelectListener<T> listener){
        this.itemListener = listener;
    }

    public void setIndexListener(IndexSelectListener listener) {
        this.indexListener = listener;
    }

    public void setCurrentIndex(int index){
        // Out-of-range indexes are ignored and the wheel keeps its position.
        if(index>=0 && index<items.size()){
            wheelView.setCurrentItem(index);
        }
    }

    /**
     * Makes the custom area visible and routes its clicks to the given listener; the listener is
     * also kept in clickListener.
     */
    public void setCustomClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        this.customLayout.setVisibility(View.VISIBLE);
        this.customLayout.setOnClickListener(clickListener);
    }
}
