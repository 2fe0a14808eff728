/*
 * Pairs a view interface for the Mine page with a presenter interface. The presenter's load,
 * refresh, reset and observe methods fetch or change data, and the view's show methods receive the
 * results: counts as plain ints, and configuration items as a list marked @NonNull. The presenter
 * is generic over the BaseView it works with, through BasePresenter2.
 */
package mine.contract;

import androidx.annotation.NonNull;

import com.evririo.aqara.message.bean.TabUnReadMsgEntity;
import com.evririo.aqara.user.minepage.bean.ConfigurationEntity;

import java.util.List;

import app.core.common.base.mvp.BasePresenter2;
import app.core.common.base.mvp.BaseView;

/**
 * Mine页面Contract
 * 定义Mine页面View和Presenter的交互接口
 */
public interface MinePageContract {

    /**
     * Mine页面View接口
     */
    interface MinePageView extends BaseView {

        /**
         * Takes the whole unread-message entity, not a count as showMessageCount does.
         */
        void showUnreadMessage(TabUnReadMsgEntity data);
        
        /**
         * 显示升级数量
         * @param count 升级数量
         */
        void showUpgradeCount(int count);

        /**
         * 显示能量页进度
         * @param count 进度
         */
        void showEnergyProgress(int count);
        
        /**
         * 显示消息数量
         * @param count 消息数量
         */
        void showMessageCount(int count);
        
        /**
         * 显示Configuration数据
         * @param items 配置项列表
         */
        void showConfigurations(@NonNull List<ConfigurationEntity> items);

        /**
         * Takes no argument, so the call carries no transfer data.
         */
        void showTransferStatus();
    }
    
    /**
     * Mine页面Presenter接口
     */
    interface MinePagePresenter<T extends BaseView> extends BasePresenter2<T> {

        void refreshTransferStatus();
        
        /**
         * 加载能量页进度
         */
        void loadEnergyProgress();

        /**
         * 加载configuration数据
         * @param areas areas参数
         * @param data data参数
         */
        void loadConfigurations(List<String> areas, String data);
        
        /**
         * 加载未升级设备数量
         */
        void loadUpgradeCount();
        
        /**
         * 加载未读消息数量
         */
        void loadMessageCount();
        
        /**
         * 重置升级数量
         */
        void resetUpgradeCount();

        void observeUnreadMessages();
    }
}
