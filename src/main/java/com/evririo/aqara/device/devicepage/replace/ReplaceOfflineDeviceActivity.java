/*
 * Opens a titled page with a description of replacing an offline device. Both launch and start put
 * the device's did and model into the intent as extras. onCreate sets the layout, the title with a
 * back action that finishes the page, and the description text from a string resource.
 */
package com.evririo.aqara.device.devicepage.replace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

/**
 * Replaces an offline device by a new one of the same model, which takes over its settings.
 */
public class ReplaceOfflineDeviceActivity extends AppCompatActivity {

    /**
     * Extra keys of the intent that starts this page.
     */
    private static final String EXTRA_DID = "did";
    private static final String EXTRA_MODEL = "model";

    public static void launch(Activity activity, String did, String model) {
        activity.startActivity(new Intent(activity, ReplaceOfflineDeviceActivity.class)
                .putExtra(EXTRA_DID, did)
                .putExtra(EXTRA_MODEL, model));
    }

    /**
     * Same as launch; either entry point builds an identical intent.
     */
    public static void start(Activity activity, String did, String model) {
        launch(activity, did, model);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replace_offline_device);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTextCenter(getString(R.string.replace_device));
        titleBar.setOnLeftClickListener(this::finish);
        TextView description = findViewById(R.id.tv_replace_description);
        description.setText(R.string.replace_device_description);
    }
}
