/*
 * Network-bound resource for one panel's services. createCall zips home-alert info, the block list
 * and alarm statuses into one block list, adding alarm attributes to matching blocks. The result
 * is wrapped in a JSON object that processResponse parses into a ServiceEntity and saveCallResult
 * stores. Request errors become error results rather than thrown errors.
 */
package n.v.c.i.repo.service;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.architecture.vo.service.ServiceEntity;
import com.evririo.aqara.ifttt.servicealarm.bean.ServiceAlarmStatusEntity;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;

import java.util.ArrayList;
import java.util.List;

import n.v.c.i.repo.NetworkBoundResource;
import app.net.result.Result;
import app.home.ui.PositionManager;
import app.net.scene.ApiResult;
import app.core.client.ifttt.IftttRepository;
import app.api.requests.ServiceRequests;
import app.net.error.ApiException2;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

public class ServiceResource extends NetworkBoundResource<ServiceEntity, String> {

    public final ServiceRepository repository;

    public final String panelId;

    public ServiceResource(ServiceRepository repository, String panelId) {
        this.repository = repository;
        this.panelId = panelId;
    }

    @Override
    public Single<Result<String>> createCall() {

        // Yields one home_alert block when the alert info has a non-empty linkage group id, else
        // an empty list.
        Single<List<BlockDetailEntity>> homeAlert = IftttRepository.getInstance().fetchAlertInfo(panelId, "")
                .map(homeAlertInfoEntity -> {
                    List<BlockDetailEntity> homeAlertBlocks = new ArrayList<>();
                    if (!homeAlertInfoEntity.getLinkageGroupId().isEmpty()) {
                        final BlockDetailEntity detail = new BlockDetailEntity();
                        detail.setServiceType("home_alert");
                        detail.setHomeAlertInfoEntity(homeAlertInfoEntity);
                        detail.setIconId("ctrl_alert_default");
                        homeAlertBlocks.add(detail);
                    }
                    return homeAlertBlocks;
                });

        Single<List<BlockDetailEntity>> iftttBlocks = Single.create((SingleOnSubscribe<String>) emitter -> {
            ServiceRequests.queryBlockList(panelId, new BlockListCallback(this, emitter));
        }).map(jsonBlockList -> {
            // Empty or null JSON gives an empty list instead of a parse.
            if (TextUtils.isEmpty(jsonBlockList)) return new ArrayList<BlockDetailEntity>();
            return JSON.parseArray(jsonBlockList, BlockDetailEntity.class);
        });

        // zipWith waits for both Singles and fails if either fails; the home-alert block comes
        // first because the ifttt blocks are appended to its list.
        iftttBlocks = homeAlert.zipWith(iftttBlocks, ListConcatenator.INSTANCE);
        // 合入报警状态信息
        Single<List<BlockDetailEntity>> blocks = iftttBlocks
                .zipWith(IftttRepository.getInstance().fetchServiceAlarmStatus(panelId), AlarmStatusMerger.INSTANCE);

        return blocks.map(list -> {
            // The block list is serialized and stored under blocks as a string, so the wrapper
            // holds it as nested JSON text.
            String jsonBlockList = JSON.toJSONString(list);
            JSONObject wrapper = new JSONObject();
            wrapper.put("panelId", panelId);
            wrapper.put("blocks", jsonBlockList);
            wrapper.put("time", System.currentTimeMillis());
            wrapper.put("name", "");
            return Result.success(wrapper.toJSONString());
        }).onErrorReturn(throwable -> {
            // onErrorReturn turns every error into a Result error, so fetchFromNetwork's
            // ErrorResult branch handles it without onFetchFailed; ApiException2 keeps its code,
            // and anything else gets -1.
            if (throwable instanceof ApiException2) {
                int errorCode = ((ApiException2) throwable).getCode();
                // For code 710 the wallpaper is cleared and the first position page is reloaded in
                // the background, replacing the home list on success; errors from that reload are
                // ignored.
                if (errorCode == 710){
                    PositionManager.getDefault().setWallpaper(null);
                    PositionManager.getDefault().loadPositionPage(0).toFlowable().subscribe(positionResponse -> {
                        if (positionResponse.getType() == ApiResult.TYPE_SUCCESS){
                            PositionManager.getDefault().setHomeList(PositionManager.getDefault().convertToHomes((List) positionResponse.getData().second));
                        }
                    }, error -> {
                    });
                }
                return Result.error(errorCode, throwable.getMessage());
            }
            return Result.error(-1, throwable.getMessage());
        });
    }

    @Override
    public LiveData<ServiceEntity> loadFromDb() {
        return ServiceRepository.daoOf(repository).findByPositionId(panelId);
    }

    /**
     * Appends each status's attrs to every block with the same service id, changing the blocks in
     * place; null statuses leave the blocks untouched.
     */
    public static List mergeAlarmStatus(List blocks, List statuses) throws Exception {
        if (statuses == null) {
            return blocks;
        }

        for (ServiceAlarmStatusEntity status : (List<ServiceAlarmStatusEntity>) statuses) {
            for (BlockDetailEntity block : (List<BlockDetailEntity>) blocks) {
                if (status.getServiceId().equals(block.getServiceId())) {
                    block.getAttrs().addAll(status.getAttrs());
                }
            }
        }

        return blocks;
    }

    /**
     * Appends list2 into list1 and returns list1, so list1 must be modifiable; the home-alert list
     * passed here is a new ArrayList.
     */
    public static List concatLists(List list1, List list2) throws Exception {
        list1.addAll(list2);
        return list1;
    }

    @Override
    public void saveCallResult(ServiceEntity item) {
        ServiceRepository.daoOf(repository).insertService(item);
    }

    @Override
    public ServiceEntity processResponse(Result.SuccessResult<String> response) {
        return JSON.parseObject(response.toString(), ServiceEntity.class);
    }

    @Override
    public boolean shouldFetch(ServiceEntity data) {
        // The first database emission, even a null one, is published as loading and triggers a
        // fetch.
        return true;
    }

    @Override
    public void onFetchFailed() {

    }


}
