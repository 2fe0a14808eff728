/*
 * Callbacks for selecting a list item by position and for a view's click and long-click.
 */
package app.empty.state;

import android.view.View;

/**
 * Desc 列表条目选择 接口
 */

public interface OnItemSelectListener {

    public boolean onItemSelect(int position);


    public interface OnViewClickListener {

        void onClick(View view);

        void onLongClick(View view);
    }

}
