/*
 * Converts the server's reply to an invitation into the ShareInfoEntity shape used by the member
 * list. It combines the reply's share id with the account and body that inviteShare passed in.
 * Status fields come from the reply through copyStatus, and the entity is built only when the
 * reply carries data.
 */
package com.drabevan.module.position.viewmodel;

import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.external.utils.FormatUtils;
import com.drabevan.module.position.model.entity.request.InviteShareBody;
import com.drabevan.module.position.model.entity.result.InviteShareEntity;
import com.evririo.aqara.position.share.entity.MemberAccount;
import com.drabevan.module.position.model.entity.result.MessageState;
import com.drabevan.module.position.model.entity.result.Permission;
import com.evririo.aqara.position.share.entity.ShareInfoEntity;

import org.jetbrains.annotations.NotNull;

import io.reactivex.functions.Function;

public final class InviteShareMapper<T, R> implements Function<ApiResponseWithJava<InviteShareEntity>, ApiResponseWithJava<ShareInfoEntity>> {

    public final String account;

    public final InviteShareBody body;

    @Override
    public final ApiResponseWithJava<ShareInfoEntity> apply(@NotNull ApiResponseWithJava<InviteShareEntity> response) {
        // copyStatus starts the result from the reply's status, so a reply with null data is
        // passed on with no data.
        ApiResponseWithJava result = ApiResponseWithJava.copyStatus(response);
        if (response.data != null) {
            ShareInfoEntity entity = new ShareInfoEntity();
            MemberAccount memberAccount = new MemberAccount();
            // Email is checked first; an account that is neither an email nor a mobile number
            // leaves both contact fields of memberAccount unset.
            if (FormatUtils.INSTANCE.isEmail(account)) {
                memberAccount.setEmail(account);
            } else if (FormatUtils.INSTANCE.isChiMobileNO(account)) {
                memberAccount.setPhoneNum(account);
            }
            entity.setAccounts(memberAccount);
            entity.setShareId(response.data.getShareId());
            // Every mapped invitation starts in MessageState.PENDING with Permission.RW_NO_DEL.
            entity.setState(MessageState.PENDING.getValue());
            entity.setPermission(Permission.RW_NO_DEL.getValue());
            // The raw typed account, not a masked form, becomes the visitor name.
            entity.setVisiterName(account);
            entity.setRemark(body.getRemark());

            result.data = entity;
        }
        return result;
    }

    public InviteShareMapper(String account, InviteShareBody body) {
        this.account = account;
        this.body = body;
    }
}
