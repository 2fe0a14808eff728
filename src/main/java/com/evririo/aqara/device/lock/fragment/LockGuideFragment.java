package com.evririo.aqara.device.lock.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.lock.bean.GuideNotifyData;
import com.evririo.aqara.device.lock.viewmodel.LockGuideViewModel;

import org.jetbrains.annotations.NotNull;

import app.device.lock.push.LockGuideHelper;

/**
 * One page of a lock's quick guide. The helper of the lock model gives the page its texts, image
 * and order: a step page waits for the lock to report the step (door opened, locked ...) and then
 * opens the next page; its button checks the step by hand and opens the step's error page when
 * the lock has not reported it. An error page's button goes back to the step; the end page closes
 * the guide and marks it done for the device.
 * Arguments: "device_info" (read by BaseLockFragment), "config_sp" (the page reached is kept in
 * the preferences, and a guide opened without a page resumes there), "from_index" and
 * "guide_page_id" (the page to show; the helper's first page when absent).
 */
public abstract class LockGuideFragment<T extends LockGuideHelper> extends BaseLockFragment<LockGuideViewModel>
        implements LockGuideHelper.GuideStatusListener {

    public T helper;
    private int pageId = -1;
    private boolean enableSpStatus;
    private boolean fromIndex;

    private ImageView ivGuideImage;
    private TextView tvGuideMainTitle;
    private TextView tvGuideSubTitle;
    private TextView tvGuideWaitHint;
    private ImageView ivGuideError;
    private TextView tvGuideError;
    private TextView tvGuideErrorDetail;
    private Button btnGuideStart;

    @NotNull
    public abstract T createHelper();

    @NotNull
    public abstract LockGuideFragment<T> getNextFragment(int pageId);

    public final int getPageId() {
        return pageId;
    }

    public final boolean getEnableSpStatus() {
        return enableSpStatus;
    }

    public final boolean getFromIndex() {
        return fromIndex;
    }

    @Nullable
    public final ImageView getIvGuideError() {
        return ivGuideError;
    }

    @Nullable
    public final TextView getTvGuideError() {
        return tvGuideError;
    }

    @Nullable
    public final TextView getTvGuideErrorDetail() {
        return tvGuideErrorDetail;
    }

    @Nullable
    public final Button getBtnGuideStart() {
        return btnGuideStart;
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_lock_guide;
    }

    @Override
    public void getIntentData(@Nullable Bundle bundle) {
        super.getIntentData(bundle);
        helper = createHelper();
        if (mBaseDevice != null) {
            helper.setDeviceInfo(mBaseDevice);
        }
        helper.setStatusListener(this);
        if (bundle != null) {
            enableSpStatus = bundle.getBoolean("config_sp", false);
            fromIndex = bundle.getBoolean("from_index", false);
            pageId = bundle.getInt("guide_page_id", -1);
        }
        if (pageId == -1 && enableSpStatus && mBaseDevice != null) {
            pageId = LockGuideHelper.Companion.getSavedPage(requireContext(), mBaseDevice.getDid());
        }
        if (pageId == -1) {
            pageId = helper.firstPage();
        }
    }

    @Override
    public void configTitle(@NotNull TitleBar titleBar) {
        super.configTitle(titleBar);
        titleBar.setTextCenter(getString(R.string.doorlock_quick_guide));
    }

    @Override
    public void initView(@NotNull View view) {
        super.initView(view);
        ivGuideImage = view.findViewById(R.id.iv_guide_image);
        tvGuideMainTitle = view.findViewById(R.id.tv_guide_main_title);
        tvGuideSubTitle = view.findViewById(R.id.tv_guide_sub_title);
        tvGuideWaitHint = view.findViewById(R.id.tv_guide_wait_hint);
        ivGuideError = view.findViewById(R.id.iv_guide_error);
        tvGuideError = view.findViewById(R.id.tv_guide_error);
        tvGuideErrorDetail = view.findViewById(R.id.tv_guide_error_detail);
        btnGuideStart = view.findViewById(R.id.btn_guide_start);

        tvGuideMainTitle.setText(helper.getGuideMainTitle(pageId));
        String subTitle = helper.getGuideSubTitle(pageId);
        tvGuideSubTitle.setText(subTitle);
        tvGuideSubTitle.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
        String waitHint = helper.getWaitHintText(pageId);
        tvGuideWaitHint.setText(waitHint);
        tvGuideWaitHint.setVisibility(TextUtils.isEmpty(waitHint) ? View.GONE : View.VISIBLE);
        int image = helper.getGuideImage(pageId);
        if (image != 0) {
            ivGuideImage.setImageResource(image);
            ivGuideImage.setVisibility(View.VISIBLE);
        } else {
            ivGuideImage.setVisibility(View.GONE);
        }

        if (helper.isErrorPage(pageId)) {
            showErrorView(true);
            // Retry goes back to the step this error page was opened from.
            btnGuideStart.setOnClickListener(v -> pop());
        } else {
            showErrorView(false);
            btnGuideStart.setVisibility(View.VISIBLE);
            if (pageId == helper.endPage()) {
                btnGuideStart.setText(R.string.confirm);
                btnGuideStart.setOnClickListener(v -> finishGuide());
            } else {
                String checkHint = helper.getButtonCheckHint(pageId);
                btnGuideStart.setText(TextUtils.isEmpty(checkHint) ? getString(R.string.next_step) : checkHint);
                btnGuideStart.setOnClickListener(v -> helper.checkCurStatus(pageId, getViewModel().getNotifyData()));
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The lock's status and log reports reach the view model only while it listens.
        getViewModel().registerBleListener();
        if (mBaseDevice != null) {
            getViewModel().setMBaseDevice(mBaseDevice);
            if (enableSpStatus && helper.isCachePage(pageId)) {
                LockGuideHelper.Companion.savePage(requireContext(), pageId, mBaseDevice.getDid());
            }
        }
    }

    @Override
    public void observe() {
        super.observe();
        // A step page moves on by itself once the lock reports what the step asks for.
        getViewModel().getNotifyLiveData().observe(this, data -> {
            if (data != null && !helper.isErrorPage(pageId) && pageId != helper.endPage()
                    && helper.checkNotifyData(pageId, data)) {
                helper.checkCurStatus(pageId, data);
            }
        });
    }

    /**
     * Shows (or hides) the error part of the page: the error icon, the page's error message, and
     * the button as retry.
     */
    public void showErrorView(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        if (ivGuideError != null) {
            ivGuideError.setVisibility(visibility);
        }
        if (tvGuideError != null) {
            tvGuideError.setVisibility(visibility);
            if (show) {
                tvGuideError.setText(helper.getErrorMsg(pageId));
            }
        }
        if (tvGuideErrorDetail != null) {
            tvGuideErrorDetail.setVisibility(View.GONE);
        }
        if (btnGuideStart != null && show) {
            btnGuideStart.setVisibility(View.VISIBLE);
            btnGuideStart.setText(R.string.retry);
        }
    }

    @Override
    public void onGuideShow(int pageId, int status, @NotNull GuideNotifyData data) {
        if (status != pageId && isAdded()) {
            start(getNextFragment(status));
        }
    }

    @Override
    public void onGuideHide(int pageId, int status, @NotNull GuideNotifyData data) {
        if (status != pageId && isAdded()) {
            start(getNextFragment(status));
        }
    }

    @Override
    public void onDestroyView() {
        getViewModel().unregisterBleListener();
        super.onDestroyView();
    }

    private void finishGuide() {
        if (mBaseDevice != null) {
            LockGuideHelper.Companion.savePage(requireContext(), helper.endPage(), mBaseDevice.getDid());
            getViewModel().setNewGuideStatus(mBaseDevice.getDid());
        }
        get_mActivity().finish();
    }
}
