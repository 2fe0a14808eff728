/*
 * Shows and manages one home-share member: their remark, phone, email and avatar, whether the
 * invitation is still pending or accepted, and when a pending invite was created. The
 * ShareInfoEntity passed in the arguments fills the screen in initData. loadMemberInfo then
 * refreshes it from ShareRepository, and dialogs let the user rename the member or remove or
 * withdraw them. updateViewVisibility sets the invite block's visibility and updateActionState may
 * then hide it, so the two must run in that order. EventBus messages and ShareEvent posts tie this
 * screen to others, and several paths return to HomeSettingFragment through dispatchCallback.
 */
package com.evririo.aqara.position.share;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.position.HomeSettingFragment;
import com.evririo.aqara.position.share.entity.MemberAccount;
import com.evririo.aqara.position.share.entity.ShareInfoEntity;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.share.ShareEvent;

import app.core.common.base.context.AppContext;
import app.net.error.ApiException2;
import app.device.util2.DateUtils3;
import app.home.ui.PositionManager;
import share.message.ShareRepository;
import share.message.ShareStatus;
import app.share.ShareHelper;
import app.ui.dialog.ClearableEditDialog;
import app.ui.dialog.CustomAlertDialog;

import io.reactivex.disposables.Disposable;

import java.util.TimeZone;

/**
 * Implements TitleBar.OnLeftClickListener so the title bar's back arrow leaves through
 * onLeftClick.
 */
public class MemberManageFragment extends BaseFragment implements TitleBar.OnLeftClickListener {

    @BindView(com.evririo.aqarahome.R.id.title_bar)
    public TitleBar mTitleBar;
    @BindView(R.id.tv_remark)
    public TextView mTvRemark;
    @BindView(R.id.iv_edit)
    public ImageView mIvEdit;
    @BindView(R.id.tv_phone_num)
    public TextView mTvPhoneNum;
    @BindView(R.id.tv_email)
    public TextView mTvEmail;
    @BindView(R.id.tv_action)
    public TextView mTvAction;
    @BindView(R.id.tv_action_accepted)
    public TextView mTvActionAccepted;
    @BindView(R.id.iv_member_icon)
    public ImageView mIvMemberIcon;
    @BindView(R.id.cl_fill_layout)
    public ConstraintLayout mFillLayout;
    @BindView(R.id.tv_remind)
    public TextView mRemindView;
    @BindView(R.id.tv_expired_time)
    public TextView mExpiredTimeView;
    @BindView(R.id.tv_invite_expired)
    public TextView mInviteExpiredView;
    @BindView(R.id.tv_invite_expire_tips)
    public TextView mInviteExpiredTips;
    @BindView(R.id.tv_invite_question)
    public TextView mInviteQuestion;
    @BindView(R.id.tv_invite_answer)
    public TextView mInviteAnswer;
    @BindView(R.id.tv_invite_tips)
    public TextView mTvInvitationTips;

    /**
     * Spacer views that appear and disappear together with the invite-detail block.
     */
    @BindView(R.id.space_one)
    public View mSpaceOneView;
    @BindView(R.id.space_two)
    public View mSpaceTwoView;
    @BindView(R.id.space_three)
    public View mSpaceThreeView;
    /**
     * Share record read from the "entity" argument; its state drives the visibility choices, with
     * 1 treated as accepted.
     */
    public ShareInfoEntity shareInfo;
    /**
     * Copied from shareInfo in initData; the requests below read the id straight from shareInfo
     * instead.
     */
    public String shareId;
    /**
     * userName comes from the "userName" argument or, when that is empty, the visitor name, and is
     * sent with reminder events.
     */
    public String account,userName;

    /**
     * Dialogs are kept in fields so their own button lambdas can dismiss them.
     */
    public ClearableEditDialog remarkDialog;
    public CustomAlertDialog alertDialog;

