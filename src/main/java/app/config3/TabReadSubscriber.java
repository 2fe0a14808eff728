/*
 * Performs the tab-read request when the Single is subscribed. It first checks that the push tab
 * comes with a family id. It then builds a JSON body holding the tab code, plus the family id as
 * positionId for the push tab only. Finally it posts the body and lets DelTabAllMessageCallback
 * deliver the result to the emitter.
 */
package app.config3;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import org.jetbrains.annotations.NotNull;

import app.account.HttpManager;
import app.net.api.ApiResponse;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class TabReadSubscriber<T> implements SingleOnSubscribe<ApiResponse<String>> {
    public final TabReadResource tabReadResource;

    @Override
    public final void subscribe(@NotNull SingleEmitter<ApiResponse<String>> emitter) {
        TabReadResource tabReadResource = this.tabReadResource;
        // The push tab is bound to a family, so its id is required
        if (tabReadResource.tabCode == tabReadResource.repository.getTYPE_PUSH() && TextUtils.isEmpty(this.tabReadResource.familyId)) {
            // Single.create passes an exception thrown inside subscribe to the subscriber as an
            // error.
            throw new RuntimeException("When pushing a tab, you need to fill in the currently selected family id.");
        }
        JSONObject params = new JSONObject();
        params.put("tabCode", this.tabReadResource.tabCode);
        if (this.tabReadResource.tabCode == this.tabReadResource.repository.getTYPE_PUSH()) {
            params.put("positionId", this.tabReadResource.familyId);
        }
        // The emitter is resolved only through this callback.
        HttpManager.getInstance().postJsonObject("app/v1.0/lumi/app/message/tab/read", params, new DelTabAllMessageCallback(emitter));
    }

    public TabReadSubscriber(TabReadResource tabReadResource) {
        this.tabReadResource = tabReadResource;
    }
}
