/*
 * Bottom dialog that lists share targets in one horizontal row. Before the list is filled it
 * builds the invite link from the page URL, the registration flag, the user name and the app
 * language, and stores it in the ShareHelper singleton. Tapping copy link puts that stored link on
 * the clipboard; any other target goes to ShareHelper.share2. Either way the dialog is then
 * dismissed. The targets and user data come in through setters, so onSaveInstanceState and
 * onCreate carry them across recreation.
 */
package com.evririo.aqara.share;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evririo.aqara.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.drakeet.multitype.MultiTypeAdapter;

import app.api.requests.WebUrlBuilder;
import app.share.ShareAdapter;
import app.share.ShareHelper;
import app.share.ShareTarget;

import me.drakeet.multitype.Items;

public class ShareDialog extends AppCompatDialogFragment {

    /**
     * Both views are assigned by ShareDialog_ViewBinding when ButterKnife.bind runs in
     * onViewCreated.
     */
    @BindView(R.id.tv_share_cancel)
    public TextView shareCancelView;
    @BindView(R.id.rv_share_way)
    public RecyclerView mShareRecyclerView;

    public MultiTypeAdapter adapter;
    public Items itemList;
    public List<ShareTarget> shareTypes;
    /**
     * Sharer.
     */
    public String userName;//分享人
    /**
     * Recipient.
     */
    public String receiverEmail;//接收方
    public boolean isReg;

    private static final String KEY_SHARE_TYPES = "share_types";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_RECEIVER_EMAIL = "receiver_email";
    private static final String KEY_IS_REG = "is_reg";

    /**
     * No arguments bundle is used, so callers must call the setters before show.
     */
    public static ShareDialog newInstance() {
        return new ShareDialog();
    }

    public void setShareTypes(List<ShareTarget> shareTypes) {
        this.shareTypes = shareTypes;
    }

    /**
     * The height wraps its content while the width is fixed to the px350 dimension. Both are
     * applied in onResume.
     */
    public int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public float getDimAmount() {
        return 0.35f;
    }

    public int getDialogWidth() {
        return (int) getResources().getDimension(R.dimen.px350);
    }

    public void setReceiverEmail(String receiverEmail) {
        this.receiverEmail = receiverEmail;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @OnClick({R.id.tv_share_cancel})
    @SensorsDataInstrumented
    public void onClick(View view) {
        int i = view.getId();
        // Only the cancel view dismisses. Every click is still passed to the analytics tracker
        // below.
        if (i != R.id.tv_share_cancel) {
        } else {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is rebuilt through its no-argument constructor, so values from the setters
        // would be lost without this restore.
        if (savedInstanceState != null) {
            shareTypes = (List<ShareTarget>) savedInstanceState.getSerializable(KEY_SHARE_TYPES);
            userName = savedInstanceState.getString(KEY_USER_NAME);
            receiverEmail = savedInstanceState.getString(KEY_RECEIVER_EMAIL);
            isReg = savedInstanceState.getBoolean(KEY_IS_REG);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (shareTypes != null) {
            // The list is copied into an ArrayList because putSerializable needs a Serializable
            // value. A null list is not saved and restores as null.
            outState.putSerializable(KEY_SHARE_TYPES, new ArrayList<>(shareTypes));
        }
        outState.putString(KEY_USER_NAME, userName);
        outState.putString(KEY_RECEIVER_EMAIL, receiverEmail);
        outState.putBoolean(KEY_IS_REG, isReg);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_share, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog mDialog = getDialog();
        if (null != mDialog) {
            // The dialog cannot be dismissed by tapping outside it. Window styling is reapplied on
            // every resume.
            mDialog.setCanceledOnTouchOutside(false);
            Window window = mDialog.getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.dimAmount = getDimAmount();
            // With BOTTOM gravity, y lifts the dialog px13 above the screen's bottom edge.
            windowParams.y = (int) getResources().getDimension(R.dimen.px13);
            // A transparent background lets the layout's own shape show; the dim of 0.35 still
            // darkens what lies behind.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setAttributes(windowParams);
            window.setLayout(getDialogWidth(), getDialogHeight());
        }
    }

    /**
     * 初始化
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to happen first, otherwise mShareRecyclerView is still null in
        // setupRecyclerView.
        ButterKnife.bind(this, view);
        setupRecyclerView();
        // Runs after setupRecyclerView because it uses the adapter created there.
        populateAdapter();
    }

    /**
     * RecyclerView Setting
     */
    private void setupRecyclerView() {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setWindowAnimations(R.style.anim_dialog_bottom);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mShareRecyclerView.setLayoutManager(layoutManager);
        ShareItemDecoration mShareDecoration = new ShareItemDecoration();
        // Together with ShareItemDecoration this puts a px24 gap before every item except the
        // first.
        mShareDecoration.setLeftMargin((int) getResources().getDimension(R.dimen.px24));
        mShareRecyclerView.addItemDecoration(mShareDecoration);
        adapter = new MultiTypeAdapter();
        // Each ShareTarget item is drawn by ShareAdapter, which receives shareClickListener.
        adapter.register(ShareTarget.class, new ShareAdapter(shareClickListener));

        mShareRecyclerView.setAdapter(adapter);
    }

    /**
     * 向adapter中装填数据
     */
    private void populateAdapter() {
        String shareUrl = WebUrlBuilder.buildPageUrl(WebUrlBuilder.PageType.FAMILY_INVITE_SHARE);
        String linkUrl = buildShareUrl(shareUrl);
        // The link is kept in the ShareHelper singleton; the copy-link branch of
        // shareClickListener reads it back from there.
        ShareHelper.getInstance().setShareUrl(linkUrl);
        itemList = new Items();
        // A null target list shows an empty row.
        if (shareTypes != null) {
            itemList.addAll(shareTypes);
        }
        adapter.setItems(itemList);
        adapter.notifyDataSetChanged();
    }

    private String getAppLanguage() {
        Locale locale;
        // API 24 and later expose a locale list, and its first entry is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = getResources().getConfiguration().locale;
        }
        return locale.getLanguage();
    }

    private String buildShareUrl(String shareUrl) {
        // The user name is URL-encoded, the other values are appended as is, e.g. isReg true, user "Ann", language "en"
        // give "isReg=1&username=Ann&language=en" after shareUrl; no separator is added before
        // isReg, so shareUrl must end with one.
        return shareUrl + ("isReg=" + (isReg ? 1 : 0)) + ("&username=" + Uri.encode(userName)) + ("&language=" + getAppLanguage());
    }

    /**
     * Reads the tapped target from the view's tag. Copy link puts the stored link on the clipboard
     * as a raw URI and shows a toast; other targets are passed to share2 with the sharer and
     * recipient.
     */
    public View.OnClickListener shareClickListener = (view -> {
        ShareTarget target = (ShareTarget) view.getTag();
        if (target == ShareTarget.COPY_LINK) {
            //仅仅拷贝链接 到剪贴板
            final ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData newUri = ClipData.newRawUri(getString(R.string.common_url_copy), Uri.parse(ShareHelper.getInstance().getShareUrl()));
            clipboard.setPrimaryClip(newUri);
            Toast.makeText(getContext(), getString(R.string.home_share_already_copy), Toast.LENGTH_SHORT).show();
        } else {
            ShareHelper.getInstance().share2(getActivity(), target, userName, receiverEmail);
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    });

    public void setReg(boolean isReg) {
        this.isReg = isReg;
    }
}
