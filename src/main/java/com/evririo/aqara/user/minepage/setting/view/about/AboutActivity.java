/*
 * Shows the app's version and an entry that opens the user experience plan inside this page. The
 * version is the package manager's versionName. The plan fragment is loaded into the
 * layout_container view, which is made visible first.
 */
package com.evririo.aqara.user.minepage.setting.view.about;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

/**
 * "About" of the settings: the app's version, and the user experience plan
 * (UserExperiencePlanFragment, opened over the page).
 */
public class AboutActivity extends BaseActivity<Object> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTextCenter(getString(R.string.setting_about));
        TextView versionView = findViewById(R.id.tv_about_version);
        // getPackageInfo declares NameNotFoundException even for the app's own package; in that
        // case the version text is left empty.
        try {
            versionView.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            versionView.setText("");
        }
        CommonCell planCell = findViewById(R.id.cell_about_user_experience_plan);
        planCell.setTvCellLeft(getString(R.string.setting_user_experience_plan));
        planCell.setOnClickListener(v -> {
            // The container is shown before the fragment goes in. Each tap creates a new instance
            // through newInstance and passes it to loadRootFragment.
            findViewById(R.id.layout_container).setVisibility(View.VISIBLE);
            loadRootFragment(R.id.layout_container, UserExperiencePlanFragment.newInstance());
        });
    }
}
