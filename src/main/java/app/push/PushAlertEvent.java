/*
 * Carries one push alert's title, content and the CPushMessage it came from, with value semantics
 * over all three fields. copy and copy$default build new events instead of mutating this one,
 * hashCode mixes the three field hashes, and equals compares them field by field, so the two stay
 * consistent.
 */
package app.push;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class PushAlertEvent {


    @NotNull public String title;


    @NotNull public String content;

    @NotNull
    public CPushMessage pushMessage;

    public PushAlertEvent(@NotNull String title, @NotNull String content, @NotNull CPushMessage cPushMessage) {
        super();
        this.title = title;
        this.content = content;
        this.pushMessage = cPushMessage;
    }




    @NotNull
    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(@NotNull String title) {
        this.title = title;
    }

    @NotNull
    public final String getContent() {
        return this.content;
    }

    public final void setContent(@NotNull String content) {
        this.content = content;
    }

    @NotNull
    public final CPushMessage getPushMessage() {
        return this.pushMessage;
    }

    public final void setPushMessage(@NotNull CPushMessage pushMessage) {
        this.pushMessage = pushMessage;
    }

    /**
     * Each mask bit keeps one current field instead of the argument: 1 title, 2 content, 4
     * pushMessage. For example, mask 5 keeps title and pushMessage and takes only the new content.
     */
    public static PushAlertEvent copy$default(PushAlertEvent event, String title, String content,
                                              CPushMessage cPushMessage, int mask, Object marker) {
        return event.copy((mask & 1) != 0 ? event.title : title, (mask & 2) != 0 ? event.content : content,
                (mask & 4) != 0 ? event.pushMessage : cPushMessage);
    }

    /**
     * Returns the same field as getTitle; getContentText and getPushMessageData likewise mirror
     * their getters.
     */
    @NotNull
    public final String getTitleText() {
        return this.title;
    }

    @NotNull
    public final String getContentText() {
        return this.content;
    }

    @NotNull
    public final CPushMessage getPushMessageData() {
        return this.pushMessage;
    }

    @NotNull
    public final PushAlertEvent copy(@NotNull String title, @NotNull String content,
                                     @NotNull CPushMessage cPushMessage) {
        return new PushAlertEvent(title, content, cPushMessage);
    }



    @Override
    public String toString() {
        // The message field is printed under the label cPushMessage, matching the constructor
        // parameter name.
        return "PushAlertEvent(title=" + this.title + ", content=" + this.content + ", cPushMessage=" + this.pushMessage
                + ")";
    }

    @Override
    public int hashCode() {
        // For field hashes a, b and c the result is (a*31 + b)*31 + c, with a null field counting
        // as 0; int overflow simply wraps.
        int result = (this.title != null ? this.title.hashCode() : 0) * 31;
        int result1 = (result + (this.content != null ? this.content.hashCode() : 0)) * 31;
        return result1 + (this.pushMessage != null ? this.pushMessage.hashCode() : 0);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        // The labeled block is left by break only when all three fields match, falling through to
        // return true; a mismatch or a non-PushAlertEvent argument reaches return false.
        equal:
        {
            if (this != o) {
                if (o instanceof PushAlertEvent) {
                    PushAlertEvent other = (PushAlertEvent) o;
                    if (Intrinsics.areEqual(this.title, other.title) &&
                            Intrinsics.areEqual(this.content, other.content) &&
                            Intrinsics.areEqual(this.pushMessage, other.pushMessage)) {
                        break equal;
                    }
                }

                return false;
            }

        }

        return true;
    }
}
