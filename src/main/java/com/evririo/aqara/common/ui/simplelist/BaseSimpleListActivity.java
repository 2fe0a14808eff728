package com.evririo.aqara.common.ui.simplelist;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen of one simple list: the subclass sets its layout (holding the list as rv_simple_list),
 * fills dataList and tells the adapter; the list shows it once the layout is set.
 */
public class BaseSimpleListActivity extends BaseActivity<Object> {

    public final List<SimpleBean> dataList = new ArrayList<>();
    public final SimpleRvAdapter adapter = new SimpleRvAdapter(dataList);

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        RecyclerView list = findViewById(R.id.rv_simple_list);
        if (list != null) {
            list.setLayoutManager(new LinearLayoutManager(this));
            list.setAdapter(adapter);
        }
    }
}
