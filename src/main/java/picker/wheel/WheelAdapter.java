package picker.wheel;

/**
 * Index-based source of wheel items; indexOf returns -1 when the item is absent.
 */
public interface WheelAdapter<T> {

    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a wheel item by index.
     *
     * @param index the item index
     * @return the wheel item text or null
     */
    T getItem(int index);

    /**
     * 获得item的index
     */
    int indexOf(T extra);
}
