/*
 * Supplies one list row per LanguageItem, showing its name and a selection icon only for items
 * whose selected flag is set. Rows are inflated once and reused through a ViewHolder kept in the
 * view's tag.
 */
package n.v.c.language;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evririo.aqara.R;

import java.util.List;

public class LanguageAdapter extends BaseAdapter {

    /**
     * Held by reference, so callers that change the list or a selected flag must call
     * notifyDataSetChanged for rows to refresh.
     */
    public List<LanguageItem> items;
    public Context context;

    public LanguageAdapter(Context context, List<LanguageItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id follows the slot, not the item, when the
        // list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view already carries its holder in the tag, so findViewById runs only when a
        // row is first inflated.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.adapter_switch_language, null);
            holder.icon =  view.findViewById(R.id.selected_img);
            holder.nameText =  view.findViewById(R.id.language_full_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final LanguageItem model = items.get(position);
        holder.nameText.setText(model.getName());
        // Both states are set because a reused row may still show the icon from an earlier item.
        if (model.isSelected()) {
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        return view;
    }

    public class ViewHolder {
        public ImageView icon;
        public TextView nameText;
    }
}
