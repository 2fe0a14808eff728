/*
 * Shows the items of a caller-supplied RecyclerView adapter in a full-width dialog pinned to the
 * bottom of the screen. The dialog has a title, an optional subtitle, add, close and edit icons,
 * and an optional bottom button. Each setter stores its value in a field and, if the view already
 * exists, pushes it to the view at once. onViewCreated reapplies all stored fields, so the dialog
 * can be configured before or after it is shown. Click handlers read the listener fields at click
 * time. View lookups go through a per-id cache that onDestroyView empties.
 */
package com.drabevan.module.camera.component;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drabevan.commonui.dialog.BaseDialogFragment;
import com.drabevan.module.camera.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * T is the item type of the supplied adapter; setList passes its list straight to that adapter.
 */
public final class ListDialog<T> extends BaseDialogFragment {
    public ListDialog.OnClickListener addClickListener;
    @NotNull
    public final BaseQuickAdapter<T, BaseViewHolder> adapter;
    public ListDialog.OnClickListener bottomButtonClickListener;
    public String bottomButtonText;
    public ListDialog.OnClickListener closeClickListener;
    public ListDialog.OnClickListener editClickListener;
    /**
     * Boolean fields start false, so unless the setters are called the bottom button is hidden and
     * disabled when the view is built.
     */
    public boolean enableBottomButton;
    public boolean showBottomButton;
    public String subTitle;
    public String title;
    /**
     * Maps Integer view ids to the views found under the fragment's root; it is filled by
     * _$_findCachedViewById and emptied by _$_clearFindViewByIdCache.
     */
    public HashMap viewCache;

    public interface OnClickListener {
        void onClick(@NotNull DialogFragment dialog);
    }

    /**
     * Before the view exists the lookup returns null, so only the field changes and onViewCreated
     * applies the text later.
     */
    private final void setBottomButtonText(String value) {
        this.bottomButtonText = value;
        Button button = (Button) _$_findCachedViewById(R.id.btn_bottom);
        if (button != null) {
            button.setText(value);
        }
    }

    public final void setList(@NotNull List<? extends T> list) {
        this.adapter.setList(list);
    }

    @Override
    public int getResLayout() {
        return R.layout.camera_panel_list_dialog;
    }

    @NotNull
    public final BaseQuickAdapter<T, BaseViewHolder> getAdapter() {
        return this.adapter;
    }

