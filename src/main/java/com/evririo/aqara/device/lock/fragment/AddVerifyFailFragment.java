/*
 * Shows a failure screen whose title and reason come from arguments, with a retry button that
 * returns the user to the adding flow of the host activity. Retry acts only inside a
 * BaseLockBleActivity and runs through its onBleActionClick. Fingerprint and NFC hosts get retry()
 * and this fragment is popped. A password host gets a BoolHolder event with the password
 * fragment's change flag and is finished.
 */
package com.evririo.aqara.device.lock.fragment;

import org.greenrobot.eventbus.EventBus;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.lock.activity.BaseLockBleActivity;
import com.evririo.aqara.device.lock.activity.BleLockAddFingerActivity;
import com.evririo.aqara.device.lock.activity.BleLockAddNFCActivity;
import com.evririo.aqara.device.lock.activity.BleLockAddPasswordActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.bluetooth.gateway.model.BoolHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AddVerifyFailFragment extends BaseLockSimpleFragment {

    @BindView(R.id.tv_success)
    public TextView tvSuccess;

    @BindView(com.evririo.aqarahome.R.id.tv_fail_reason)
    public TextView tvFailReason;

    @BindView(com.evririo.aqarahome.R.id.tv_re_try)
    public TextView tvReTry;

    @BindView(com.evririo.aqarahome.R.id.title_bar)
    public TitleBar mTitleBar;

    /**
     * Argument keys shared by newInstance and getIntentData.
     */
    public static String TITLE_KEY = "title";

    public static String ERROR_MSG_KEY = "errorMsg";

    public String title = "";
    public String errorMsg = "";

    public static AddVerifyFailFragment newInstance(String title, String errorMsg) {
        Bundle bundle = new Bundle();
        bundle.putString(TITLE_KEY, title);
        bundle.putString(ERROR_MSG_KEY, errorMsg);
        AddVerifyFailFragment addVerifyFailFragment = new AddVerifyFailFragment();
        addVerifyFailFragment.setArguments(bundle);
        return addVerifyFailFragment;
    }

    @Override
    public void getIntentData(@Nullable Bundle bundle) {
        // A bundle lacking a key sets the field to null, replacing its empty-string default.
        super.getIntentData(bundle);
        if (bundle != null) {
            title = bundle.getString(TITLE_KEY);
            errorMsg = bundle.getString(ERROR_MSG_KEY);
        }
    }

    @Override
    public void initView(@NotNull View view) {
        super.initView(view);
        ButterKnife.bind(this, view);
        // title fills the placeholder of doorlock_failed; the left title button finishes the whole
        // host activity rather than popping this fragment.
        mTitleBar.setTextCenter(getString(R.string.doorlock_failed, title));
        mTitleBar.getTvCenter().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTitleBar.setOnLeftClickListener(() -> getActivity().finish());
        tvFailReason.setText(errorMsg);
    }

    @OnClick(com.evririo.aqarahome.R.id.tv_re_try)
    public void onViewClicked(View view) {
        if (view == null) return;
        if (_mActivity instanceof BaseLockBleActivity) {
            if (view.getId() == com.evririo.aqarahome.R.id.tv_re_try) {
                ((BaseLockBleActivity) _mActivity).onBleActionClick(view, view1 -> {
                    if (_mActivity instanceof BleLockAddFingerActivity) {
                        ((BleLockAddFingerActivity) _mActivity).retry();
                    } else if (_mActivity instanceof BleLockAddNFCActivity) {
                        ((BleLockAddNFCActivity) _mActivity).retry();
                    } else if (_mActivity instanceof BleLockAddPasswordActivity) {
                        // Any exception while finding the password fragment or reading its flag
                        // skips the event, but the activity is still finished.
                        try {
                            Boolean passwordChange = ((BleLockAddPasswordActivity) _mActivity).findFragment(BleLockAddPasswordFragment.class).isChange();
                            EventBus.getDefault().post(new BoolHolder(passwordChange));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This branch returns early, so it records the click itself instead of
                        // reaching the pop below.
                        _mActivity.finish();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view1);
                        return;
                    }
                    // Fingerprint and NFC hosts, after retry(), and any other BaseLockBleActivity
                    // host reach this pop, which removes the failure screen.
                    pop();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view1);
                });
            }
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_add_verify_fail;
    }
}
