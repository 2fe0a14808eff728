package app.config3;

import androidx.lifecycle.LiveData;

import app.net.api.ApiResponse;
import com.evririo.aqara.architecture.repository.NetworkBoundResource;

import com.drabevan.external.http.AbsentLiveData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.Single;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = "\u00007\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0002*\u0001\0\b\n\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00020\u0001J\u0014\u0010\u0003\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00020\u00050\u0004H\u0014J\u000e\u0010\u0006\u001a\b\u0012\u0004\u0012\u00020\u00020\u0007H\u0016J\b\u0010\b\u001a\u00020\tH\u0014J\u0018\u0010\n\u001a\u00020\u00022\u000e\u0010\u000b\u001a\n\u0012\u0004\u0012\u00020\u0002\u0018\u00010\fH\u0014J\u0012\u0010\r\u001a\u00020\t2\b\u0010\u000e\u001a\u0004\u0018\u00010\u0002H\u0014J\u0012\u0010\u000f\u001a\u00020\u00102\b\u0010\u000e\u001a\u0004\u0018\u00010\u0002H\u0014J\b\u0010\u0011\u001a\u00020\u0010H\u0014\u00a8\u0006\u0012", d2 = {"com/evririo/aqara/message/repository/MsgCenterRepository$delTabAllMessage$1",
        "Lcom/evririo/aqara/architecture/repository/NetworkBoundResource;", "", "createCall",
        "Lio/reactivex/Single;", "Lcom/evririo/aqara/architecture/api/ApiResponse;", "loadFromDb",
        "Landroidx/lifecycle/LiveData;", "onFetchFailed", "", "processResponse", "apiResponse",
        "Lcom/evririo/aqara/architecture/api/ApiResponse$ApiSuccessResponse;", "saveResponseResult", "data",
        "shouldFetch", "", "useDB", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class DelTabAllMessageResource extends NetworkBoundResource<String, String> {
    public final MsgCenterRepository repository;
    public final int tabCode;
    public final String positionId;
    
    public DelTabAllMessageResource(MsgCenterRepository repository, int tabCode, String positionId) {
        super();
        this.repository = repository;
        this.tabCode = tabCode;
        this.positionId = positionId;
    }
    
    @Override
    @NotNull
    public Single<ApiResponse<String>> createCall() {
        Single single = Single.create(new DelTabAllMessageEmitter(this));
        Intrinsics.checkExpressionValueIsNotNull(single, "Single.create { emitter \u2026     })\n                }");
        return single;
    }
    
    @Override
    @NotNull
    public String processResponse(@Nullable ApiResponse.ApiSuccessResponse<String> apiResponse) {
        if (apiResponse != null) {
            String data = apiResponse.getData();
            if (data != null) {
                return data;
            }
        }
        return "";
    }
    
    @Override
    @NotNull
    public LiveData<String> loadFromDb() {
        return AbsentLiveData.Companion.create();
    }
    
    @Override
    public void saveResponseResult(@Nullable String data) {
    }
    
    @Override
    public boolean shouldFetch(@Nullable String data) {
        return true;
    }
    
    @Override
    public void onFetchFailed() {
    }
    
    @Override
    public boolean useDB() {
        return false;
    }
}
