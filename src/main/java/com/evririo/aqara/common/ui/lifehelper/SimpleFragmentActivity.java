/*
 * Hosts any BaseFragment named by a class name passed in the intent. start checks and packs the
 * extras. onCreate reads the class name and, only when savedInstanceState is null, builds the
 * fragment, copies the "object" and "data" extras into its arguments and loads it into
 * fl_container. So the activity builds a fragment only when there is no saved state, not when it
 * is recreated.
 */
package com.evririo.aqara.common.ui.lifehelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.application.base.BaseFragment;

import app.device.util2.PageSkipUtils;

public class SimpleFragmentActivity extends BaseActivity {

    public static final String EXTRA_CLASS_NAME = "className";
    public String className;

    public static void start(Context context, String className, String object) {
        // Shortcut that passes null as the data extra.
        start(context, className, object, null);

    }


    public static void start(Context context, String className, String object, String data) {

        // An empty class name or object returns without starting anything; data may be null.
        if (TextUtils.isEmpty(className) || TextUtils.isEmpty(object)) return;

        Intent intent = new Intent(context, SimpleFragmentActivity.class);
        intent.putExtra(EXTRA_CLASS_NAME, className);
        intent.putExtra("object", object);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }



    // instantiates the fragment named by the className extra and shows it
    private void dismissLoadingDelayed() {
        try {
            // Class.forName throws for an unknown name, and the BaseFragment cast throws for a
            // class of another type; both are caught below.
            BaseFragment baseFragment = (BaseFragment) PageSkipUtils.newInstance((Class<BaseFragment>) Class.forName(className));
            // A null instance returns and leaves the container empty.
            if (baseFragment == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("object", getIntent().getStringExtra("object"));
            bundle.putString("data", getIntent().getStringExtra("data"));
            baseFragment.setArguments(bundle);
            loadRootFragment(R.id.fl_container, baseFragment);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_test);
        // The className field must be set here before dismissLoadingDelayed reads it.
        className = getIntent().getStringExtra(EXTRA_CLASS_NAME);
        if (savedInstanceState == null) {
            dismissLoadingDelayed();
        }
    }
}
