package app.config3;

import android.text.TextUtils;

import com.evririo.aqara.message.bean.MsgListEntity;

import app.account.HttpManager;
import app.net.api.ApiResponse;

import org.jetbrains.annotations.NotNull;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u0018\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0010\0\u001a\u00020\u00012 \u0010\u0002\u001a\u001c\u0012\u0018\u0012\u0016\u0012\u0004\u0012\u00020\u0005 \u0006*\n\u0012\u0004\u0012\u00020\u0005\u0018\u00010\u00040\u00040\u0003H\n\u00a2\u0006\u0002\b\u0007", d2 = {"<anonymous>",
        "", "emitter", "Lio/reactivex/SingleEmitter;", "Lcom/evririo/aqara/architecture/api/ApiResponse;",
        "Lcom/evririo/aqara/message/bean/MsgListEntity;", "kotlin.jvm.PlatformType", "subscribe"}, k = 3, mv = {1, 1,
        15})
public final class MsgListEmitter<T> implements SingleOnSubscribe<ApiResponse<MsgListEntity>> {
    public final MessageListResource resource;
    
    @Override
    public final void subscribe(@NotNull SingleEmitter<ApiResponse<MsgListEntity>> emitter) {
        Intrinsics.checkParameterIsNotNull(emitter, "emitter");
        StringBuilder builder = new StringBuilder();
        builder.append("offset=" + String.valueOf(resource.offset));
        builder.append("&limit=" + String.valueOf(resource.limit));
        builder.append("&tabCode=" + String.valueOf(resource.tabCode));
        Integer tabCode = resource.tabCode;
        int typePush = resource.repository.getTYPE_PUSH();
        if (tabCode != null && tabCode.intValue() == typePush) {
            if (TextUtils.isEmpty(resource.positionId)) {
                throw new RuntimeException("position id must not be empty when tabCode == TYPE_PUSH");
            }
            builder.append("&positionId=" + resource.positionId);
        }
        HttpManager.getInstance().getWithQuery("app/v1.0/vendor/app/message/tab/list/query", builder.toString(), new MsgListCallback(emitter));
    }
    
    public MsgListEmitter(MessageListResource resource) {
        this.resource = resource;
    }
}
