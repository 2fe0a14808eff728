/*
 * Lets the user edit one piece of text, pre-filled from the "info" argument that newInstance
 * stores, and returns it through dispatchCallback. onViewCreated binds the views with ButterKnife
 * before setupViews fills the title bar, loads the argument and focuses the field. A text watcher
 * trims leading and trailing whitespace as it appears and updates the confirm button for non-empty
 * text. Back sends code 0 with null, confirm sends code 4096 with the trimmed text, and both hide
 * the keyboard first.
 */
package com.evririo.aqara.position.share;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

public class WriteInfoFragment extends BaseFragment implements TitleBar.OnLeftClickListener, TitleBar.OnRightClickListener {

    @BindView(com.evririo.aqarahome.R.id.title_bar)
    public TitleBar mTitleBar;
    @BindView(R.id.et_info)
    public EditText mEtInfo;

    /**
     * Stores info in the arguments bundle, so the text survives the fragment being recreated.
     */
    public static WriteInfoFragment newInstance(String info) {

        WriteInfoFragment fragment = new WriteInfoFragment();
        Bundle args = new Bundle();
        args.putString("info", info);
        fragment.setArguments(args);
        return fragment;
    }

    // Enables the confirm button only while the input is not empty.
    private void resetViewCreated() {
        if (mEtInfo.getText().length() > 0) {
            // Color and clickability change together so that the button's look matches whether it
            // responds.
            mTitleBar.getTvRight().setTextColor(getResources().getColor(R.color.color_primary));
            mTitleBar.getTvRight().setClickable(true);
        } else {
            mTitleBar.getTvRight().setTextColor(getResources().getColor(R.color.item_sub_title_text_color));
            mTitleBar.getTvRight().setClickable(false);
        }
    }

    // Hides the soft keyboard from the currently focused view.
    private void dismissLoadingDelayed() {
        // Returns without doing anything when the fragment is detached or nothing has focus,
        // because the window token comes from the focused view.
        if (getContext() == null || !isAdded() || getActivity() == null || getActivity().getCurrentFocus() == null) {
            return;
        }
        try {
            InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupViews() {
        mTitleBar.setTextCenter(getString(R.string.home_setting_invite_info));
        mTitleBar.setTextViewRight(getString(R.string.confirm));
        mTitleBar.setOnLeftClickListener(this);
        mTitleBar.setOnRightClickListener(this);
        // Arguments are absent when the fragment was created without newInstance; the field then
        // starts empty.
        if (getArguments() != null) {
            String info = getArguments().getString("info");
            mEtInfo.setText(info);
        }
        mEtInfo.setFocusable(true);
        mEtInfo.setFocusableInTouchMode(true);
        // Focus is requested so the cursor lands in the field at once.
        mEtInfo.requestFocus();
        // The watcher is added after the initial setText, so it does not process the pre-filled
        // text.
        mEtInfo.addTextChangedListener(textWatcher);
    }

    @Override
    public void onLeftClick() {
        dismissLoadingDelayed();
        dispatchCallback(0, (Object) null);
    }

    @Override
    public void onRightClick() {
        dismissLoadingDelayed();
        // The text is trimmed again here, so the value sent never has leading or trailing
        // whitespace.
        dispatchCallback(4096, (Object) mEtInfo.getText().toString().trim());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_write_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setupViews();
    }

    // Strips leading and trailing whitespace as it is typed.
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Example: typing a space after "ab" gives "ab ", which differs from its trim, so the
            // field is reset to "ab". That setText calls this method again with "ab", which now
            // matches its trim and updates the button.
            if (s.toString().equals(s.toString().trim())) {
                updateRightButtonFor(WriteInfoFragment.this);
            } else {
                mEtInfo.setText(s.toString().trim());
                // Moves the cursor to the end; setText would otherwise leave it at the start.
                mEtInfo.setSelection(mEtInfo.getText().length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Lets the anonymous watcher run resetViewCreated on its enclosing fragment.
     */
    private static void updateRightButtonFor(WriteInfoFragment fragment) {
        fragment.resetViewCreated();
    }
}
