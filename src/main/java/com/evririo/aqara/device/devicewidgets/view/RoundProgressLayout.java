/*
 * Inflates layout_round_progress, keeps three of its children in public fields and adds the
 * inflated tree to this FrameLayout. The shorter constructors pass null attributes and a zero
 * style to the three-argument one, which does the work. getViewById puts a lazily built id-to-view
 * cache in front of findViewById, and the cache lasts until clearCache empties it.
 */
package com.evririo.aqara.device.devicewidgets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evririo.aqara.R;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RoundProgressLayout extends FrameLayout {

    public RoundIndicatorView roundView;
    public TextView tvProgress;
    public TextView tvLevel;

    public RoundProgressLayout(@NotNull Context context) {
        this(context, null, 0);
    }

    public RoundProgressLayout(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressLayout(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With a null parent the root's layout_ attributes are dropped, so addView(View) gives the
        // tree FrameLayout's default params, which are match_parent both ways.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_round_progress, null);
        initView(view);
        addView(view);
    }


    private void initView(View view) {
        roundView = view.findViewById(R.id.round_progress);
        tvProgress = view.findViewById(com.evririo.aqarahome.R.id.tv_progress);
        tvLevel= view.findViewById(R.id.tv_level);
    }

    /**
     * Keys are boxed int ids, and the map is created on the first getViewById call.
     */
    public HashMap viewCache;

    public View getViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        // A miss stores whatever findViewById returned, null included, and a null entry is looked
        // up again on the next call.
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            viewCache.put(id, view);
        }
        return view;

    }

    public void clearCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
