package com.evririo.aqara.device.meldador.match;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

/**
 * Adds an IR remote to an IR gateway by matching it: the matching steps shown under the title bar.
 */
public class MatchRemoteControllerActivity extends AppCompatActivity {

    private static final String EXTRA_DID = "did";
    private static final String EXTRA_MODEL = "model";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_BRAND_ID = "brandId";

    public static void start(Context context, String did, String model, int type, int brandId) {
        Intent intent = new Intent(context, MatchRemoteControllerActivity.class);
        intent.putExtra(EXTRA_DID, did);
        intent.putExtra(EXTRA_MODEL, model);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_BRAND_ID, brandId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meldador_page);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setOnLeftClickListener(this::finish);
    }
}
