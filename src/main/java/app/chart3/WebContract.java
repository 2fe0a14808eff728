package app.chart3;

import com.drabevan.module.camera.lg.entity.BlockDetailEntity;

import java.util.List;

/**
 * The web (H5) page and its presenter: the page runs JavaScript handed to it and shows errors; the
 * presenter answers the page's bridge calls.
 */
public interface WebContract {

    interface WebViewContract {

        void evaluateJs(String js);

        void showError(int code, String message);

        void showUpgradeAllStatus(boolean isUpgrading, String tip);
    }

    interface WebPresenterContract<T extends WebViewContract> {

        void onBlockListLoaded(List<BlockDetailEntity> blocks, boolean hasSubscribedBlocks);

        void handleJsBridgeCall(String serviceType, String apiName, String args);

        void onDetachView();
    }
}
