/*
 * Callback that receives the index of the wheel item that became selected.
 */
package picker.wheel;

public interface ItemSelectedListener {

    void onItemSelected(int index);

}
