package com.drabevan.external.base.ui.activity;

import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: onCreate sets the content view from getLayoutId and then calls
 * initData, so a subclass only names its layout and fills it.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The layout to show; 0 leaves the content view unset.
     */
    @LayoutRes
    public abstract int getLayoutId(@Nullable Bundle savedInstanceState);

    /**
     * Called once the content view is set.
     */
    public abstract void initData(@Nullable Bundle savedInstanceState);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId(savedInstanceState);
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        initData(savedInstanceState);
    }
}
