package app.service.blockpicker;

import android.os.Bundle;

import com.drabevan.module.camera.lg.entity.BlockDetailEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.core.common.base.mvp.BasePresenter2;
import app.core.common.base.mvp.BaseView;

import me.drakeet.multitype.Items;

/**
 * Contract between the block filter screen and its presenter.
 */
public interface BlockFilterContract {

    interface View extends BaseView {

        void showItems(List<ServiceFilterItem> items);

        /**
         * Keys are group titles, values are the subject models in each group.
         */
        void showTypeGroups(Map<String, List<String>> group);

        /**
         * Replaces the adapter contents with the given item list.
         */
        void refreshAdapter(Items items);

        void showFilteredItems(List<ServiceFilterItem> items);

        /** The context of the screen, for strings and resources. */
        android.content.Context getViewContext();

        /** A search failed with the server's code and message. */
        void showError(int code, String message);

        /** Loading a page of blocks failed with the server's code and message. */
        void showLoadError(int code, String message);
    }

    /**
     * Drives loading, paging, search, type filtering and the selection for the view.
     */
    interface Presenter extends BasePresenter2<BlockFilterContract.View> {

        void initData(Bundle args);

        ArrayList<BlockDetailEntity> getSelectedBlocks();

        void setSelectedIds(ArrayList<String> ids);

        void toggleItem(ServiceFilterItem item);

        void filterByTypes(List<String> types);

        void loadMore();

        void refresh();

        void search(String keyword);

        void applyFilter();

        void refreshSelection();

        void setPositionId(String positionId);

        void onTabChanged(int position);
    }
}
