/*
 * Defines how a wheel reads items: the count, the item at a position, and an item's position.
 */
package ui.wheel;

public interface WheelAdapter<T> {

    int getItemCount();

    T getItem(int position);

    int indexOf(T o);

}
