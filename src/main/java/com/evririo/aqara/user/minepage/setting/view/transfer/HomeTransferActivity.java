package com.evririo.aqara.user.minepage.setting.view.transfer;

import android.os.Bundle;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

/**
 * Home transfer of the settings (handing one's homes to another account). The settings page keeps
 * its entry hidden; the page shows its title.
 */
public class HomeTransferActivity extends BaseActivity<Object> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_choice_list);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTextCenter(getString(R.string.setting_home_transfer));
    }
}
