package ui.wheel;

/**
 * Called with the index of the item a wheel settled on.
 */
public interface WheelItemSelectedListener {
    void onItemSelected(int position);
}
