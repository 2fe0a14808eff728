/*
 * Sends the user's answer to a share invitation once per subscription. It yields the server's
 * text, or an empty string when the answer carries no data.
 */
package app.config3;

import app.api.requests.ShareApi;
import app.net.api.ApiResponse;

import io.reactivex.Single;

/**
 * Answers a home-share invitation from the message centre: result 1 accepts, 0 refuses.
 */
public final class InviteActionResource extends NetworkOnlyResource<String> {
    public final String shareId;
    public final int result;

    public InviteActionResource(String shareId, int result) {
        this.shareId = shareId;
        this.result = result;
    }

    @Override
    public Single<ApiResponse<String>> createCall() {
        // The ShareApi call starts only when the Single is subscribed; DelTabAllMessageCallback
        // receives the emitter to pass the outcome on.
        return Single.create(emitter -> ShareApi.replyShareInvite(shareId, result, new DelTabAllMessageCallback(emitter)));
    }

    @Override
    public String emptyValue() {
        return "";
    }
}
