package com.evririo.aqara.main;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.drabevan.external.base.ui.activity.BaseActivity;
import com.evririo.aqara.R;

/**
 * The main screen, opened from the splash once the user is signed in.
 */
@Route(path = "/app/MainActivity")
public class MainActivity extends BaseActivity {

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_main;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }
}
