/*
 * Shows a list in a dialog panel docked to the right edge at full screen height, with a title, an
 * optional bottom button and the system bars kept hidden. Callers pass an adapter to the
 * constructor, then configure the title and bottom button through chained setters. Each setter
 * stores its value in a field and also pushes it to the view when the view already exists.
 * onViewCreated connects the adapter to the RecyclerView and reapplies the stored title and
 * bottom-button settings, so settings made before the dialog is shown still take effect. Views are
 * looked up through a per-id cache that is emptied when the view hierarchy is destroyed.
 */
package com.drabevan.module.camera.component;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drabevan.commonui.dialog.BaseDialogFragment;
import com.drabevan.module.camera.R;

import java.util.HashMap;

/**
 * T is the item type of the adapter that fills the list.
 */
public class FullScreenListDialog<T> extends BaseDialogFragment
{
    
    /**
     * Called from onDismiss after the base dismissal has run; null means nobody is notified.
     */
    @org.jetbrains.annotations.Nullable()
    public OnClickListener onDismissListener;
    @org.jetbrains.annotations.NotNull()
    public final BaseQuickAdapter<T, BaseViewHolder> adapter;
    public OnClickListener addClickListener;
    public OnClickListener closeClickListener;
    public OnClickListener editClickListener;
    public OnClickListener bottomButtonClickListener;
    public java.lang.String title = "";
    public boolean showBottomButton;
    public boolean enableBottomButton;
    public java.lang.String bottomButtonText = "";
    /**
     * Maps a view id to the view found under getView(). It is filled lazily by
     * _$_findCachedViewById and emptied in onDestroyView.
     */
    public HashMap _$_findViewCache;
    
    /**
     * The field is recorded first so onViewCreated can reapply it. Before the view exists the
     * lookup returns null and only the field changes. GONE rather than INVISIBLE means the hidden
     * button takes no space.
     */
    private final void applyShowBottomButton(boolean showBottomButton) {
        this.showBottomButton = showBottomButton;
        if (showBottomButton) {
            Button button = (Button) _$_findCachedViewById(R.id.btn_bottom);
            if (button != null) {
                button.setVisibility(View.VISIBLE);
            }
        } else {
            Button button = (Button) _$_findCachedViewById(R.id.btn_bottom);
            if (button != null) {
                button.setVisibility(View.GONE);
            }
        }
    }
    
    private final void applyBottomButtonEnabled(boolean enabled) {
        this.enableBottomButton = enabled;
        Button button = (Button) _$_findCachedViewById(R.id.btn_bottom);
        if (button != null) {
            button.setEnabled(enabled);
        }
    }
    
    private final void applyBottomButtonText(java.lang.String text) {
        this.bottomButtonText = text;
        Button button = (Button) _$_findCachedViewById(R.id.btn_bottom);
        if (button != null) {
            button.setText(text);
        }
    }
    
    private final void applyTitle(java.lang.String title) {
        this.title = title;
        TextView titleView = (TextView) _$_findCachedViewById(R.id.tv_title);
        if (titleView != null) {
            titleView.setText(this.title);
        }
    }
    
