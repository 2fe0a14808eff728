package mine.contract;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.device.devicepage.gateway.firmware.bean.FirmwareBean;
import com.evririo.aqara.message.bean.TabUnReadMsgEntity;
import com.evririo.aqara.user.minepage.bean.ConfigurationEntity;

import java.util.List;

import app.api.requests.DeviceApi;
import app.api.requests.ShareApi;
import app.api.requests.UserApi;
import app.config3.MsgCenterRepository;
import app.device.util2.MainThreadCallback;
import com.evririo.aqara.architecture.vo.Resource;
import mine.event.IntValueHolder;

import app.core.common.base.mvp.BasePresenter;

import io.reactivex.functions.Predicate;

import org.greenrobot.eventbus.EventBus;

/**
 * Mine页面Presenter实现
 * 负责Mine页面的业务逻辑处理
 */
public class MinePagePresenterImpl extends BasePresenter<MinePageContract.MinePageView> implements MinePageContract.MinePagePresenter<MinePageContract.MinePageView> {
    
    /**
     * Once set, later loadConfigurations results are dropped, so configurations are shown only
     * once per presenter.
     */
    public boolean configurationsLoaded = false; // 标记是否已加载过configurations
    /**
     * 能量页进度
     */
    public int energyProgress = 0;

    /**
     * 升级数量
     */
    public int upgradeCount = 0;
    
    /**
     * 消息数量
     */
    public int messageCount = 0;

    /**
     * Part of the total badge count, together with energyProgress and upgradeCount; messageCount
     * is not included.
     */
    public int unreadCount = 0;

    /**
     * Badge total posted on EventBus; for example 2 progress, 3 unread and 1 upgrade gives 6.
     */
    private int getTotalCount() {
        return energyProgress + unreadCount + upgradeCount;
    }

    @Override
    public void refreshTransferStatus() {
        UserApi.markNoticesRead(new MainThreadCallback<String>() {

            @Override
            public void onSuccessMain(String data) {
                // The total is not reposted here, so EventBus listeners keep the old total until
                // the next load.
                energyProgress = 0;
                if (viewRef.get() != null) {
                    // 更新UI显示
                    viewRef.get().showTransferStatus();
                }
            }

            @Override
            public void onFailedMain(int code, String data) {

            }
        });
    }

    @Override
    public void loadEnergyProgress() {
        UserApi.getUnreadNoticeCount(new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String data) {
                // Expects a plain integer body; a non-numeric body makes parseInt throw.
                energyProgress = Integer.parseInt(data);
                if (viewRef.get() != null) {
                    viewRef.get().showEnergyProgress(energyProgress);
                    // The total is posted only while the view is attached.
                    EventBus.getDefault().post(new IntValueHolder(getTotalCount()));
                }
            }

            @Override
            public void onFailedMain(int code, String msg) {

            }
        });
    }

    @Override
    public void loadConfigurations(List<String> areas, String data) {
        // 只在首次拿到非空列表时显示
        compositeDisposable.add(
                DeviceApi.queryConfigByArea(areas, data)
                        .filter((Predicate<List<ConfigurationEntity>>) list -> {
                            // Drops results after the first shown list, and drops null or empty
                            // lists, so an empty reply leaves the loaded flag unset.
                            if (configurationsLoaded || list == null || list.size() <= 0) return false;
                            return true;
                        })
                .subscribe(
                        list -> {
                            configurationsLoaded = true;
                            // The view reference is used without a null check here, unlike the
                            // other callbacks.
                            viewRef.get().showConfigurations(list);
                        }, this::handleError
                )
        );

    }

    @Override
    public void loadUpgradeCount() {
        DeviceApi.queryFirmwareByPosition(null, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String data) {
                if (TextUtils.isEmpty(data)) {
                    upgradeCount = 0;
                } else {
                    // 重新计算升级数量
                    upgradeCount = 0;
                    List<FirmwareBean> firmwareBeans = JSON.parseArray(data, FirmwareBean.class);
                    for (FirmwareBean firmwareBean : firmwareBeans) {
                        // Only firmware whose upgrade part is "main" counts; for example two
                        // "main" entries out of three give 2.
                        if ("main".equals(firmwareBean.getUpgradeFirmware().getPart())) {
                            upgradeCount++;
                        }
                    }
                }
                if (viewRef.get() != null) {
                    viewRef.get().showUpgradeCount(upgradeCount);
                    EventBus.getDefault().post(new IntValueHolder(getTotalCount()));
                }
            }

            @Override
            public void onFailedMain(int code, String data) {
            }
        });

    }
    
    @Override
    public void loadMessageCount() {
        // 调用getUnreadShareMessageCount接口
        ShareApi.getUnreadShareMessageCount(new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String data) {
                // A local count shadows the field, so messageCount is never updated and stays out
                // of the total.
                int messageCount = 0;
                try {
                    // Any parse failure leaves the count at 0.
                    messageCount = JSON.parseObject(data).getIntValue("count");
                }catch (Exception e){

                }
                if (viewRef.get() != null) {
                    viewRef.get().showMessageCount(messageCount);
                }
            }

            @Override
            public void onFailedMain(int code, String data) {
            }
        });

    }
    
    @Override
    public void resetUpgradeCount() {
        // Only the field is reset; the view and the posted total are not refreshed.
        upgradeCount = 0;
    }

    @Override
    public void observeUnreadMessages() {
        // Takes the unread tab message LiveData from the repository's shared instance.
        final LiveData<Resource<TabUnReadMsgEntity>> liveData = ((MsgCenterRepository) MsgCenterRepository.Companion.getInstance()).queryTabUnReadMessage();
        Observer<Resource<TabUnReadMsgEntity>> observer = new Observer<Resource<TabUnReadMsgEntity>>() {
            @Override
            public void onChanged(Resource<TabUnReadMsgEntity> tabUnReadMsgEntityResult) {
                // type 1: request succeeded
                if (tabUnReadMsgEntityResult.status == Resource.Status.SUCCESS) {
                    if (viewRef.get() != null) {
                        viewRef.get().showUnreadMessage(tabUnReadMsgEntityResult.data);
                    }
                    unreadCount = tabUnReadMsgEntityResult.data.getUnread();
                    EventBus.getDefault().post(new IntValueHolder(getTotalCount()));
                    // Unregistering after the first success makes this a one-shot observer.
                    liveData.removeObserver(this);
                }
            }
        };
        // observeForever ignores any lifecycle, so the observer stays until the removal above.
        liveData.observeForever(observer);
    }

}
