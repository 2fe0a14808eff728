package com.drabevan.commonui.decoration;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The kind of divider a framework list page adds to its list (none by default).
 */
public abstract class DividerItemDecoration extends RecyclerView.ItemDecoration {
}
