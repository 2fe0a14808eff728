/*
 * Lists the names of RegionHelper's countries in a single-choice list with the current country
 * checked. A tap makes the tapped country current and sets RESULT_REGION_CHANGED. When the country
 * code differs and the caller passed shouldLogout, it also routes to "/api/goLogin" in a new,
 * cleared task before the page closes.
 */
package com.evririo.aqara.location;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.location.bean.CountryEntity;

import java.util.ArrayList;
import java.util.List;

import app.locale.RegionHelper;

/**
 * The region list: the regions RegionHelper knows; picking one makes it the current region
 * (result code 18411 for the caller). With "shouldLogout" a change of region signs the user out,
 * since the account lives on the old region's server.
 */
public class RegionListActivity extends BaseActivity<Object> {

    public static final int RESULT_REGION_CHANGED = 18411;

    /**
     * Row positions match indices in this list, which is how a tapped position finds its region.
     */
    public List<CountryEntity> regions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_choice_list);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTextCenter(getString(R.string.setting_region));
        boolean shouldLogout = getIntent().getBooleanExtra("shouldLogout", false);

        // The row order is the iteration order of RegionHelper's map values.
        regions.addAll(RegionHelper.getCountryMap().values());
        List<String> names = new ArrayList<>();
        // Read once when the page opens; the tap handler compares against this captured code.
        String currentCode = RegionHelper.getCountryCode(this);
        ListView listView = findViewById(R.id.lv_setting_choices);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        for (CountryEntity region : regions) {
            names.add(region.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        for (int i = 0; i < regions.size(); i++) {
            // TextUtils.equals treats two nulls as equal and a single null as unequal, so a region
            // without a code is checked only when the current code is also null.
            if (TextUtils.equals(currentCode, regions.get(i).getCountryCode())) {
                listView.setItemChecked(i, true);
            }
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            CountryEntity region = regions.get(position);
            // Tapping the already checked region leaves changed false, so no logout happens even
            // with shouldLogout.
            boolean changed = !TextUtils.equals(currentCode, region.getCountryCode());
            RegionHelper.setCurrentCountry(region);
            // The result is set on every tap, even when the region did not change.
            setResult(RESULT_REGION_CHANGED);
            if (changed && shouldLogout) {
                // FLAG_ACTIVITY_CLEAR_TASK together with FLAG_ACTIVITY_NEW_TASK empties the
                // existing back stack, so the user cannot navigate back into pages of the old
                // region.
                ARouter.getInstance().build("/api/goLogin").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
            }
            finish();
        });
    }
}
