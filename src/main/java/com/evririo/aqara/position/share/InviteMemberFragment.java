package com.evririo.aqara.position.share;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.service.bean.HomeEntity;

import app.device.util2.DateUtils3;
import app.home.ui.PositionManager;
import app.net.error.ApiException2;
import share.message.ShareRepository;

/**
 * Invites a user, by phone number or e-mail, to join the home whose settings are open as a member;
 * the inviter's remark goes with the invitation.
 */
public class InviteMemberFragment extends BaseFragment implements TitleBar.OnLeftClickListener {

    /**
     * The permission of an invited user: a member (0 is the owner's).
     */
    public static final int PERMISSION_MEMBER = 1;

    public TitleBar mTitleBar;
    public EditText mEtAccount;
    public TextView mTvSend;
    public String ownerRemark;

    public static InviteMemberFragment newInstance(String ownerRemark) {
        InviteMemberFragment fragment = new InviteMemberFragment();
        Bundle args = new Bundle();
        args.putString("ownerRemark", ownerRemark);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invite_member, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            ownerRemark = getArguments().getString("ownerRemark");
        }
        mTitleBar = view.findViewById(R.id.title_bar);
        mEtAccount = view.findViewById(R.id.et_invite_account);
        mTvSend = view.findViewById(R.id.tv_invite_send);
        mTitleBar.setTextCenter(getString(R.string.home_setting_invite_member));
        mTitleBar.setOnLeftClickListener(this);
        mTvSend.setOnClickListener(v -> sendInvitation());
    }

    private void sendInvitation() {
        String account = mEtAccount.getText().toString().trim();
        // Only a phone number or an e-mail address can receive an invitation.
        if (!DateUtils3.isPhoneNumber(account) && !DateUtils3.isEmail(account)) {
            showToast(getString(R.string.home_setting_invite_account_invalid));
            return;
        }
        HomeEntity home = PositionManager.getDefault().getSelectedHome() != null
                ? PositionManager.getDefault().getSelectedHome() : PositionManager.getDefault().getCurrentHome();
        if (home == null) {
            return;
        }
        mTvSend.setEnabled(false);
        // The invitee is noted under the account until the owner gives a remark; the owner's own
        // remark tells the invitee who invites.
        disposables.add(ShareRepository.getInstance().createShare(home.getHomeId(), account, PERMISSION_MEMBER,
                account, TextUtils.isEmpty(ownerRemark) ? "" : ownerRemark).subscribe(result -> {
            mTvSend.setEnabled(true);
            showToast(getString(R.string.cloudShare_share_success));
            dispatchCallback(0, (Object) null);
        }, t -> {
            mTvSend.setEnabled(true);
            if (t instanceof ApiException2) {
                onError2(((ApiException2) t).getCode(), t.getMessage());
            }
        }));
    }

    @Override
    public void onLeftClick() {
        dispatchCallback(0, (Object) null);
    }
}