    @Override
    public void onCreate(@Nullable Bundle b) {
        super.onCreate(b);
        // DialogFragment reads the style when it creates its dialog, so setStyle has to run here,
        // before that happens.
        setStyle(STYLE_NO_TITLE, R.style.camera_CommonUIDialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. It makes the window match the parent's width and wrap its
        // content's height, with bottom gravity.
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @Override
    public float getDimAmount() {
        return 0.0f;
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // The layout manager gives a vertical list. It is set before the adapter is attached.
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rl_list);
        recyclerView.setLayoutManager(manager);
        recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rl_list);
        recyclerView.setAdapter(this.adapter);
        ((ImageView) _$_findCachedViewById(R.id.iv_add)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View v) {
                // The field is read at click time, not when the handler is created, so a listener
                // set after the dialog is shown is still used. A null listener is skipped and the
                // click is still tracked.
                ListDialog.OnClickListener listener = addClickListener;
                if (listener != null) {
                    listener.onClick(ListDialog.this);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ((ImageView) _$_findCachedViewById(R.id.iv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View v) {
                ListDialog.OnClickListener listener = closeClickListener;
                if (listener != null) {
                    listener.onClick(ListDialog.this);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ((ImageView) _$_findCachedViewById(R.id.iv_edit)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View v) {
                ListDialog.OnClickListener listener = editClickListener;
                if (listener != null) {
                    listener.onClick(ListDialog.this);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Title and button text may have been set before the view existed; they are copied from
        // the fields here.
        TextView textView = (TextView) _$_findCachedViewById(R.id.tv_dialog_title);
        textView.setText(this.title);
        Button button = (Button) _$_findCachedViewById(R.id.btn_bottom);
        button.setText(this.bottomButtonText);
        Button bottomButton;
        // A hidden button is GONE, so it takes no layout space.
        if (this.showBottomButton) {
            bottomButton = (Button) _$_findCachedViewById(R.id.btn_bottom);
            if (bottomButton != null) {
                bottomButton.setVisibility(View.VISIBLE);
            }
        } else {
            bottomButton = (Button) _$_findCachedViewById(R.id.btn_bottom);
            if (bottomButton != null) {
                bottomButton.setVisibility(View.GONE);
            }
        }
        ((Button) _$_findCachedViewById(R.id.btn_bottom)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View v) {
                ListDialog.OnClickListener listener = bottomButtonClickListener;
                if (listener != null) {
                    listener.onClick(ListDialog.this);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Applies the stored enabled flag, which is false unless setBottomButtonEnable(true) ran
        // earlier.
        bottomButton = (Button) _$_findCachedViewById(R.id.btn_bottom);
        if (bottomButton != null) {
            bottomButton.setEnabled(this.enableBottomButton);
        }
        CharSequence charSequence = this.subTitle;
        // The constructor sets the subtitle to "", so with no subtitle set this branch is skipped
        // and the subtitle view keeps its layout visibility.
        boolean isEmpty = charSequence == null || charSequence.length() == 0;
        if (!isEmpty) {
            // This looks up through the view passed in rather than the cache.
            TextView subTitleTv = (TextView) view.findViewById(R.id.tv_sub_title);
            subTitleTv.setVisibility(View.VISIBLE);
            subTitleTv.setText(this.subTitle);
        }
    }

    @NotNull
    public final ListDialog<T> setDialogSubTitle(@NotNull String subTitle) {
        this.subTitle = subTitle;
        TextView subTitleTv = (TextView) _$_findCachedViewById(R.id.tv_sub_title);
        if (subTitleTv != null) {
            // A non-empty subtitle makes the view visible. An empty one only clears the text and
            // does not hide a view that is already visible.
            if (subTitle.length() != 0) {
                subTitleTv.setVisibility(View.VISIBLE);
            }
            subTitleTv.setText(subTitle);
        }
        return this;
    }

    @NotNull
    public final ListDialog<T> setCloseClickListener(@NotNull OnClickListener onClickListener) {
        this.closeClickListener = onClickListener;
        return this;
    }

    @NotNull
    public final ListDialog<T> setEditClickListener(@NotNull OnClickListener onClickListener) {
        this.editClickListener = onClickListener;
        return this;
    }

    @NotNull
    public final ListDialog<T> setBottomButtonListener(@NotNull OnClickListener onClickListener) {
        this.bottomButtonClickListener = onClickListener;
        return this;
    }

    @NotNull
    public final ListDialog<T> setAddClickListener(@NotNull OnClickListener onClickListener) {
        this.addClickListener = onClickListener;
        return this;
    }

    /**
     * The title is stored, and shown at once if the view exists; otherwise onViewCreated shows it.
     */
    public final void setTitle(String value) {
        this.title = value;
        TextView textView = (TextView) _$_findCachedViewById(R.id.tv_dialog_title);
        if (textView != null) {
            textView.setText(this.title);
        }
    }

    @NotNull
    public final ListDialog<T> setTitle(@StringRes int resId) {
        // getString resolves the resource through the fragment's context, so this overload needs
        // the fragment to be attached.
        setTitle(getString(resId));
        return this;
    }

    @NotNull
    public final ListDialog<T> setBottomButtonEnable(boolean enable) {
        // Stores the flag and updates the button if it exists. The same result is returned for
        // chaining.
        setEnableBottomButton(enable);
        Button button = (Button) _$_findCachedViewById(R.id.btn_bottom);
        if (button != null) {
            button.setEnabled(enable);
        }
        return this;
    }

    @NotNull
    public final ListDialog<T> setBottomButtonLabel(@NotNull String text) {
        setBottomButtonText(text);
        return this;
    }

    @NotNull
    public final ListDialog<T> setBottomButtonVisible(boolean show) {
        // Only the visibility changes here. The click listener and enabled state are set in
        // onViewCreated.
        setShowBottomButton(show);
        return this;
    }

    @NotNull
    public final ListDialog<T> setDialogTitle(@NotNull String title) {
        setTitle(title);
        return this;
    }

    private final void setShowBottomButton(boolean value) {
        this.showBottomButton = value;
        // GONE hides the button and frees its layout space. The same rule is used in
        // onViewCreated, so the result is the same whether this runs before or after the view is
        // built.
        if (this.showBottomButton) {
            Button button = (Button) _$_findCachedViewById(R.id.btn_bottom);
            if (button != null) {
                button.setVisibility(View.VISIBLE);
            }
            return;
        }
        Button button = (Button) _$_findCachedViewById(R.id.btn_bottom);
        if (button != null) {
            button.setVisibility(View.GONE);
        }
    }

    private final void setEnableBottomButton(boolean value) {
        this.enableBottomButton = value;
        Button button = (Button) _$_findCachedViewById(R.id.btn_bottom);
        if (button != null) {
            button.setEnabled(this.enableBottomButton);
        }
    }

    public ListDialog(@NotNull BaseQuickAdapter<T, BaseViewHolder> adapter) {
        // The adapter is fixed for the life of the dialog. Text fields start as empty strings
        // rather than null.
        this.adapter = adapter;
        this.bottomButtonText = "";
        this.title = "";
        this.subTitle = "";
    }

    // Looks up views of the fragment's root by id and caches them
    @Override
    public View _$_findCachedViewById(int i) {
        // The map is created lazily on the first lookup.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            // With no root view (before onCreateView, or after the view is destroyed) the method
            // returns null and caches nothing, which is why the setters check for null.
            view = getView();
            if (view == null) {
                return null;
            }
            view = view.findViewById(i);
            // The result is cached even when findViewById finds nothing. A cached null then reads
            // as a miss, so the id is searched again on the next call.
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache here stops views from the destroyed hierarchy from being returned
        // after the view is recreated.
        _$_clearFindViewByIdCache();
    }
}
