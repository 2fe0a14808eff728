/*
 * Backs the home-sharing screens: it loads the members a home is shared with, sends share
 * invitations and builds masked user names for share notification events. The constructor injects
 * the account and account-type services through ARouter, and the getters create the repository and
 * the three LiveData holders lazily on first access. queryShare and inviteShare run repository
 * Flowables, tie each subscription to this view model with AutoDispose, and post the results to
 * getQueryShare and getInviteShareResult for observers. isInviteDataValid checks a typed account
 * against the current account type and reports a localized tip through a callback.
 */
package com.drabevan.module.position.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.common.service.account.IAccount;
import com.drabevan.common.service.app.IAccountType;
import com.drabevan.external.base.viewmodel.BaseViewModel;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.external.utils.FormatUtils;
import com.drabevan.module.position.R;
import com.evririo.aqara.share.ShareEvent;
import com.drabevan.module.position.model.entity.request.InviteShareBody;
import com.evririo.aqara.position.share.entity.MemberAccount;
import com.evririo.aqara.position.share.entity.ShareInfoEntity;
import com.drabevan.module.position.model.repository.HomeShareRepository;
import com.uber.autodispose.AutoDispose;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.JvmField;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.Regex;

import com.uber.autodispose.FlowableSubscribeProxy;
import app.arms.base.util.context.AppContextHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.Flowable;

public final class HomeShareViewModel extends BaseViewModel {

    /**
     * Filled by the ARouter syringe from the /account/IAccount route; every reader in this class
     * checks it for null before use.
     */
    @Nullable
    @Autowired(name = "/account/IAccount")
    @JvmField
    public IAccount accountService;

    /**
     * Filled from the /app/IAccountType route; when it is null, isInviteDataValid accepts any
     * account.
     */
    @Nullable
    @Autowired(name = "/app/IAccountType")
    @JvmField
    public IAccountType accountTypeService;

    /**
     * RepositoryFactory builds the repository on the first getHomeShareRepository call, and the
     * same one is reused after that.
     */
    public final Lazy homeShareRepository = LazyKt.lazy(RepositoryFactory.INSTANCE);

    // ********** queryShare 相关
    @NotNull
    public final Lazy queryShare = LazyKt.lazy(ShareListLiveDataFactory.INSTANCE);

    // ********** inviteShare 相关
    @NotNull
    public final Lazy inviteShareResult = LazyKt.lazy(ShareInfoLiveDataFactory.INSTANCE);

    /**
     * Assigned in the constructor after injection; onCleared writes an empty string into it.
     */
    @NotNull
    public final Lazy inviteInfo;

    public HomeShareViewModel() {
        // Must run before anything reads accountService or accountTypeService, since only this
        // injection sets those fields.
        ARouter.getInstance().inject(this);
        inviteInfo = LazyKt.lazy(StringLiveDataFactory.INSTANCE);
    }

    // Uses false for isOwnHome when its bit is set in mask
    public static void queryShare$default(HomeShareViewModel model, String positionId, boolean isOwnHome, int mask, Object marker) {
        // Kotlin default-argument bridge: bit 2 of mask means the caller left out isOwnHome, so
        // false is used. For example, mask 2 calls queryShare(positionId, false), while mask 0
        // passes isOwnHome through.
        model.queryShare(positionId, (mask & 2) != 0 ? false : isOwnHome);
    }

    @NotNull
    public final List<String> getRemarks() {
        // Reads the module's preset remark names from resources through the app-wide context, so
        // AppContextHolder must already hold a context.
        String[] stringArray = AppContextHolder.getContext().getResources().getStringArray(R.array.position_remark_names);
        return ArraysKt.toList(stringArray);
    }

    public final void reset() {
        // Publishes a success response with an empty list, which clears what observers show;
        // setValue must be called on the main thread, unlike the postValue used by queryShare.
        getQueryShare().setValue(ApiResponseWithJava.success("", "", new ArrayList<>()));
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Calling getInviteInfo here creates the LiveData if it does not exist yet, then clears it
        // to an empty string.
        getInviteInfo().setValue("");
    }

