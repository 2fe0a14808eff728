package com.drabevan.external.base.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import com.gyf.immersionbar.ImmersionBar;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base of the app's screens: onCreate sets the content view from getLayoutId and then calls
 * initData, so a subclass only names its layout and fills it.
 */
public abstract class BaseActivity extends SupportActivity {

    /**
     * The layout to show; 0 leaves the content view unset.
     */
    @LayoutRes
    public abstract int getLayoutId(@Nullable Bundle savedInstanceState);

    /**
     * Called once the content view is set.
     */
    public abstract void initData(@Nullable Bundle savedInstanceState);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(isDarkMode())
                .init();
        int layoutId = getLayoutId(savedInstanceState);
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        initData(savedInstanceState);
    }

    /**
     * Dark status bar text (for a light page); false by default, as in BaseFragment.
     */
    public boolean isDarkMode() {
        return false;
    }

    /**
     * Hides the toolbar's back button: the "extra_nav" extra that ActivityLifecycleCallbacksImpl
     * reads (BaseFragment's hideNavIcon does the same through its arguments), and the shared
     * "public_toolbar_back" view when the page already has it.
     */
    protected void hideNavIcon() {
        getIntent().putExtra("extra_nav", false);
        int backId = getResources().getIdentifier("public_toolbar_back", "id", getPackageName());
        View back = backId != 0 ? findViewById(backId) : null;
        if (back != null) {
            back.setVisibility(View.GONE);
        }
    }
}
