package com.evririo.aqara.common.ui.simplelist;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

/**
 * Gives every item of a list the offsets named in the map: "top_decoration" above it and
 * "bottom_decoration" below it, in pixels (negative values pull neighbours together); a missing
 * key is no offset.
 */
public class CommonSpacesItemDecoration extends RecyclerView.ItemDecoration {

    public static final String TOP_DECORATION = "top_decoration";
    public static final String BOTTOM_DECORATION = "bottom_decoration";

    public HashMap<String, Integer> spaces;

    public CommonSpacesItemDecoration(HashMap<String, Integer> spaces) {
        this.spaces = spaces;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        Integer top = spaces.get(TOP_DECORATION);
        Integer bottom = spaces.get(BOTTOM_DECORATION);
        outRect.top = top == null ? 0 : top;
        outRect.bottom = bottom == null ? 0 : bottom;
    }
}
