package com.evririo.aqara.device.meldador.match;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

/**
 * The custom keys page of a virtual IR remote (virtual.ir.default), opened from its setting page
 * by class name with the device's extras (did, model, device_info).
 */
public class CustomControllerSettingActivity extends AppCompatActivity {

    /** Opens the custom keys of the remote did under its gateway parentId. */
    public static void launch(Context context, String parentId, String did) {
        context.startActivity(new Intent(context, CustomControllerSettingActivity.class).putExtra("parentId", parentId).putExtra("did", did));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meldador_page);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTextCenter(getString(R.string.custom_key));
        titleBar.setOnLeftClickListener(this::finish);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_meldador_content, CustomControllerSettingFragment.newInstance(
                    getIntent().getStringExtra("parentId"), getIntent().getStringExtra("did"))).commit();
        }
    }

    /** The learning page's key (IrLearnWaitingActivity, started from this activity) goes to the keys page. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getSupportFragmentManager().findFragmentById(R.id.fl_meldador_content).onActivityResult(requestCode, resultCode, data);
    }
}
