package com.evririo.aqara.device.adddevicepage.gateway.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.adddevicepage.bean.AutoTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * The automations that were set up from the templates a newly added gateway came with: one row
 * per template name, and a button that closes the page.
 */
public class RecommendedAutoActivity extends BaseActivity<Object> {

    public static final String KEY_TEMPLATES = "templates";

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
        LinearLayout listLayout = findViewById(R.id.layout_templates);
        if (templates != null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            for (AutoTemplate template : templates) {
                TextView row = (TextView) inflater.inflate(R.layout.item_recommended_auto, listLayout, false);
                row.setText(template.getName());
                listLayout.addView(row);
            }
        }
        Button doneButton = findViewById(R.id.btn_next);
        doneButton.setOnClickListener(v -> finish());
    }
}