    /**
     * Stores only the share record; initData then takes the user name from the record's visitor
     * name.
     */
    public static MemberManageFragment newInstance(ShareInfoEntity entity) {
        MemberManageFragment fragment = new MemberManageFragment();
        Bundle args = new Bundle();
        args.putParcelable("entity", entity);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Also stores userName, which initData prefers over the visitor name whenever it is not empty.
     */
    public static MemberManageFragment newInstance(ShareInfoEntity entity,String userName) {
        MemberManageFragment fragment = new MemberManageFragment();
        Bundle args = new Bundle();
        args.putParcelable("entity", entity);
        args.putString("userName", userName);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Fills the views from the arguments before any network data arrives.
     */
    private void initData(View view) {
        if (getArguments() != null) {
            shareInfo = getArguments().getParcelable("entity");
            userName = getArguments().getString("userName");
            if(shareInfo!=null && TextUtils.isEmpty(userName)){
                userName = shareInfo.getVisiterName();
            }
        }

        if(shareInfo!=null){
            account = shareInfo.getAccount();
        }
        shareId = shareInfo.getShareId();
        mTitleBar.setOnLeftClickListener(this);
        mTvRemark.setText(shareInfo.getRemark());
        MemberAccount memberAccount = shareInfo.getAccounts();
        String phoneNum = memberAccount.getPhoneNum();
        // Each contact row is hidden when empty; onClick later reads these visibilities to tell
        // the reminder event which contacts exist.
        if (TextUtils.isEmpty(phoneNum)) {
            mTvPhoneNum.setVisibility(View.GONE);
        } else {
            mTvPhoneNum.setVisibility(View.VISIBLE);
            mTvPhoneNum.setText(phoneNum);
        }

        String email = memberAccount.getEmail();
        if (TextUtils.isEmpty(email)) {
            mTvEmail.setVisibility(View.GONE);
        } else {
            mTvEmail.setVisibility(View.VISIBLE);
            mTvEmail.setText(email);
        }
        // Must come before updateActionState, which hides the same views again when the home's
        // permission value is not 0.
        updateViewVisibility();
        if (!isAccepted()) {
            long createTime = 0;
            if (shareInfo != null) {
                createTime = shareInfo.getCreateTime();
            }

            // A positive create time is formatted at once; zero or less makes loadExpiredTime look
            // the record up in the home's share list.
            if (createTime > 0) {
                String expiredTime = "";
                String timeZoneId = PositionManager.getDefault().getCurrentHome().getTimeZone();
                TimeZone sTimeZone = DateUtils3.parseTimeZone(timeZoneId);
                TimeZone pTimeZone = AppContext.getTimeZone();
                // Only raw offsets are compared, so daylight saving plays no part: a home at UTC+8
                // seen from a phone at UTC+8 gets the plain time, while a phone at UTC+1 gets the
                // home zone's label prefixed and the time shown in the home zone.
                if (sTimeZone.getRawOffset() == pTimeZone.getRawOffset()) {
                    expiredTime = DateUtils3.formatTime(createTime, 7, "");
                } else {
                    expiredTime = DateUtils3.getTimeZoneLabel(timeZoneId) + " " + DateUtils3.formatTime(createTime, 7, timeZoneId);
                }
                mExpiredTimeView.setText(expiredTime);
            } else {
                String homeId = PositionManager.getDefault().getCurrentHome().getHomeId();
                loadExpiredTime(homeId);
            }
        }
        // Falls back to state 0 when there is no record.
        updateActionState(shareInfo != null ? shareInfo.getState() : 0);
    }

    /**
     * Picks which action link is shown and its label; only a home permission value of 0 gets
     * action links at all.
     */
    private void updateActionState(int state) {
        if (PositionManager.getDefault().getCurrentHome().getPermission() == 0) {
            // setFlags replaces all paint flags, so anti-aliasing has to be switched back on right
            // after.
            mTvAction.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            mTvAction.getPaint().setAntiAlias(true);
            mTvActionAccepted.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            mTvActionAccepted.getPaint().setAntiAlias(true);

            // Accepted members use tv_action_accepted on a white background, and pending ones use
            // tv_action on the color_F8FAFB fill. In both cases state 1 reads remove-members, and
            // any other state reads undo-invitation and shows the invitation tips.
            if (isAccepted()) {
                mTvAction.setVisibility(View.GONE);
                mFillLayout.setBackgroundResource(R.color.white);
                mTvActionAccepted.setVisibility(View.VISIBLE);
                if (state == 1) {
                    mTvInvitationTips.setVisibility(View.GONE);
                    mTvActionAccepted.setText(getString(R.string.home_setting_remove_members));
                } else {
                    mTvInvitationTips.setVisibility(View.VISIBLE);
                    mTvActionAccepted.setText(getString(R.string.home_setting_invite_undo));
                }
            } else {
                mTvAction.setVisibility(View.VISIBLE);
                mFillLayout.setBackgroundResource(R.color.color_F8FAFB);
                mTvActionAccepted.setVisibility(View.GONE);

                if (state == 1) {
                    mTvInvitationTips.setVisibility(View.GONE);
                    mTvAction.setText(getString(R.string.home_setting_remove_members));
                } else {
                    mTvInvitationTips.setVisibility(View.VISIBLE);
                    mTvAction.setText(getString(R.string.home_setting_invite_undo));
                }
            }
        } else {
            // Without that permission every invite-detail view is hidden, overriding what
            // updateViewVisibility chose.
            mTvInvitationTips.setVisibility(View.GONE);
            mRemindView.setVisibility(View.GONE);
            mSpaceOneView.setVisibility(View.GONE);
            mInviteExpiredView.setVisibility(View.GONE);
            mExpiredTimeView.setVisibility(View.GONE);
            mSpaceTwoView.setVisibility(View.GONE);
            mInviteExpiredTips.setVisibility(View.GONE);
            mInviteQuestion.setVisibility(View.GONE);
            mInviteAnswer.setVisibility(View.GONE);
            mSpaceThreeView.setVisibility(View.GONE);
            mFillLayout.setBackgroundResource(R.color.white);
        }
    }

    /**
     * Returns an empty HomeEntity instead of null when no home is current.
     */
    private HomeEntity getCurrentHome() {
        return PositionManager.getDefault().getCurrentHome() == null ?
                new HomeEntity() : PositionManager.getDefault().getCurrentHome();
    }

    /**
     * State 1 is the only accepted state; a missing record counts as not accepted.
     */
    private boolean isAccepted() {
        return shareInfo != null && shareInfo.getState() == 1;
    }

    /**
     * Sends the new remark for the member's account; the local record and label change only after
     * the request succeeds.
     */
    private void updateRemark(String remark) {
        hideLoading5();
        Disposable disposable = ShareRepository.getInstance().submitRequest(shareInfo.getAccount(), remark)
                .subscribe(result -> {
                    dismissLoading();
                    shareInfo.setRemark(remark);
                    mTvRemark.setText(remark);
                    // Posts ShareStatus(0) on the EventBus once the change is stored.
                    EventBus.getDefault().post(new ShareStatus(0));
                }, error -> {
                    dismissLoading();
                    // Only ApiException2 errors reach onError2; any other failure just dismisses
                    // the loading state.
                    if (error instanceof ApiException2) {
                        ApiException2 ce = (ApiException2) error;
                        onError2(ce.getCode(), error.getMessage());
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Re-reads the member from ShareRepository and overwrites the contact rows, remark and avatar
     * that initData filled from the arguments.
     */
    private void loadMemberInfo() {
        Disposable disposable = ShareRepository.getInstance().fetchMemberInfo(shareInfo.getAccount())
                .subscribe(info -> {
                    String phoneNum = info.getAccounts().getPhoneNum();
                    if (TextUtils.isEmpty(phoneNum)) {
                        mTvPhoneNum.setVisibility(View.GONE);
                    } else {
                        mTvPhoneNum.setVisibility(View.VISIBLE);
                        mTvPhoneNum.setText(phoneNum);
                    }

                    String email = info.getAccounts().getEmail();
                    if (TextUtils.isEmpty(email)) {
                        mTvEmail.setVisibility(View.GONE);
                    } else {
                        mTvEmail.setVisibility(View.VISIBLE);
                        mTvEmail.setText(email);
                    }

                    // An empty remark falls back to the account name, the same fallback the
                    // removal dialog uses.
                    if (TextUtils.isEmpty(info.getRemark())) {
                        mTvRemark.setText(info.getAccounts().getAccount());
                    } else {
                        mTvRemark.setText(info.getRemark());
                    }
                    loadAvatar(info.getAvatarUrl());
                }, error -> {
                    if (error instanceof ApiException2) {
                        ApiException2 ce = (ApiException2) error;
                        onError2(ce.getCode(), error.getMessage());
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Loads the avatar centre-cropped, using the portrait image both while loading and on failure;
     * RESOURCE disk caching keeps the decoded, transformed image rather than the source data.
     */
    private void loadAvatar(String url) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.portrait)
                .error(R.mipmap.portrait)
                .priority(Priority.HIGH)
                .dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        GenericTransitionOptions<Drawable> transitionOptions = new GenericTransitionOptions<Drawable>()
                .transition(R.anim.show_fade);
        Glide.with(this).load(url).apply(options).transition(transitionOptions)
                .into(new CustomViewTarget<ImageView, Drawable>(mIvMemberIcon) {
                    @Override
                    public void onResourceCleared(@Nullable Drawable placeholder) {
                        mIvMemberIcon.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        mIvMemberIcon.setImageDrawable(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        mIvMemberIcon.setImageDrawable(resource);
                    }
                });
    }

    /**
     * Sends the share id through queryInfo; state only selects the success toast, 1 for removal
     * and 2 for cancelling.
     */
    private void submitAction(int state) {
        hideLoading5();
        Disposable disposable = ShareRepository.getInstance().queryInfo(shareInfo.getShareId())
                .subscribe(result -> {
                    dismissLoading();
                    if (state == 1) {
                        showToast(getString(R.string.home_setting_success_remove));
                    } else if (state == 2) {
                        showToast(getString(R.string.cancel_success));
                    }
                    // For every state, success posts ShareStatus(0) and leaves for
                    // HomeSettingFragment.
                    EventBus.getDefault().post(new ShareStatus(0));
                    dispatchCallback(0, (Object) HomeSettingFragment.class.getName());
                }, error -> {
                    dismissLoading();
                    if (error instanceof ApiException2) {
                        ApiException2 ce = (ApiException2) error;
                        onError2(ce.getCode(), error.getMessage());
                        // Error code 2203 also leaves the screen after the error is reported;
                        // other codes keep the user here.
                        if (ce.getCode() == 2203) {
                            dispatchCallback(0, (Object) HomeSettingFragment.class.getName());
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Builds the confirmation dialog for the current state: 1 asks to remove the member, 2 asks to
     * undo the invitation, and any other state shows nothing.
     */
    private void showActionDialog() {
        int state = shareInfo.getState();
        String title = "", content = "", right = "";
        if (state == 1) {
            title = getString(R.string.home_setting_remove_members);
            String remark = shareInfo.getRemark();
            // Without a remark, the member's account name goes into the message together with the
            // home name through the format string.
            if (TextUtils.isEmpty(remark)) {
                if (shareInfo != null) {
                    remark = shareInfo.getAccounts().getAccount();
                }
            }
            content = String.format(getString(R.string.home_setting_remove_confirm), PositionManager.getDefault().getCurrentHome().getHomeName(), remark);
            right = getString(R.string.home_setting_remove);
        } else if (state == 2) {
            title = getString(R.string.home_setting_invite_undo);
            content = getString(R.string.confirm_to_undo_invitation);
            right = getString(R.string.confirm);
        } else {
            return;
        }

        alertDialog = new CustomAlertDialog.Builder(getContext())
                .setTitle(title)
                .setContent(content)
                .setRightText(right, view -> {
                    // state was captured when the dialog was built, so a state change while it is
                    // open does not change the action sent.
                    submitAction(state);
                    alertDialog.dismiss();
                })
                .setLeftText(getString(R.string.cancel), view -> {
                    alertDialog.dismiss();
                }).build();
        alertDialog.show();
    }

    /**
     * Used when the record carries no create time: fetches all shares of the home and formats the
     * create time of the one whose id matches.
     */
    private void loadExpiredTime(String homeId) {
        Disposable disposable = ShareRepository.getInstance().fetchShareInfoList(homeId).subscribe(results -> {
            for (ShareInfoEntity result : results) {
                // If no entry matches, the label keeps its text; if several match, the last one
                // wins because each overwrites the label.
                if (result.getShareId().equals(shareInfo.getShareId())) {
                    long timestamp = result.getCreateTime();
                    String expiredTime = "";
                    String timeZoneId = PositionManager.getDefault().getCurrentHome().getTimeZone();
                    TimeZone sTimeZone = DateUtils3.parseTimeZone(timeZoneId);
                    TimeZone pTimeZone = AppContext.getTimeZone();
                    if (sTimeZone.getRawOffset() == pTimeZone.getRawOffset()) {
                        expiredTime = DateUtils3.formatTime(timestamp, 7, "");
                    } else {
                        expiredTime = DateUtils3.getTimeZoneLabel(timeZoneId) + " " + DateUtils3.formatTime(timestamp, 7, timeZoneId);
                    }
                    mExpiredTimeView.setText(expiredTime);
                }
            }
        }, this::handleError);
        disposables.add(disposable);
    }

    /**
     * Opens an edit dialog limited to 10 characters and prefilled with the shown remark, which may
     * be the account fallback.
     */
    private void showRemarkDialog() {
        remarkDialog = new ClearableEditDialog.ClearableEditBuilder(getContext())
                .setTitle(getString(R.string.home_setting_modify_remark))
                .setLeftText(getString(android.R.string.cancel))
                .setMaxLength(10)
                .setText(mTvRemark.getText().toString())
                .setRightText(getString(R.string.confirm))
                .setHint(getString(R.string.home_setting_input_note)).build();
        remarkDialog.setRightClickListener((ClearableEditDialog.OnRightClickListener) s -> {
            // Input is trimmed first, so "  Mom " is sent as "Mom"; empty text or text failing
            // isValidText closes the dialog without a request.
            String remark = s.trim();
            if (!TextUtils.isEmpty(remark) && DateUtils3.isValidText(remark)) {
                updateRemark(remark);
                remarkDialog.dismiss();
            } else {
                remarkDialog.dismiss();
            }
        });
        remarkDialog.show();
    }

    /**
     * Shows or hides all ten invite-detail views together: hidden once accepted, shown while
     * pending.
     */
    private void updateViewVisibility() {
        if (isAccepted()) {
            mTvInvitationTips.setVisibility(View.GONE);
            mRemindView.setVisibility(View.GONE);
            mSpaceOneView.setVisibility(View.GONE);
            mInviteExpiredView.setVisibility(View.GONE);
            mExpiredTimeView.setVisibility(View.GONE);
            mSpaceTwoView.setVisibility(View.GONE);
            mInviteExpiredTips.setVisibility(View.GONE);
            mInviteQuestion.setVisibility(View.GONE);
            mInviteAnswer.setVisibility(View.GONE);
            mSpaceThreeView.setVisibility(View.GONE);
        } else {
            mTvInvitationTips.setVisibility(View.VISIBLE);
            mRemindView.setVisibility(View.VISIBLE);
            mSpaceOneView.setVisibility(View.VISIBLE);
            mInviteExpiredView.setVisibility(View.VISIBLE);
            mExpiredTimeView.setVisibility(View.VISIBLE);
            mSpaceTwoView.setVisibility(View.VISIBLE);
            mInviteExpiredTips.setVisibility(View.VISIBLE);
            mInviteQuestion.setVisibility(View.VISIBLE);
            mInviteAnswer.setVisibility(View.VISIBLE);
            mSpaceThreeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The back arrow returns to HomeSettingFragment through the same callback used after a
     * removal.
     */
    @Override
    public void onLeftClick() {
        dispatchCallback(0, (Object) HomeSettingFragment.class.getName());
    }

    /**
     * The remark text and the pencil both open the rename dialog, and the two action links share
     * one confirmation flow.
     */
    @OnClick({R.id.tv_remark, R.id.tv_action, R.id.tv_action_accepted, R.id.tv_remind, R.id.iv_edit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_remark:
            case R.id.iv_edit:
                showRemarkDialog();
                break;
            case R.id.tv_action:
            case R.id.tv_action_accepted:
                showActionDialog();
                break;
            // The remind link posts a ShareEvent describing the member and which contact details
            // are shown.
            case R.id.tv_remind:
                ShareEvent event = new ShareEvent();
                // Phone numbers and emails get their own formatting, other names pass unchanged,
                // and an empty name is not set.
                if(!TextUtils.isEmpty(userName)){
                    if(DateUtils3.isPhoneNumber(userName)){
                        event.setUserName(DateUtils3.formatPhoneNumber(userName));
                    } else if(DateUtils3.isEmail(userName)){
                        event.setUserName(DateUtils3.formatEmail(userName));
                    } else {
                        event.setUserName(userName);
                    }
                }
                // The contact flags are only ever cleared here, based on the rows' visibility; the
                // email address is taken from the shown label.
                if(mTvPhoneNum.getVisibility()==View.GONE){
                    event.setHasPhoneNum(false);
                }
                if(mTvEmail.getVisibility()==View.GONE){
                    event.setHasEmail(false);
                } else{
                    event.setReceiverEmail(mTvEmail.getText().toString());
                }
                event.setReg(true);
                EventBus.getDefault().post(event);
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_member_manage, container, false);
    }

    /**
     * ButterKnife must bind before initData touches the views, and initData must set shareInfo
     * before loadMemberInfo reads its account.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // EventBus throws when the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData(view);
        loadMemberInfo();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Pairs with the registration made in onViewCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread so the handler can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedShareMessage(ReceivedHomeShareMessageEvent event) {
        int state = event.getState();
        switch (state) {
            // A refusal, like a sign-up, shows a toast and closes the screen.
            case 0:
                showToast(getString(R.string.homesetting_user_refused));//拒绝
                dispatchCallback(0, (Object) HomeSettingFragment.class.getName());
                break;
            case 1:
                showToast(getString(R.string.homesetting_user_accepted));//接受
                loadMemberInfo();
                // The state is written before updateViewVisibility and updateActionState because
                // both read it through isAccepted.
                shareInfo.setState(state);
                updateViewVisibility();
                updateActionState(state);
                break;
            case 4:
                showToast(getString(R.string.homesetting_user_sign_up));
                dispatchCallback(0, (Object) HomeSettingFragment.class.getName());
                break;
            default:
                break;
        }
    }

    /**
     * ShareHelper's shared flag is one-shot: the toast shows once and the flag is reset so later
     * resumes stay quiet.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ShareHelper.getInstance().isShared()) {
            //提示发送邀请
            showToast(getString(R.string.cloudShare_share_success));
            ShareHelper.getInstance().setShared(false);
        }
    }
}
