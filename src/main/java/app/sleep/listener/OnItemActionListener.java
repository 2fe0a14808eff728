/*
 * Callback for an action by id on a view, plus a type query.
 */
package app.sleep.listener;

import android.view.View;

public interface OnItemActionListener {

    public boolean onAction(int id, View view);

    public int getType();

}