    public final void queryShare(@NotNull String positionId, final boolean isOwnHome) {
        Flowable<ApiResponseWithJava<List<ShareInfoEntity>>> as = getHomeShareRepository().queryShare(positionId)
                .map(new Function<ApiResponseWithJava<List<ShareInfoEntity>>, ApiResponseWithJava<List<ShareInfoEntity>>>() {
                    @Override
                    public final ApiResponseWithJava<List<ShareInfoEntity>> apply(@NotNull ApiResponseWithJava<List<ShareInfoEntity>> response) {
                        // The map edits response.data in place and returns the same response
                        // object, so observers get the server list with the owner entry added.
                        List<ShareInfoEntity> data = response.data;
                        // For the user's own home, the current user is put first in the list
                        if (data != null && isOwnHome) {
                            ShareInfoEntity entity = new ShareInfoEntity();
                            IAccount owner = accountService;
                            if (owner != null) {
                                String remark;
                                if (TextUtils.isEmpty(owner.getNickName())) {
                                    remark = owner.getUserAccount();
                                    if (remark == null) {
                                        remark = "";
                                    }
                                } else {
                                    remark = owner.getNickName();
                                    if (remark == null) {
                                        remark = "";
                                    }
                                }
                                entity.setRemark(remark);
                                // The owner entry gets permission 0, while invitees built by
                                // InviteShareMapper get the value of Permission.RW_NO_DEL.
                                entity.setPermission(0);
                                String avatar = owner.getAvatarUrl();
                                entity.setAvatarUrl(avatar != null ? avatar : "");
                                MemberAccount account = new MemberAccount();
                                String email = owner.getEmail();
                                account.setEmail(email != null ? email : "");
                                String phone = owner.getPhoneNum();
                                account.setPhoneNum(phone != null ? phone : "");
                                entity.setAccounts(account);
                                // Index 0 puts the owner first; the list must support insertion,
                                // or add throws.
                                data.add(0, entity);
                            }
                        }
                        return response;
                    }
                });
        // AutoDispose uses this view model as the scope, so the subscription is disposed when that
        // scope ends and nothing is posted after it.
        Object subscribeProxy = as.as(AutoDispose.autoDisposable(this));
        ((FlowableSubscribeProxy<ApiResponseWithJava<List<ShareInfoEntity>>>) subscribeProxy).subscribe(new Consumer<ApiResponseWithJava<List<ShareInfoEntity>>>() {
            @Override
            public final void accept(ApiResponseWithJava<List<ShareInfoEntity>> response) {
                // postValue accepts the response on whatever thread the Flowable emits on;
                // LiveData delivers it to observers on the main thread.
                getQueryShare().postValue(response);
            }
        });
    }

    public final void inviteShare(@NotNull InviteShareBody inviteShareBody) {
        String account = inviteShareBody.getAccount();
        // A null or empty account makes the call do nothing: no request is sent and
        // getInviteShareResult receives no value.
        if (isValidateAccount(account)) {
            // InviteShareMapper turns the server reply into a pending ShareInfoEntity built from
            // the typed account and the body's remark.
            Flowable<ApiResponseWithJava<ShareInfoEntity>> as = getHomeShareRepository().inviteShare(inviteShareBody).map(new InviteShareMapper<>(account, inviteShareBody));
            Object subscribeProxy = as.as(AutoDispose.autoDisposable(this));
            ((FlowableSubscribeProxy<ApiResponseWithJava<ShareInfoEntity>>) subscribeProxy).subscribe(new Consumer<ApiResponseWithJava<ShareInfoEntity>>() {
                @Override
                public final void accept(ApiResponseWithJava<ShareInfoEntity> response) {
                    getInviteShareResult().postValue(response);
                }
            });
        }
    }

    @NotNull
    public final String getInviteAccount() {
        String inviteAccount = null;
        // Uses the same choice as the owner remark in queryShare: the nickname if it is not empty,
        // else the user account, else an empty string. A null accountService also yields an empty
        // string.
        if (TextUtils.isEmpty(accountService != null ? accountService.getNickName() : null)) {
            if (accountService != null) {
                inviteAccount = accountService.getUserAccount();
            }
        } else {
            if (accountService != null) {
                inviteAccount = accountService.getNickName();
            }
        }
        return inviteAccount == null ? "" : inviteAccount;
    }

    private final boolean isValidateAccount(String account) {
        return !TextUtils.isEmpty(account);
    }

    @NotNull
    public final ShareEvent remindAgreeInvite(@NotNull String userName, boolean hasPhoneNum, boolean hasEmail, @NotNull String email, boolean isReg) {
        // wrapShareData supplies the masked user name; the flags and receiver email are then
        // copied unchanged from the arguments.
        ShareEvent remindEvent = wrapShareData(userName);
        remindEvent.setHasPhoneNum(hasPhoneNum);
        remindEvent.setHasEmail(hasEmail);
        remindEvent.setReceiverEmail(email);
        remindEvent.setReg(isReg);
        return remindEvent;
    }

