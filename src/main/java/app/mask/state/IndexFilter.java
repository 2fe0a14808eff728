/*
 * Declares an index accept test, plus a listener for view shown and hidden events.
 */
package app.mask.state;

import android.view.View;

public interface IndexFilter {
  public boolean accept(int index);

  public static interface ViewListener {
    public void onViewShown(View view);

    public void onViewHidden(View view);
  }
}
