/*
 * Keeps an ArrayList capped at maxSize by evicting the oldest element, at index 0, before an
 * insert once the list is full, so it acts as a window of the most recent entries.
 */
package app.device.ble;

import java.util.ArrayList;

public final class BoundedList<T> extends ArrayList<T> {

    public final int maxSize;

    public BoundedList(int i) {
        this.maxSize = i;
    }

    public final int getMaxSize() {
        return this.maxSize;
    }

    @Override
    public boolean add(T t) {
        // With maxSize 3 holding [a, b, c], add(d) drops a and yields [b, c, d].
        if (size() >= this.maxSize) {
            remove(0);
        }
        return super.add(t);
    }

    @Override
    public void add(int i, T t) {
        if (size() >= this.maxSize) {
            remove(0);
        }
        super.add(i, t);
    }

    @Override
    public final T remove(int i) {
        return (T) removeRaw(i);
    }

    @Override
    public final int size() {
        return superSize();
    }

    public Object removeRaw(int i) {
        return super.remove(i);
    }

    public int superSize() {
        return super.size();
    }
}