    /**
     * The listener setters only store the callback and return this, so calls can chain, e.g. new
     * FullScreenListDialog<>(adapter).setTitle("A").setShowBottomButton(true).
     */
    @org.jetbrains.annotations.NotNull()
    public final FullScreenListDialog<T> setAddClickListener(@org.jetbrains.annotations.NotNull()
    OnClickListener onClickListener) {
        addClickListener = onClickListener;
        return this;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final FullScreenListDialog<T> setBottomButtonListener(@org.jetbrains.annotations.NotNull()
    OnClickListener onClickListener) {
        bottomButtonClickListener = onClickListener;
        return this;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final FullScreenListDialog<T> setCloseClickListener(@org.jetbrains.annotations.NotNull()
    OnClickListener onClickListener) {
        closeClickListener = onClickListener;
        return this;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final FullScreenListDialog<T> setEditClickListener(@org.jetbrains.annotations.NotNull()
    OnClickListener onClickListener) {
        editClickListener = onClickListener;
        return this;
    }
    
    /**
     * Returns void, unlike the chaining setters, so it cannot sit in a chain.
     */
    public final void setOnDismissListener(@org.jetbrains.annotations.Nullable()
    OnClickListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }
    
    @java.lang.Override()
    public int getResLayout() {
        return R.layout.camera_fullscreen_list_dialog;
    }
    
    @java.lang.Override()
    public boolean isImmersionBarEnabled() {
        return false;
    }
    
    @java.lang.Override()
    public float getDimAmount() {
        // Zero means the content behind the panel is not darkened.
        return 0.0F;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final BaseQuickAdapter<T, BaseViewHolder> getAdapter() {
        return adapter;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final OnClickListener getOnDismissListener() {
        return onDismissListener;
    }
    
    /**
     * Each step is null-checked, so calling this before the dialog or its window exists does
     * nothing. The plain IMMERSIVE flag, not the sticky one, lets the bars return after a swipe,
     * which is why onViewCreated re-hides them on every visibility change.
     */
    public final void hideSystemUI() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    // Immersive full screen: hide status and navigation bars
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }
            }
        }
    }
    
    @java.lang.Override()
    public void onCreate(@org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        // The dialog and window may not exist yet at this point, so the transparent background is
        // applied only when both are present.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                Context context = getContext();
                window.setBackgroundDrawable(context != null
                        ? context.getDrawable(R.color.camera_transparent) : null);
            }
        }
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog's own title bar; the layout supplies its title through
        // tv_title.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.camera_CommonUIDialog);
    }
    
    @org.jetbrains.annotations.Nullable()
    @java.lang.Override()
    public android.view.View onCreateView(@org.jetbrains.annotations.NotNull()
    android.view.LayoutInflater inflater, @org.jetbrains.annotations.Nullable()
    android.view.ViewGroup container, @org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @java.lang.Override()
    public void onDismiss(@org.jetbrains.annotations.NotNull()
    android.content.DialogInterface dialog) {
        super.onDismiss(dialog);
        // Copying to a local means the null check and the call see the same reference. The
        // listener receives this fragment.
        OnClickListener listener = this.onDismissListener;
        if (listener != null) {
            listener.onClick(this);
        }
    }
    
    @java.lang.Override()
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the size and placement are restored each time the dialog
        // comes back to the foreground. getDimension converts px280 to pixels as a float, and the
        // int cast truncates it, so 280.7 becomes 280.
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // Full-height panel docked to the right edge
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) getResources().getDimension(R.dimen.px280);
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.RIGHT;
        window.setAttributes(attributes);
    }
    
    @java.lang.Override()
    public void onStart() {
        super.onStart();
    }
    
    @java.lang.Override()
    public void onViewCreated(@org.jetbrains.annotations.NotNull()
    android.view.View view, @org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    // Re-hide the system bars whenever they become visible again
                    decorView.setOnSystemUiVisibilityChangeListener(visibility -> hideSystemUI());
                }
            }
        }
        // The view exists here, so these cache lookups resolve. The layout must contain rl_list
        // and tv_title, because their results are used without a null check.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        RecyclerView listView = (RecyclerView) _$_findCachedViewById(R.id.rl_list);
        listView.setLayoutManager(manager);
        RecyclerView adapterView = (RecyclerView) _$_findCachedViewById(R.id.rl_list);
        adapterView.setAdapter(adapter);
        TextView titleView = (TextView) _$_findCachedViewById(R.id.tv_title);
        titleView.setText(title);
        // Pushes the values set before the view existed through the same apply methods the setters
        // use.
        applyShowBottomButton(showBottomButton);
        applyBottomButtonEnabled(enableBottomButton);
        // Text is applied only when it is non-empty, so the layout's own button text stays when no
        // text was set.
        if (!bottomButtonText.isEmpty()) {
            applyBottomButtonText(bottomButtonText);
        }
    }
    
    @org.jetbrains.annotations.NotNull()
    public final FullScreenListDialog<T> setBottomButtonEnable(boolean enable) {
        applyBottomButtonEnabled(enable);
        return this;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final FullScreenListDialog<T> setBottomButtonText(@org.jetbrains.annotations.NotNull()
    java.lang.String text) {
        applyBottomButtonText(text);
        return this;
    }
    
    /**
     * getString needs the fragment attached to a context, so this overload fails before
     * attachment. The String overload only stores the value at that stage.
     */
    @org.jetbrains.annotations.NotNull()
    public final FullScreenListDialog<T> setTitle(@androidx.annotation.StringRes()
    int resId) {
        applyTitle(getString(resId));
        return this;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final FullScreenListDialog<T> setShowBottomButton(boolean showBottomButton) {
        applyShowBottomButton(showBottomButton);
        return this;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final FullScreenListDialog<T> setTitle(@org.jetbrains.annotations.NotNull()
    java.lang.String title) {
        applyTitle(title);
        return this;
    }
    
    public final void setList(@org.jetbrains.annotations.NotNull()
    java.util.List<? extends T> list) {
    }
    
    /**
     * The adapter is fixed for the dialog's lifetime and is attached to the list in onViewCreated.
     */
    public FullScreenListDialog(@org.jetbrains.annotations.NotNull()
    BaseQuickAdapter<T, BaseViewHolder> adapter) {
        super();
        this.adapter = adapter;
    }
    
    @java.lang.Override()
    public void _$_clearFindViewByIdCache() {
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }
    
    /**
     * On a miss it searches under getView(). While there is no view it returns null without
     * caching, so later calls retry once the view exists. A search that finds nothing stores null,
     * which the next call treats as a miss and searches again.
     */
    @java.lang.Override()
    public android.view.View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }
    
    @java.lang.Override()
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache after the view is destroyed stops views from the old hierarchy being
        // returned if the view is created again.
        _$_clearFindViewByIdCache();
    }
    
    /**
     * Has a single callback that receives the dialog fragment, so a handler can dismiss or query
     * the dialog that raised it.
     */
    public static abstract interface OnClickListener {
        
        public abstract void onClick(@org.jetbrains.annotations.NotNull()
        androidx.fragment.app.DialogFragment dialog);
    }
}
