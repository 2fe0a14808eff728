/*
 * Connects the search screen's view and presenter. The presenter loads blocks for a keyword and
 * toggles a single block. The view receives the grouped item list, errors, and the outcome of each
 * toggle.
 */
package app.search.presenter;

import com.evririo.aqara.search.bean.SearchResult;
import com.evririo.aqara.service.mainpage.bean.BlockDetailWrapEntity;

import java.util.List;

import app.core.base.BaseView;
import app.core.base.BasePresenter2;

import me.drakeet.multitype.Items;

public interface SearchContract {

    interface View extends BaseView {
        void showSearchResults(List<SearchResult> results);

        void showItems(Items entityList);

        void updateBlockActive(BlockDetailWrapEntity blockDetailWrapEntity, boolean success);
    }

    interface Presenter extends BasePresenter2<View> {
        void loadBlocks(String keyword);

        void toggleBlock(BlockDetailWrapEntity blockDetailWrapEntity);
    }
}
