/*
 * Immutable value holding the five nullable strings of a WeChat login result. It follows the
 * data-class pattern: componentN accessors in field order support destructuring, and copy and
 * copy$default derive changed instances. equals, hashCode and toString all use all five fields.
 * The no-argument constructor goes through the masked constructor, so every field starts as an
 * empty string rather than null.
 */
package app.login.wechat;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WeChatLoginEvent {
    @Nullable
    public final String appId;
    @Nullable
    public final String code;
    @Nullable
    public final String nickName;
    @Nullable
    public final String openId;
    @Nullable
    public final String secret;

    public WeChatLoginEvent(@Nullable String code, @Nullable String appId, @Nullable String secret, @Nullable String openId, @Nullable String nickName) {
        this.code = code;
        this.appId = appId;
        this.secret = secret;
        this.openId = openId;
        this.nickName = nickName;
    }

    @Nullable
    public final String component1() {
        return this.code;
    }

    @Nullable
    public final String component2() {
        return this.appId;
    }

    @Nullable
    public final String component3() {
        return this.secret;
    }

    @Nullable
    public final String component4() {
        return this.openId;
    }

    @Nullable
    public final String component5() {
        return this.nickName;
    }

    /**
     * Builds the new event only from the arguments; this instance's fields are not read here.
     */
    @NotNull
    public final WeChatLoginEvent copy(@Nullable String code, @Nullable String appId, @Nullable String secret, @Nullable String openId, @Nullable String nickName) {
        return new WeChatLoginEvent(code, appId, secret, openId, nickName);
    }

    // Fields whose bit is set in mask keep the value of the given event
    public static WeChatLoginEvent copy$default(WeChatLoginEvent event, String code, String appId, String secret, String openId, String nickName, int mask, Object marker) {
        // Example: mask 5 (bits 1 and 4) keeps event.code and event.secret and takes appId, openId
        // and nickName from the arguments; marker is not read.
        return event.copy((mask & 1) != 0 ? event.code : code, (mask & 2) != 0 ? event.appId : appId, (mask & 4) != 0 ? event.secret : secret, (mask & 8) != 0 ? event.openId : openId, (mask & 16) != 0 ? event.nickName : nickName);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this != obj) {
            if (obj instanceof WeChatLoginEvent) {
                WeChatLoginEvent other = (WeChatLoginEvent) obj;
                // Intrinsics.areEqual treats two nulls as equal, so events missing the same fields
                // still compare equal.
                if (Intrinsics.areEqual(this.code, other.code) && Intrinsics.areEqual(this.appId, other.appId) && Intrinsics.areEqual(this.secret, other.secret) && Intrinsics.areEqual(this.openId, other.openId) && Intrinsics.areEqual(this.nickName, other.nickName)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Nullable
    public final String getAppId() {
        return this.appId;
    }

    @Nullable
    public final String getCode() {
        return this.code;
    }

    @Nullable
    public final String getNickName() {
        return this.nickName;
    }

    @Nullable
    public final String getOpenId() {
        return this.openId;
    }

    @Nullable
    public final String getSecret() {
        return this.secret;
    }

    /**
     * Computes ((((code*31 + appId)*31 + secret)*31 + openId)*31 + nickName), counting a null
     * field as 0, so equal events hash alike. An all-null event hashes to 0, and integer overflow
     * simply wraps.
     */
    @Override
    public int hashCode() {
        int nickNameHash = 0;
        String code = this.code;
        int afterCode = (code != null ? code.hashCode() : 0) * 31;
        String appId = this.appId;
        int afterAppId = (afterCode + (appId != null ? appId.hashCode() : 0)) * 31;
        String secret = this.secret;
        int afterSecret = (afterAppId + (secret != null ? secret.hashCode() : 0)) * 31;
        String openId = this.openId;
        int afterOpenId = (afterSecret + (openId != null ? openId.hashCode() : 0)) * 31;
        String nickName = this.nickName;
        if (nickName != null) {
            nickNameHash = nickName.hashCode();
        }
        return afterOpenId + nickNameHash;
    }

    @Override
    @NotNull
    public String toString() {
        return "WeChatLoginEvent(code=" + this.code + ", appId=" + this.appId + ", secret=" + this.secret + ", openId=" + this.openId + ", nickName=" + this.nickName + ")";
    }

    /**
     * Each set mask bit replaces that argument with an empty string: 1 code, 2 appId, 4 secret, 8
     * openId, 16 nickName.
     */
    public WeChatLoginEvent(String code, String appId, String secret, String openId, String nickName, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : code, (mask & 2) != 0 ? "" : appId, (mask & 4) != 0 ? "" : secret, (mask & 8) != 0 ? "" : openId, (mask & 16) != 0 ? "" : nickName);
    }

    public WeChatLoginEvent() {
        // Mask 31 is 1+2+4+8+16, so all five fields become empty strings. Such an event is
        // therefore not equal to one built with five nulls.
        this((String) null, (String) null, (String) null, (String) null, (String) null, 31, (DefaultConstructorMarker) null);
    }
}
