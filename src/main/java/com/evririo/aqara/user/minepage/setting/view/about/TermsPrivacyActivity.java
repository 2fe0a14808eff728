/*
 * Shows two cells, terms of use and privacy policy. A tap builds the URL for that page type and
 * opens it in SettingWebActivity.
 */
package com.evririo.aqara.user.minepage.setting.view.about;

import android.os.Bundle;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.web.commonpage.SettingWebActivity;

import app.api.requests.WebUrlBuilder;

/**
 * The terms of use and the privacy policy: each row opens its web page.
 */
public class TermsPrivacyActivity extends BaseActivity<Object> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_privacy);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTextCenter(getString(R.string.setting_terms_privacy));
        CommonCell termsCell = findViewById(R.id.cell_terms_of_usage);
        termsCell.setTvCellLeft(getString(R.string.setting_terms_of_usage));
        termsCell.setOnClickListener(v -> openPage(WebUrlBuilder.PageType.TERMS_OF_USAGE));
        CommonCell privacyCell = findViewById(R.id.cell_privacy_policy);
        privacyCell.setTvCellLeft(getString(R.string.setting_privacy_policy));
        privacyCell.setOnClickListener(v -> openPage(WebUrlBuilder.PageType.PRIVACY_POLICY));
    }

    /**
     * Both rows go through here, so the URL and the type handed to SettingWebActivity always come
     * from the same PageType value.
     */
    private void openPage(WebUrlBuilder.PageType type) {
        SettingWebActivity.startWebUrlWithType(this, WebUrlBuilder.buildPageUrl(type), type);
    }
}
