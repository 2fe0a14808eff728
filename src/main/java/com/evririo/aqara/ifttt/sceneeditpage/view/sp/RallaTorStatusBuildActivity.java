/*
 * Hosts RallaTorWorkModeFragment under a title bar for building a status action. start packs a
 * title and an ActionEntity into the intent. onCreate places the fragment, which gets all intent
 * extras as its arguments. The title bar's right button then asks that fragment to build the
 * action and return it.
 */
package com.evririo.aqara.ifttt.sceneeditpage.view.sp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;

import app.device.util2.PageSkipUtils;

public class RallaTorStatusBuildActivity extends BaseActivity implements TitleBar.OnRightClickListener
        , TitleBar.OnLeftClickListener{

    public Fragment fragment;


    public FragmentManager fragmentManager;

    /**
     * Only the title and the entity go into the intent, so the fragment's other keys such as index
     * and appID are absent and it falls back to its defaults.
     */
    public static void start(Context context , String title , ActionEntity
            actionEntity){

        Intent intent = new Intent(context, RallaTorStatusBuildActivity.class);
        intent.putExtra("title" , title);
        intent.putExtra("data", actionEntity);
        PageSkipUtils.startIntent(context , intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_mode);
        dismissLoadingDelayed();
    }

    private void dismissLoadingDelayed() {
        fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager may still hold the tagged fragment, which is
        // reused with its old arguments instead of a new one being made.
        fragment = fragmentManager.findFragmentByTag("speaction");
        if (fragment == null) {
            fragment = new RallaTorWorkModeFragment();
            fragment.setArguments(getIntent().getExtras());
        }
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        fragmentManager.beginTransaction().replace(R.id.ll_container, fragment,
                "speaction").commitAllowingStateLoss();
        TitleBar title_bar = findViewById(com.evririo.aqarahome.R.id.title_bar);
        title_bar.setOnLeftClickListener(this);
        title_bar.setOnRightClickListener(this);
        title_bar.setTextCenter(getIntent().getStringExtra("title"));
    }

    @Override
    public void onLeftClick() {
        onBackPressed();
    }

    @Override
    public void onRightClick() {
        // The right title-bar button builds the action and hands it back through the fragment.
        // This cast assumes the tagged fragment is always an RallaTorWorkModeFragment.
        if (fragment != null){
            ((RallaTorWorkModeFragment)fragment).resetViewCreated();
        }
    }
}
