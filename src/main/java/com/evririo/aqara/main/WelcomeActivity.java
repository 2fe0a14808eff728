/*
 * Shows a four-page welcome guide in a ViewPager, with images chosen by the device language, an
 * indicator that slides with the scroll, and a start button shown only on the last page. The
 * button only has an effect when the activity was opened from splash: it then marks the first
 * launch as done and opens the login route. While alive, the activity also listens on EventBus for
 * AddressHolder events and maps the reported country code to a CountryEntity, which becomes the
 * current region, with CN as the fallback. onCreate reads the launch flag and then builds the
 * pager; onDestroy stops LocationUpdateService.
 */
package com.evririo.aqara.main;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.drabevan.external.utils.json.JsonsKt;
import com.drabevan.external.utils.log.Logs;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.location.LocationUpdateService;
import com.evririo.aqara.location.bean.CountryEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.arms.base.util.context.AppContextHolder;
import app.device.util2.FastClickHelper;
import app.device.util2.PageSkipUtils;
import app.device.util2.PrefsUtils;
import app.meldador.model.AddressHolder;
import app.locale.RegionHelper;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {
    public ViewPager viewPager;
    /**
     * Set from the isFromSplash intent extra in onCreate; only when true does a start click store
     * the first-launch flag and open login.
     */
    public boolean isFromSplash;
    public View indicatorView;
    public TextView startButton;
    /**
     * Horizontal distance the indicator moves per page, read from the px23 dimension;
     * onPageScrolled multiplies it by the fractional page position.
     */
    public float indicatorOffset;
    /**
     * Last ViewPager scroll state reported through onPageScrollStateChanged.
     */
    public int scrollState;

    // Picks the localized guide image for a page; -1 for unknown pages.
    private int getLanguageImageRes(int position) {
        int res = -1;
        // Positions 1, 2 and 4 switch on the language code; anything other than zh, ko or ru gets
        // the English image, so position 2 with fr yields auto_en. Position 3 gives the logo for
        // every language, and any other position keeps -1.
        String language = Locale.getDefault().getLanguage();
        switch (position) {
            case 1:
                switch (language) {
                    case "zh":
                        res = R.drawable.homepage_ch;
                        break;
                    case "ko":
                        res = R.drawable.homepage_ko;
                        break;
                    case "ru":
                        res = R.drawable.homepage_ru;
                        break;
                    default:
                        res = R.drawable.homepage_en;
                        break;
                }
                break;
            case 2:
                switch (language) {
                    case "zh":
                        res = R.drawable.auto_ch;
                        break;
                    case "ko":
                        res = R.drawable.auto_korean;
                        break;
                    case "ru":
                        res = R.drawable.auto_russian;
                        break;
                    default:
                        res = R.drawable.auto_en;
                        break;
                }
                break;
            case 3:
                res = R.drawable.logo;
                break;
            case 4:
                switch (language) {
                    case "zh":
                        res = R.drawable.security_guard_ch;
                        break;
                    case "ko":
                        res = R.drawable.security_guard_ko;
                        break;
                    case "ru":
                        res = R.drawable.security_guard_ru;
                        break;
                    default:
                        res = R.drawable.security_guard_en;
                        break;
                }
                break;
        }
        return res;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ARouter.getInstance().inject(this);
        // The isRegistered check keeps the same subscriber from being registered twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Defaults to false when the extra is absent.
        isFromSplash = getIntent().getBooleanExtra("isFromSplash", false);
        // Looks up views in activity_welcome, so it must run after setContentView.
        showCopyDialog();
        bindLoadingCancelListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocationUpdateService.stop(this);
    }


    /**
     * The flag passed here is what onCreate reads back as isFromSplash.
     */
    public static void start(Context context, boolean isFromSplash) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.putExtra("isFromSplash", isFromSplash);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * Fills one layout_welcome_one page: title and hint come from string resource ids, and the
     * image is loaded through Glide, tied to this activity's lifecycle.
     */
    private void bindWelcomeCard(View view, int title, int titleCn, int imageRes) {
        ((TextView) (view.findViewById(com.drabevan.lib.chart.R.id.tv_title))).setText(title);
        ((TextView) (view.findViewById(R.id.tv_hint))).setText(titleCn);
        Glide.with(this).load(imageRes).into((ImageView) view.findViewById(R.id.iv_hint_image));
    }

    private void bindLoadingCancelListener() {
    }

    // Returns the country of the current locale, or an empty string if it cannot be read.
    private String dismissLoadingDelayed() {
        String countryCode = "";
        try {
            // Uses the application context's configuration, not this activity's.
            countryCode = AppContextHolder.getContext().getResources().getConfiguration().locale.getCountry();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return countryCode;
    }

    private void selectCountry(String countryCode) {
        String result = countryCode;
        Map<String, CountryEntity> countryEntityMap = RegionHelper.getCountryMap();
        // The stored country code is kept under country_code_key in the locFile preferences.
        String id = (String) PrefsUtils.getPref(AppContextHolder.getContext(), "country_code_key", "", "locFile");
        if (TextUtils.equals(id, result)) {
            result = id;
        }
        // USA is normalized to US and written back with a synchronous commit, so later reads of
        // country_code_key return US.
        if (!TextUtils.isEmpty(result) && result.equals("USA")) {
            result = "US";
            PrefsUtils.putPrefCommit(AppContextHolder.getContext(), "country_code_key", "US", "locFile");
        }
        CountryEntity target = null;
        Collection<CountryEntity> ce = countryEntityMap.values();
        // Every entity's subordinates are scanned with no early exit, so if several entities list
        // the code, the last one visited wins.
        for (CountryEntity countryEntity1 : ce) {
            List<String> subordinates = countryEntity1.getSubordinates();
            if (subordinates != null && subordinates.size() > 0) {
                for (String subId : subordinates) {
                    if (subId.equals(result)) {
                        target = countryEntity1;
                    }
                }
            }
        }
        // When no entity lists the code, a direct key lookup follows, then the CN entry, which is
        // logged as JSON; if CN is absent too, null is passed on.
        if (target == null) {
            target = countryEntityMap.get(result);
            if (target == null) {
                target = countryEntityMap.get("CN");
                Logs.d("get default country code CN\n" + JsonsKt.toJson(target));
            }
        }
        RegionHelper.setCurrentCountry(target);
    }

    private void showCopyDialog() {
        indicatorOffset = getResources().getDimension(R.dimen.px23);
        indicatorView = findViewById(R.id.view_indicator);
        startButton = findViewById(R.id.tv_btn_start);
        startButton.setOnClickListener(this);

        viewPager = findViewById(R.id.vp_welcome);

        // White status bar with dark icons; titleBar(viewPager) offsets the pager below the status
        // bar.
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).titleBar(viewPager).init();

        List<View> views = new ArrayList<>();
        // Four instances of the same layout, inflated once; the adapter keeps them for the pager's
        // whole life.
        View view1 = getLayoutInflater().inflate(R.layout.layout_welcome_one, null);
        View view2 = getLayoutInflater().inflate(R.layout.layout_welcome_one, null);
        View view3 = getLayoutInflater().inflate(R.layout.layout_welcome_one, null);
        View view4 = getLayoutInflater().inflate(R.layout.layout_welcome_one, null);


        bindWelcomeCard(view1, R.string.app_guide_new_card, R.string.welcome_hint_one, getLanguageImageRes(1));
        bindWelcomeCard(view2, R.string.app_guide_ifttt, R.string.welcome_hint_two, getLanguageImageRes(2));
        // The third card takes image position 4 and the fourth takes position 3, so the logo
        // appears on the last page; both of the last two cards use welcome_hint_three.
        bindWelcomeCard(view3,R.string.security_protect_your_home_tips, R.string.welcome_hint_three,getLanguageImageRes(4));
        bindWelcomeCard(view4, R.string.home_share_aqara_slogan,R.string.welcome_hint_three, getLanguageImageRes(3));

        views.add(view1);
        views.add(view2);
        views.add(view3);
        views.add(view4);
        WelcomePagerAdapter adapter = new WelcomePagerAdapter(views);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Translation = (page + fraction) * indicatorOffset + the pxf34 base; halfway from
                // page 1 to page 2 gives 1.5 * indicatorOffset plus the base.
                indicatorView.setTranslationX((position + positionOffset) * indicatorOffset + getResources().getDimensionPixelOffset(R.dimen.pxf34));
            }

            @Override
            public void onPageSelected(int position) {
                // On the last page (index 3 of four) the indicator hides and the start button
                // shows; every other page reverses this.
                if (position == views.size() - 1) {
                    indicatorView.setVisibility(View.INVISIBLE);
                    startButton.setVisibility(View.VISIBLE);
                } else {
                    indicatorView.setVisibility(View.VISIBLE);
                    startButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
            }
        });
    }


    private void resetLocationService() {
        stopService(new Intent(this, LocationUpdateService.class));
        LocationUpdateService.start(this);
    }

    @Subscribe
    public void onDispatchEvent(AddressHolder ah) {
        // Events without an address are ignored; otherwise the address's country code sets the
        // current region.
        if (ah.getAddress() != null) {
            selectCountry(ah.getAddress().getCountryCode());
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Rapid repeat clicks are still recorded for analytics but do nothing else.
        if (FastClickHelper.isFastClick((Object) this)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // From splash, isFirstTime1 is set to false in share_data and the login route opens;
        // otherwise the click only records analytics.
        if (isFromSplash) {
            PrefsUtils.putPref(getApplicationContext(), "isFirstTime1", false, "share_data");
            ARouter.getInstance().build("/api/goLogin").navigation();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Serves the pre-built views by position. instantiateItem adds a view and returns that view as
     * its own key, so isViewFromObject can compare by identity. destroyItem removes the same view,
     * leaving it ready to be added again.
     */
    public class WelcomePagerAdapter extends PagerAdapter {
        public List<View> views;

        public WelcomePagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(views.get(position));
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }
    }
}
