/*
 * Callback from the row binder to its owner, giving the tapped row's position.
 */
package app.ui.checkable;

public interface ItemClickListener {

    void onItemClick(int position);
}
