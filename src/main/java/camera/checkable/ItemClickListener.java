/*
 * Callback that receives the adapter position of a clicked checkable row.
 */
package camera.checkable;

public interface ItemClickListener {
    void onItemClick(int position);
}
