/*
 * Shows a bottom menu dialog whose only wired entry is a delete icon tagged with MENU_ITEM_10. A
 * tap is reported to a DialogInterface.OnClickListener, with that tag as the "which" argument.
 * Builder collects Item records and a listener, but build() passes only the listener to the new
 * dialog.
 */
package com.evririo.aqara.common.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.evririo.aqara.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class BottomMenuDialog extends BaseDialogFragment implements DialogInterface {
    /**
     * Item ids that are passed to the listener as "which". The delete view always reports 10.
     */
    public static final int MENU_ITEM_10 = 10;
    public static final int MENU_ITEM_11 = 11;
    public static final int MENU_ITEM_12 = 12;
    public static final int MENU_ITEM_13 = 13;
    public DialogInterface.OnClickListener itemClickListener;

    public void setItemClickListener(DialogInterface.OnClickListener listener) {

        this.itemClickListener = listener;
    }

    /**
     * Unboxes the view's Integer tag as the item id, so every view this handler is attached to
     * needs an Integer tag. The click is reported to the analytics helper whether or not a
     * listener is set.
     */
    public View.OnClickListener itemClickHandler = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {

            if (itemClickListener != null) {
                itemClickListener.onClick(BottomMenuDialog.this, (Integer) v.getTag());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * DialogInterface.cancel is mapped to dismiss.
     */
    @Override
    public void cancel() {

        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The style must be set here in onCreate, before the dialog is created, for it to take
        // effect.
        setStyle(STYLE_NO_TITLE, R.style.TouchOutSideNotClose);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_bottom_menu_layout, container, false);
        View deleteItem = view.findViewById(R.id.iv_delete);
        // The tag is set before the handler is attached, so every tap finds an id.
        deleteItem.setTag(MENU_ITEM_10);
        deleteItem.setOnClickListener(itemClickHandler);
        return view;
    }

    /**
     * A menu entry record: id, icon resource and label. enabled starts as true.
     */
    public static class Item {
        public int id;
        public int iconRes;
        public String text;
        public boolean enabled = true;

        public Item(int id, int iconRes, String text) {

            this.id = id;
            this.iconRes = iconRes;
            this.text = text;
        }
    }

    public static class Builder {
        public List<Item> items = new ArrayList<>();
        public DialogInterface.OnClickListener listener;

        public Builder addItem(int itemId, String itemText, int iconRes) {

            items.add(new Item(itemId, iconRes, itemText));
            return this;
        }

        /**
         * Each of the ids 10 to 13 adds an entry with the delete string and the delete icon. Any
         * other id adds nothing, and the builder is still returned for chaining.
         */
        public Builder addDefaultItem(Context context, int itemId) {

            Resources res = context.getResources();
            switch (itemId) {
                case MENU_ITEM_10:
                    addItem(MENU_ITEM_10, res.getString(R.string.delete), R.mipmap.fm_search_delete);
                    break;
                case MENU_ITEM_11:
                    addItem(MENU_ITEM_11, res.getString(R.string.delete), R.mipmap.fm_search_delete);
                    break;
                case MENU_ITEM_12:
                    addItem(MENU_ITEM_12, res.getString(R.string.delete), R.mipmap.fm_search_delete);
                    break;
                case MENU_ITEM_13:
                    addItem(MENU_ITEM_13, res.getString(R.string.delete), R.mipmap.fm_search_delete);
                    break;
            }
            return this;
        }

        public Builder setItemClickListener(DialogInterface.OnClickListener listener) {

            this.listener = listener;
            return this;
        }

        /**
         * Only the listener reaches the dialog. The entries that appear come from the dialog's own
         * layout.
         */
        public BottomMenuDialog build() {

            BottomMenuDialog dialog = new BottomMenuDialog();
            dialog.setItemClickListener(listener);
            return dialog;
        }
    }
}
