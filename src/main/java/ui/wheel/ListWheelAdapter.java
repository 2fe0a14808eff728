/*
 * Adapts a list for a wheel, keeping the caller's list by reference, so edits to that list change
 * what the wheel shows. Positions outside the list return an empty string instead of throwing.
 */
package ui.wheel;

import java.util.List;

public class ListWheelAdapter<T> implements WheelAdapter {
    public List<T> items;

    public ListWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : "";
    }

    @Override
    public int indexOf(Object o) {
        return items.indexOf(o);
    }
}
