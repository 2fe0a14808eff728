/*
 * A guide dialog that shows a list of layout pages in a ViewPager above a single bottom button.
 * The pages come from layout resource ids given to the constructor and are inflated in
 * onViewCreated. Each button press moves to the next page, and on the last page it calls the
 * confirm listener instead. Scroll callbacks restyle the button depending on whether the pager is
 * on the last page. View lookups go through a per-id cache that is cleared in onDestroyView. The
 * builder methods return this, so a caller can chain them before showing the dialog.
 */
package com.drabevan.module.camera.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.drabevan.commonui.dialog.BaseDialogFragment;
import com.drabevan.module.camera.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ViewPageGuideDialog extends BaseDialogFragment {
    /**
     * Maps Integer view ids to views. It is created lazily on the first lookup and emptied in
     * onDestroyView.
     */
    public HashMap _$_findViewCache;
    public OnClickListener confirmListener;
    public String content = "";
    public int imageResId;
    @NotNull
    public List<Integer> pagerLayoutList;
    public String subTitle = "";

    public interface OnClickListener {
        void onConfirm(@NotNull DialogFragment dialogFragment);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        // A null result here also covers an id that was cached as null, so that id is looked up
        // again in the view tree on each call.
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View rootView = getView();
        // Before the view exists, or after it is destroyed, the lookup returns null and caches
        // nothing.
        if (rootView == null) {
            return null;
        }
        View foundView = rootView.findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), foundView);
        return foundView;
    }

    @NotNull
    public final List<Integer> getPagerLayoutList() {
        return this.pagerLayoutList;
    }

    public final void setPagerLayoutList(@NotNull List<Integer> list) {
        this.pagerLayoutList = list;
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public int getResLayout() {
        return R.layout.camera_viewpager_guide_dialog;
    }

    @Override
    public float getDimAmount() {
        return 0.0f;
    }

    /**
     * One page is shown per layout id, in list order. An empty list gives a pager with no pages.
     */
    public ViewPageGuideDialog(@NotNull List<Integer> list) {
        this.pagerLayoutList = list;
    }

    private final void setContent(String content) {
        this.content = content;
    }

    private final void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // STYLE_NO_TITLE, so the layout draws the whole dialog surface.
        setStyle(STYLE_NO_TITLE, R.style.camera_CommonUIDialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // Full-width panel anchored to the bottom of the screen
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        // Outside touches and the back key are both ignored. The confirm listener receives this
        // fragment and can dismiss it.
        Dialog dialog2 = getDialog();
        if (dialog2 != null) {
            dialog2.setCanceledOnTouchOutside(false);
        }
        Dialog dialog3 = getDialog();
        if (dialog3 != null) {
            dialog3.setCancelable(false);
        }
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The pages and adapter are built before the click handler is attached, so the handler
        // always reads a pager that already has its adapter.
        inflateViewPager();
        ((Button) _$_findCachedViewById(R.id.btn_bottom)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                ViewPager viewPager = (ViewPager) _$_findCachedViewById(R.id.viewPager);
                int currentItem = viewPager.getCurrentItem();
                PagerAdapter adapter = ((ViewPager) _$_findCachedViewById(R.id.viewPager)).getAdapter();
                // On the last page the button confirms, otherwise it advances to the next page
                if (currentItem == (adapter != null ? adapter.getCount() - 1 : 0)) {
                    ViewPageGuideDialog.OnClickListener listener = confirmListener;
                    // If no listener was set, a press on the last page does nothing except the
                    // analytics call.
                    if (listener != null) {
                        listener.onConfirm(ViewPageGuideDialog.this);
                    }
                } else {
                    ((ViewPager) _$_findCachedViewById(R.id.viewPager)).setCurrentItem(((ViewPager) _$_findCachedViewById(R.id.viewPager)).getCurrentItem() + 1);
                }
                // The click is reported to the analytics SDK after the page change or confirm has
                // run.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private final void inflateViewPager() {
        // The list is sized to the number of layout ids. Each page is inflated with attachToRoot
        // false, so it is not added to that parent and only the adapter receives it.
        List arrayList = new ArrayList(this.pagerLayoutList.size());
        for (Number intValue : this.pagerLayoutList) {
            arrayList.add(getLayoutInflater().inflate(intValue.intValue(), (ViewPager2) _$_findCachedViewById(R.id.view_pager), false));
        }
        GuideAdapter guideAdapter = new GuideAdapter(arrayList);
        ((ViewPager) _$_findCachedViewById(R.id.viewPager)).setAdapter(guideAdapter);
        ((ViewPager) _$_findCachedViewById(R.id.viewPager)).setCurrentItem(0);
        ((ViewPager) _$_findCachedViewById(R.id.viewPager)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // This runs on every scroll callback, not only when a page is selected. It reads
                // the pager's current item rather than the callback's position. The button keeps
                // its layout's default look until the first scroll.
                updateBottomButton();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
    }

    /**
     * Uses the same last-index rule as the click handler. The last page gets white text, the
     * camera_i_know label and the mode-button background. Other pages get dark text, the next-page
     * label and the next-page background.
     */
    private final void updateBottomButton() {
        ViewPager viewPager = (ViewPager) _$_findCachedViewById(R.id.viewPager);
        int currentItem = viewPager.getCurrentItem();
        PagerAdapter adapter = ((ViewPager) _$_findCachedViewById(R.id.viewPager)).getAdapter();
        int lastIndex = adapter != null ? adapter.getCount() - 1 : 0;
        // If the fragment has no context, the drawable stays null and setBackground removes the
        // button's background.
        Drawable drawable = null;
        if (currentItem == lastIndex) {
            ((Button) _$_findCachedViewById(R.id.btn_bottom)).setTextColor(getResources().getColor(R.color.camera_white));
            ((Button) _$_findCachedViewById(R.id.btn_bottom)).setText(R.string.camera_i_know);
            Button button = (Button) _$_findCachedViewById(R.id.btn_bottom);
            Context context = getContext();
            if (context != null) {
                drawable = ContextCompat.getDrawable(context, R.drawable.camera_shape_camera_mode_btn_round);
            }
            button.setBackground(drawable);
            return;
        }
        ((Button) _$_findCachedViewById(R.id.btn_bottom)).setTextColor(getResources().getColor(R.color.camera_color_333333));
        ((Button) _$_findCachedViewById(R.id.btn_bottom)).setText(R.string.camera_next_page);
        Button button = (Button) _$_findCachedViewById(R.id.btn_bottom);
        Context context = getContext();
        if (context != null) {
            drawable = ContextCompat.getDrawable(context, R.drawable.camera_shape_camera_next_page_btn_round);
        }
        button.setBackground(drawable);
    }

    /**
     * The text is stored in the content field. Nothing shown in this class reads that field.
     */
    @NotNull
    public final ViewPageGuideDialog title(@NotNull String title) {
        setContent(title);
        return this;
    }

    /**
     * The id is stored in imageResId, and the method returns this for chaining.
     */
    @NotNull
    public final ViewPageGuideDialog resId(int resId) {
        setImageResId(resId);
        return this;
    }

    /**
     * Replaces any earlier listener. The listener is read only when the button is pressed on the
     * last page.
     */
    @NotNull
    public final ViewPageGuideDialog setConfirmClickListener(@NotNull OnClickListener onClickListener) {
        this.confirmListener = onClickListener;
        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache keeps views from the destroyed hierarchy from being returned when a
        // new view is created.
        _$_clearFindViewByIdCache();
    }
}