    @NotNull
    public final ShareEvent remindReg(@NotNull String inviteAccount, @NotNull String beInvitedAccount) {
        ShareEvent shareEvent = wrapShareData(inviteAccount);

        // Classifies the invitee's account. A mobile number clears hasEmail, an email clears
        // hasPhoneNum and becomes the receiver email, and anything else clears both flags. Flags
        // not set here keep ShareEvent's own defaults.
        if (FormatUtils.INSTANCE.isChiMobileNO(beInvitedAccount)) {
            shareEvent.setHasEmail(false);
        } else if (FormatUtils.INSTANCE.isEmail(beInvitedAccount)) {
            shareEvent.setHasPhoneNum(false);
            shareEvent.setReceiverEmail(beInvitedAccount);
        } else {
            shareEvent.setHasEmail(false);
            shareEvent.setHasPhoneNum(false);
        }
        return shareEvent;
    }

    private final ShareEvent wrapShareData(String account) {
        ShareEvent shareEvent = new ShareEvent();
        // A null or empty account leaves the user name unset; mobile numbers and emails are
        // masked, and other strings are used as they are.
        if (!TextUtils.isEmpty(account)) {
            if (FormatUtils.INSTANCE.isChiMobileNO(account)) {
                shareEvent.setUserName(getMobileWithHide(FormatUtils.INSTANCE, account));
            } else if (FormatUtils.INSTANCE.isEmail(account)) {
                shareEvent.setUserName(getEmailWithHide(FormatUtils.INSTANCE, account));
            } else {
                shareEvent.setUserName(account);
            }
        }
        return shareEvent;
    }

    private final String getMobileWithHide(FormatUtils $this$getMobileWithHide, String phone) {
        // Masks the middle four digits of each 3+4+4 digit run. For example, 13812345678 becomes
        // 138****5678, and a string with no match is returned unchanged.
        return new Regex("(\\d{3})\\d{4}(\\d{4})").replace(phone, "$1****$2");
    }

    private final String getEmailWithHide(FormatUtils $this$getEmailWithHide, String email) {
        return new Regex("(^[A-Za-z\\d]+)\\w{1,3}(@\\w+)").replace(email, "$1***$2");
    }

    public final void isInviteDataValid(@NotNull String account, @NotNull Function0<Unit> valid, @NotNull Function1<? super String, Unit> unValid) {
        // The checks run in order. A phone-or-email account type needs a mobile number or an
        // email; otherwise an email-only type needs an email. For example, abc under a
        // phone-or-email type invokes unValid with the email-or-number tip.
        if (accountTypeService != null && accountTypeService.isPhoneOrEmailAccount() && !FormatUtils.INSTANCE.isChiMobileNO(account) && !FormatUtils.INSTANCE.isEmail(account)) {
            unValid.invoke(AppContextHolder.getContext().getString(R.string.position_tip_input_right_email_num));
        } else if (accountTypeService != null && accountTypeService.isEmailOnlyAccount() && !FormatUtils.INSTANCE.isEmail(account)) {
            unValid.invoke(AppContextHolder.getContext().getString(R.string.position_tip_input_right_email));
        } else {
            // Also reached when accountTypeService is null, so without injection every account is
            // accepted.
            valid.invoke();
        }
    }

    private final HomeShareRepository getHomeShareRepository() {
        // The first call runs RepositoryFactory; LazyKt.lazy is synchronized by default, so
        // concurrent first calls still build only one repository.
        return (HomeShareRepository) homeShareRepository.getValue();
    }

    @NotNull
    public final MutableLiveData<String> getInviteInfo() {
        // Each of these getters creates its LiveData through the matching factory on the first
        // call and returns the same instance afterwards.
        return (MutableLiveData) inviteInfo.getValue();
    }

    @NotNull
    public final MutableLiveData<ApiResponseWithJava<ShareInfoEntity>> getInviteShareResult() {
        return (MutableLiveData) inviteShareResult.getValue();
    }

    @NotNull
    public final MutableLiveData<ApiResponseWithJava<List<ShareInfoEntity>>> getQueryShare() {
        return (MutableLiveData) queryShare.getValue();
    }

}
