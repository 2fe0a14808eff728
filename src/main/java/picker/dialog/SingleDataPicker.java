/*
 * Shows a list of values on a WheelPicker inside the dialog set up by BasePicker and, on confirm,
 * reports the chosen element, its position, or both to whichever listeners are set. The
 * constructor rejects a null list, binds the views, then copies the list into items, which becomes
 * the wheel's data. dismiss2 empties items after the base dismissal.
 */
package picker.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import com.itheima.wheelpicker.WheelPicker;
import com.drabevan.module.camera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker to select one of group of values.
 */
public class SingleDataPicker<T> extends BasePicker{
    public interface ItemSelectListener<T> {
        void onItemSelected(T item);
    }

    public interface IndexSelectListener {
        void onIndexSelected(int index);
    }

    public ItemSelectListener<T> itemListener;
    public IndexSelectListener indexListener;
    /**
     * The picker's own copy of the caller's list: replaceItems clears and refills it, so later
     * adds or removes on the caller's list do not reach it, and this same list object is what the
     * wheel is given.
     */
    public List<T> items = new ArrayList<>();

    public WheelPicker wheelPicker ;
    public TextView labelView;

    public SingleDataPicker(Context context, List<T> tList){
        this(context, "", tList);
    }

    public void setLabel(String label) {
        // A null or empty label is ignored and the current text stays.
        if (TextUtils.isEmpty(label)) {
            return;
        }
        labelView.setText(label);
    }

    public SingleDataPicker(Context context, String title, List<T> tList){
        this(context, title, true, tList);
    }

    public SingleDataPicker(Context context, String title, boolean useWeight, List<T> tList){
        super(context, title, useWeight);
        if(tList == null){
            throw new IllegalArgumentException("tList can't be null");
        }
        // Views must be bound before replaceItems, because replaceItems calls setData on
        // wheelPicker.
        initViews();
        replaceItems(tList);
    }

    private void initViews(){
        wheelPicker = view.findViewById(R.id.picker_single);
        labelView = view.findViewById(R.id.tv_label);
    }

    private void replaceItems(List<T> tList){
        items.clear();
        items.addAll(tList);
        wheelPicker.setData(items);
    }

    public void setItems(List<T> tList){
        replaceItems(tList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.camera_layout_single_picker2;
    }

    @Override
    public void onConfirm() {
        if (itemListener != null) {
            int index = wheelPicker.getCurrentItemPosition();
            // Skips a position outside items, for example after dismiss2 has emptied the list;
            // returning here also means the index listener is not called.
            if (index < 0 || index > items.size() - 1) {
                return;
            }
            itemListener.onItemSelected(items.get(index));
        }

        if (indexListener != null) {
            int index = wheelPicker.getCurrentItemPosition();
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
        wheelPicker.setTypeface(typeface);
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
            wheelPicker.setSelectedItemPosition(index);
        }
    }
}
