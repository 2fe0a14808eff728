// Stand-in for MagicIndicator's CommonNavigatorAdapter, which no Maven registry serves.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;
import android.database.DataSetObservable;

public abstract class CommonNavigatorAdapter {
    private final DataSetObservable dataSetObservable = new DataSetObservable();

    /** Tells the observers of the titles (none in this stand-in's navigator) that they changed. */
    public final void notifyDataSetChanged() {
        dataSetObservable.notifyChanged();
    }

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
