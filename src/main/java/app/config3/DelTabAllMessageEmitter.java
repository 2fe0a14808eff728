package app.config3;

import com.alibaba.fastjson.JSONObject;

import app.account.HttpManager;
import app.net.api.ApiResponse;

import org.jetbrains.annotations.NotNull;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u0018\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\u0010\0\u001a\u00020\u00012 \u0010\u0002\u001a\u001c\u0012\u0018\u0012\u0016\u0012\u0004\u0012\u00020\u0005 \u0006*\n\u0012\u0004\u0012\u00020\u0005\u0018\u00010\u00040\u00040\u0003H\n\u00a2\u0006\u0002\b\u0007", d2 = {"<anonymous>",
        "", "emitter", "Lio/reactivex/SingleEmitter;", "Lcom/evririo/aqara/architecture/api/ApiResponse;", "",
        "kotlin.jvm.PlatformType", "subscribe"}, k = 3, mv = {1, 1, 15})
public final class DelTabAllMessageEmitter<T> implements SingleOnSubscribe<ApiResponse<String>> {
    public final DelTabAllMessageResource resource;
    
    @Override
    public final void subscribe(@NotNull SingleEmitter<ApiResponse<String>> emitter) {
        Intrinsics.checkParameterIsNotNull(emitter, "emitter");
        JSONObject object = new JSONObject();
        object.put("tabCode", resource.tabCode);
        // Only push messages are scoped to a position.
        if (resource.tabCode == resource.repository.getTYPE_PUSH()) {
            object.put("positionId", resource.positionId);
        }
        HttpManager.getInstance().postJson("app/v1.0/vendor/app/message/tab/delete", object, new DelTabAllMessageCallback(emitter));
    }
    
    public DelTabAllMessageEmitter(DelTabAllMessageResource resource) {
        this.resource = resource;
    }
}
