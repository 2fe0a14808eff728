/*
 * Wires CameraPanelFragment to its inflated layout. The constructor looks up each required view by
 * id, casts it to the fragment field's type and stores it on the fragment. Seven of those views
 * also get a debounced click listener, and every listener forwards to the fragment's single
 * onClick. The binding keeps those seven clickable views in its own fields so that unbind can
 * detach their listeners later. After unbind, each bound field on the fragment and in the binding
 * is null, and a second unbind call throws.
 */
package com.evririo.aqara.service.mainpage.subpage;

import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.TCodeEditLayout;

public class CameraPanelFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; a null target is how unbind tells that the bindings are
     * already cleared.
     */
    public CameraPanelFragment target;
    /**
     * Each of these seven fields is the same object stored in the matching fragment field, kept
     * here only so unbind can remove its click listener.
     */
    public View videoTypeView;
    public View landscapeView;
    public View fullscreenView;
    public View sdView;
    public View hdView;
    public View fullHdView;
    public View volumeView;

    @UiThread
    public CameraPanelFragment_ViewBinding(final CameraPanelFragment target, View source) {
        this.target = target;
        target.mAbnormalLayout = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.rl_abnormal_layout, "field 'mAbnormalLayout'", RelativeLayout.class);
        target.mIvAbnormal = (ImageView) Utils.findRequiredViewAsType(source, R.id.iv_abnormal_icon, "field 'mIvAbnormal'", ImageView.class);
        target.mTvAbnormal = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_abnormal, "field 'mTvAbnormal'", TextView.class);
        target.mTvNotWifiHint = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_not_wifi_hint, "field 'mTvNotWifiHint'", TextView.class);
        target.mCheckBtn = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_btn, "field 'mCheckBtn'", TextView.class);
        target.mContentLayout = (FrameLayout) Utils.findRequiredViewAsType(source, R.id.fl_camera_layout, "field 'mContentLayout'", FrameLayout.class);
        target.mCameraLayout = (ConstraintLayout) Utils.findRequiredViewAsType(source, R.id.cl_camera_layout, "field 'mCameraLayout'", ConstraintLayout.class);
        target.mTvNetSpeed = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_net_speed, "field 'mTvNetSpeed'", TextView.class);
        // Clickable views are first found as a plain View so the same object can be kept in the
        // binding for unbind, then cast for the fragment field.
        View view = Utils.findRequiredView(source, R.id.iv_fullscreen, "field 'mIvFullscreen' and method 'onClick'");
        target.mIvFullscreen = (ImageView) Utils.castView(view, R.id.iv_fullscreen, "field 'mIvFullscreen'", ImageView.class);
        this.fullscreenView = view;
        // The listener captures target and passes the clicked view on, so the fragment's one
        // onClick must tell the seven views apart by id. The debouncing base class drops repeat
        // clicks that arrive before it re-enables itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.iv_volume, "field 'mIvVolume' and method 'onClick'");
        target.mIvVolume = (ImageView) Utils.castView(view2, R.id.iv_volume, "field 'mIvVolume'", ImageView.class);
        this.volumeView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.iv_landscape, "field 'mIvLandscape' and method 'onClick'");
        target.mIvLandscape = (ImageView) Utils.castView(view3, R.id.iv_landscape, "field 'mIvLandscape'", ImageView.class);
        this.landscapeView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.tv_video_type, "field 'mTvVideoType' and method 'onClick'");
        target.mTvVideoType = (TextView) Utils.castView(view4, R.id.tv_video_type, "field 'mTvVideoType'", TextView.class);
        this.videoTypeView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // From here the lookups are plain field bindings with no listener; the first id that fails
        // to resolve aborts the whole constructor.
        target.textureView = (TextureView) Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'textureView'", TextureView.class);
        target.mLoadingView = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'mLoadingView'", LinearLayout.class);
        target.mTvLoading = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'mTvLoading'", TextView.class);
        target.mBackLayout = (FrameLayout) Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'mBackLayout'", FrameLayout.class);
        target.mPwdInputLayout = (TCodeEditLayout) Utils.findRequiredViewAsType(source, R.id.cl_pwd_input_layout, "field 'mPwdInputLayout'", TCodeEditLayout.class);
        target.mAuthCodeLayout = (FrameLayout) Utils.findRequiredViewAsType(source, R.id.auth_code_layout, "field 'mAuthCodeLayout'", FrameLayout.class);
        target.mResolutionRatioLayout = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.ll_resolution_ratio, "field 'mResolutionRatioLayout'", LinearLayout.class);
        View view5 = Utils.findRequiredView(source, R.id.tv_full_hd, "field 'mTvFullHd' and method 'onClick'");
        target.mTvFullHd = (TextView) Utils.castView(view5, R.id.tv_full_hd, "field 'mTvFullHd'", TextView.class);
        this.fullHdView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view6 = Utils.findRequiredView(source, R.id.tv_hd, "field 'mTvHd' and method 'onClick'");
        target.mTvHd = (TextView) Utils.castView(view6, R.id.tv_hd, "field 'mTvHd'", TextView.class);
        this.hdView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view7 = Utils.findRequiredView(source, R.id.tv_sd, "field 'mTvSd' and method 'onClick'");
        target.mTvSd = (TextView) Utils.castView(view7, R.id.tv_sd, "field 'mTvSd'", TextView.class);
        this.sdView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvAbnormalHint = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_abnormal_hint, "field 'mTvAbnormalHint'", TextView.class);
    }

    /**
     * Subclasses that override unbind must call this version, as CallSuper requires, or the
     * fragment fields and listeners stay set.
     */
    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // Read into a local so the fragment's fields can still be cleared after this.target is
        // nulled.
        CameraPanelFragment target = this.target;
        // A second unbind finds target already null and fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before anything else makes any later call hit the guard above.
        this.target = null;
        target.mAbnormalLayout = null;
        target.mIvAbnormal = null;
        target.mTvAbnormal = null;
        target.mTvNotWifiHint = null;
        target.mCheckBtn = null;
        target.mContentLayout = null;
        target.mCameraLayout = null;
        target.mTvNetSpeed = null;
        target.mIvFullscreen = null;
        target.mIvVolume = null;
        target.mIvLandscape = null;
        target.mTvVideoType = null;
        target.textureView = null;
        target.mLoadingView = null;
        target.mTvLoading = null;
        target.mBackLayout = null;
        target.mPwdInputLayout = null;
        target.mAuthCodeLayout = null;
        target.mResolutionRatioLayout = null;
        target.mTvFullHd = null;
        target.mTvHd = null;
        target.mTvSd = null;
        target.mTvAbnormalHint = null;
        // Each anonymous listener captures the fragment, so removing it drops the view's path back
        // to the fragment; the binding's reference to the view is then released too.
        this.fullscreenView.setOnClickListener(null);
        this.fullscreenView = null;
        this.volumeView.setOnClickListener(null);
        this.volumeView = null;
        this.landscapeView.setOnClickListener(null);
        this.landscapeView = null;
        this.videoTypeView.setOnClickListener(null);
        this.videoTypeView = null;
        this.fullHdView.setOnClickListener(null);
        this.fullHdView = null;
        this.hdView.setOnClickListener(null);
        this.hdView = null;
        this.sdView.setOnClickListener(null);
        this.sdView = null;
    }
}
