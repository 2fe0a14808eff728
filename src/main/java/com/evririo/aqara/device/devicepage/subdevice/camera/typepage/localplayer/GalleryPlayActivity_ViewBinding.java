/*
 * Binds GalleryPlayActivity's view fields from its layout and wires nine clickable image views to
 * the activity's single onClick method, in the Butter Knife view-binding style. The constructor
 * looks up each view by id under a root view and assigns it to the activity, keeping the clickable
 * views in its own fields as well. unbind reverses this: it clears the activity's fields and
 * detaches the listeners. Each instance is meant to be constructed once and unbound once.
 */
package com.evririo.aqara.device.devicepage.subdevice.camera.typepage.localplayer;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.evririo.aqara.common.ui.seekbar.CommonSeekBar;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.drabevan.module.camera.aqara.album.localplayer.LocalViewPager;
import com.evririo.aqarahome.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GalleryPlayActivity_ViewBinding implements Unbinder {
    public GalleryPlayActivity target;

    /**
     * These hold the same views as the activity's clickable fields, so unbind can still reach them
     * to detach listeners after the activity's fields are nulled.
     */
    public View fullScreenView;
    public View downloadView;
    public View deleteView;
    public View playView;
    public View shareView;
    public View downloadHorView;
    public View deleteHorView;
    public View playHorView;
    public View shareHorView;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set or the required lookups fail.
     */
    @UiThread
    public GalleryPlayActivity_ViewBinding(GalleryPlayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GalleryPlayActivity_ViewBinding(final GalleryPlayActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not of the given class;
        // the quoted text only names the field in that error message.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mContainer = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.container, "field 'mContainer'", ConstraintLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.snapshot_pager, "field 'mViewPager'", LocalViewPager.class);
        target.mLlPlayLayout = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.ll_play_layout, "field 'mLlPlayLayout'", ConstraintLayout.class);
        target.portraitSeekBar = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.portrait_seek_bar, "field 'portraitSeekBar'", CommonSeekBar.class);
        target.mRlProgressTextLayout = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.rl_progress_text_layout, "field 'mRlProgressTextLayout'", RelativeLayout.class);
        target.mTvPlayStartVer = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_play_start_ver, "field 'mTvPlayStartVer'", TextView.class);
        target.mTvPlayEndVer = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_play_end_ver, "field 'mTvPlayEndVer'", TextView.class);
        // Looked up untyped first and cast separately, so the plain View can be kept in
        // fullScreenView and given a listener; the description names both the field and the click
        // method for error messages.
        View view = Utils.findRequiredView(source, com.evririo.aqara.R.id.iv_fullscreen, "field 'mIvFullScreen' and method 'onClick'");
        target.mIvFullScreen = Utils.castView(view, com.evririo.aqara.R.id.iv_fullscreen, "field 'mIvFullScreen'", ImageView.class);
        fullScreenView = view;
        // Butter Knife's debouncing listener ignores further clicks until the current one has been
        // handled and re-enabled on the next main-thread post, which prevents double taps from
        // running onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All nine listeners forward to the same target.onClick with the clicked view, so
                // that view is the only indication of which button was pressed.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.evririo.aqara.R.id.iv_download, "field 'mIvDownload' and method 'onClick'");
        target.mIvDownload = Utils.castView(view, com.evririo.aqara.R.id.iv_download, "field 'mIvDownload'", ImageView.class);
        downloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.evririo.aqara.R.id.iv_delete, "field 'mIvDelete' and method 'onClick'");
        target.mIvDelete = Utils.castView(view, com.evririo.aqara.R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.evririo.aqara.R.id.iv_play, "field 'mIvPlay' and method 'onClick'");
        target.mIvPlay = Utils.castView(view, com.evririo.aqara.R.id.iv_play, "field 'mIvPlay'", ImageView.class);
        playView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.evririo.aqara.R.id.iv_share, "field 'mIvShare' and method 'onClick'");
        target.mIvShare = Utils.castView(view, com.evririo.aqara.R.id.iv_share, "field 'mIvShare'", ImageView.class);
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // From here the Hor-suffixed controls are bound in the same way as the earlier ones, each
        // with its own kept view field and a listener that calls the same onClick.
        target.mProgressLayout = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.ll_progress_layout, "field 'mProgressLayout'", ConstraintLayout.class);
        target.seekBar = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.seek_bar, "field 'seekBar'", CommonSeekBar.class);
        view = Utils.findRequiredView(source, com.evririo.aqara.R.id.iv_download_hor, "field 'mIvDownloadHor' and method 'onClick'");
        target.mIvDownloadHor = Utils.castView(view, com.evririo.aqara.R.id.iv_download_hor, "field 'mIvDownloadHor'", ImageView.class);
        downloadHorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvPlayStartHor = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_play_start_hor, "field 'mTvPlayStartHor'", TextView.class);
        target.mTvPlayEndHor = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_play_end_hor, "field 'mTvPlayEndHor'", TextView.class);
        view = Utils.findRequiredView(source, com.evririo.aqara.R.id.iv_delete_hor, "field 'mIvDeleteHor' and method 'onClick'");
        target.mIvDeleteHor = Utils.castView(view, com.evririo.aqara.R.id.iv_delete_hor, "field 'mIvDeleteHor'", ImageView.class);
        deleteHorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.evririo.aqara.R.id.iv_play_hor, "field 'mIvPlayHor' and method 'onClick'");
        target.mIvPlayHor = Utils.castView(view, com.evririo.aqara.R.id.iv_play_hor, "field 'mIvPlayHor'", ImageView.class);
        playHorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.evririo.aqara.R.id.iv_share_hor, "field 'mIvShareHor' and method 'onClick'");
        target.mIvShareHor = Utils.castView(view, com.evririo.aqara.R.id.iv_share_hor, "field 'mIvShareHor'", ImageView.class);
        shareHorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Must be called exactly once after construction. The activity's fields are cleared first so
     * it stops holding its views. The listeners are then removed so the views stop holding the
     * activity.
     */
    @Override
    @CallSuper
    public void unbind() {
        GalleryPlayActivity target = this.target;
        // A second call finds target already null and fails here with a clear message instead of a
        // NullPointerException further down.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else, so the instance counts as unbound even if a later step
        // throws.
        this.target = null;

        target.mTitleBar = null;
        target.mContainer = null;
        target.mViewPager = null;
        target.mLlPlayLayout = null;
        target.portraitSeekBar = null;
        target.mRlProgressTextLayout = null;
        target.mTvPlayStartVer = null;
        target.mTvPlayEndVer = null;
        target.mIvFullScreen = null;
        target.mIvDownload = null;
        target.mIvDelete = null;
        target.mIvPlay = null;
        target.mIvShare = null;
        target.mProgressLayout = null;
        target.seekBar = null;
        target.mIvDownloadHor = null;
        target.mTvPlayStartHor = null;
        target.mTvPlayEndHor = null;
        target.mIvDeleteHor = null;
        target.mIvPlayHor = null;
        target.mIvShareHor = null;

        // Each anonymous listener captures the final target parameter, so removing it breaks the
        // reference from the view back to the activity; the kept View fields are then dropped too.
        fullScreenView.setOnClickListener(null);
        fullScreenView = null;
        downloadView.setOnClickListener(null);
        downloadView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        playView.setOnClickListener(null);
        playView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        downloadHorView.setOnClickListener(null);
        downloadHorView = null;
        deleteHorView.setOnClickListener(null);
        deleteHorView = null;
        playHorView.setOnClickListener(null);
        playHorView = null;
        shareHorView.setOnClickListener(null);
        shareHorView = null;
    }
}
