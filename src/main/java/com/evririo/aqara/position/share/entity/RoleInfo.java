package com.evririo.aqara.position.share.entity;

/**
 * The owner's or the accepter's side of a share message (MessageEntity's ownerInfos and
 * acceptInfos): the same account fields as MemberAccount, shown through getAccount().
 */
public class RoleInfo extends MemberAccount {

    public RoleInfo() {
    }
}
