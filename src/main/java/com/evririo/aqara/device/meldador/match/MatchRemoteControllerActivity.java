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

    /**
     * Shows the next step of the matching in the page's content; the step before it stays on the
     * back stack, and the new one is kept there under its class name, so popBackTo can return to
     * it. withAnim slides the step in.
     */
    public void showFragment(MatchBaseFragment fragment, boolean withAnim) {
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (withAnim) {
            transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right,
                    android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
        String name = fragment.getClass().getName();
        boolean first = getSupportFragmentManager().findFragmentById(R.id.fl_meldador_content) == null;
        transaction.replace(R.id.fl_meldador_content, fragment, name);
        if (!first) {
            transaction.addToBackStack(name);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Leaves a step of the matching: when it is done the page closes with RESULT_OK; otherwise it
     * goes back to the step of the given fragment class name, or one step back when none is given
     * (closing the page from the first one).
     */
    public void popBackTo(boolean done, String fragmentClassName) {
        if (done) {
            setResult(RESULT_OK);
            finish();
        } else if (fragmentClassName != null) {
            getSupportFragmentManager().popBackStack(fragmentClassName, 0);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meldador_page);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setOnLeftClickListener(this::finish);
        if (savedInstanceState == null) {
            // The first step: the appliance types of the remote to add.
            showFragment(MatchMeldaDorTypeFragment.newInstance(getIntent().getStringExtra(EXTRA_DID),
                    getIntent().getStringExtra(EXTRA_MODEL)), false);
        }
    }
}
