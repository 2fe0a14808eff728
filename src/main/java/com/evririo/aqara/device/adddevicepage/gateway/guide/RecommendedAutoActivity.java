/*
 * Lists the automation templates it is handed as a JSON string, and closes when the button is
 * tapped. start serialises the list with fastjson, and onCreate parses it back into AutoTemplate
 * objects. A NamedValue goes first as the title row, and the MultiTypeAdapter picks each row's
 * view binder by the item's class.
 */
package com.evririo.aqara.device.adddevicepage.gateway.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.adddevicepage.bean.AutoTemplate;

import java.util.ArrayList;
import java.util.List;

import app.device.adddevice.recommend.AutoTemplateAdapter;
import app.device.adddevice.recommend.AutoTitleAdapter;
import app.gateway.model.NamedValue;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The automations that were set up from the templates a newly added gateway came with: a title
 * row, one row per template (AutoTemplateAdapter: picture, title, subtitle), and a button that
 * closes the page.
 */
public class RecommendedAutoActivity extends BaseActivity<Object> {

    public static final String KEY_TEMPLATES = "templates";

    /**
     * A null activity is ignored. The list travels as JSON text, so AutoTemplate does not have to
     * be Parcelable.
     */
    public static void start(Activity activity, ArrayList<AutoTemplate> templates) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, RecommendedAutoActivity.class);
        intent.putExtra(KEY_TEMPLATES, JSON.toJSONString(templates));
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommended_auto);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTextCenter(getString(R.string.recommended_auto_title));
        List<AutoTemplate> templates = JSON.parseArray(getIntent().getStringExtra(KEY_TEMPLATES), AutoTemplate.class);
        Items items = new Items();
        // The empty NamedValue is the title row. It is added before the templates, so it always
        // sits at position 0, even when no templates parse.
        items.add(new NamedValue());
        // parseArray gives null for a missing or empty extra. In that case only the title row
        // shows.
        if (templates != null) {
            items.addAll(templates);
        }
        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        // Every class placed in items needs a binder registered here. MultiTypeAdapter cannot bind
        // an item whose class has none.
        adapter.register(NamedValue.class, new AutoTitleAdapter());
        adapter.register(AutoTemplate.class, new AutoTemplateAdapter());
        RecyclerView listView = findViewById(R.id.rv_templates);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        Button doneButton = findViewById(R.id.btn_next);
        doneButton.setOnClickListener(v -> finish());
    }
}
