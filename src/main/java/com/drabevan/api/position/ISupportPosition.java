package com.drabevan.api.position;

import android.os.Bundle;

import androidx.lifecycle.LiveData;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.evririo.aqara.position.architecture.vo.PositionDbEntity;
import com.evririo.aqara.position.architecture.vo.PositionEntity;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.PanelEntity;
import com.evririo.aqara.service.bean.RoomsEntity;

import java.util.List;

import app.net.scene.ApiResult;
import io.reactivex.Observable;
import io.reactivex.Single;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The position service (ARouter "/position/PositionSupportService"): the homes and rooms of the
 * user, the current position, the home panels, and the requests that change them.
 */
public interface ISupportPosition extends IProvider {
    void reset();

    void refreshPositions();

    void init();

    void clean();

    void stop();

    void savePanels(List<PanelEntity> panels);

    void resetCache();

    String getCurrentPositionId();

    LiveData<String> getCurrentPosition();

    LiveData<HomeEntity> getCurrentHomeLiveData();

    int getPositionStatus(String positionId);

    int getPositionCount();

    RoomsEntity getCurrentRoom();

    String getCurrentHomeName();

    String getCurrentRoomName();

    int getHomeCount();

    void selectPosition(String positionId);

    List<HomeEntity> getHomeList();

    List<PanelEntity> getPanelList();

    HomeEntity getCurrentHome();

    boolean hasHomeData();

    boolean isPositionReady();

    boolean isPositionEnabled();

    int getPositionTotal();

    void syncPositions();

    void refreshCurrentPosition(Function0<Unit> onRefreshed);

    LiveData<String> getWallpaperUrl();

    RoomsEntity getRoomById(String roomId);

    List<RoomsEntity> getRoomsByHome(String homeId);

    String getPositionDescription();

    void setPositionName(String name);

    void setCurrentHomeId(String homeId);

    void setCurrentRoomId(String roomId);

    void setWallpaper(String url);

    void setPositionMode(int mode);

    void removeHome(String homeId);

    void removeRoom(String roomId);

    void addHome(HomeEntity homeEntity);

    HomeEntity getHomeCache();

    HomeEntity getHomeById(String homeId);

    HomeEntity findHomeByName(String homeName);

    /** The rooms of a home, one page, as the server's JSON. */
    Single<ApiResult<String>> loadRooms(String homeId, int pageIndex, int pageSize);

    Single<HomeEntity> createHome(PositionDbEntity home);

    /** Emits the created room as JSON. */
    Single<String> createRoom(String roomName, String parentId, boolean isDefault, int pos, String background);

    void switchPosition(HomeEntity home, RoomsEntity room, Function1<Bundle, Unit> onSwitched);

    Single<ApiResult<String>> checkPositionExist(int pageSize, int seqId, String type);

    /** Emits the home list each time it is loaded, from the cache and then from the server. */
    Observable<ApiResult<List<HomeEntity>>> loadCurrentPositions(boolean forceRefresh);

    /** One page of positions with the total count. */
    Single<ApiResult<Pair<Integer, List<PositionEntity>>>> loadPositionPage(int page, int pageSize);

    Single<ApiResult<Pair<Integer, List<PositionDbEntity>>>> queryPositionDbPage(String parentId, int pageIdx, int pageSize);

    List<HomeEntity> convertToHomes(List<PositionEntity> positionEntities);

    void setHomeList(List<HomeEntity> homes, Function1<Boolean, Unit> onSaved);

    /** The favourite panels as JSON. */
    Single<ApiResult<String>> loadPanels();

    /** Adds a favourite panel named name with the blocks (BlockOrderBeanEntity JSON). */
    Single<ApiResult<String>> savePanelOrder(String name, String blocksJson);

    Single<ApiResult<String>> savePanel(String panelId, String name, String blocksJson);

    Single<ApiResult<String>> deletePanel(String panelId);

    Single<ApiResult<Integer>> deletePosition(String positionId);

    Single<ApiResult<String>> bindDevices(List<String> positionIds, List<String> devices);

    List<String> getRoomIds(String positionId);
}
