/*
 * MVP contract for the action selection screen: the view exposes one call that receives the whole
 * item list, and the presenter takes the bundle arguments, full reloads, paged load-more, retries,
 * display rebuilds and room selection.
 */
package app.ifttt.actionlist;

import android.os.Bundle;

import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.RoomsEntity;

import app.core.common.base.mvp.BasePresenter2;
import app.core.common.base.mvp.BaseView;

import me.drakeet.multitype.Items;

/**
 * MVP contract for the IFTTT action selection list.
 */
public interface ActionListContract {

    public interface Presenter extends BasePresenter2<View> {

        void selectRoom(HomeEntity home, RoomsEntity room);

        void retryLoad();

        void loadMoreActions();

        void refreshDisplay(boolean noMoreData);

        void initData(Bundle bundle);

        void reloadActions(String positionId);
    }

    public interface View extends BaseView {
        /**
         * ActionListPresenter passes its full rebuilt list here; added is the previous list size
         * minus one after a load-more, otherwise 0.
         */
        void showAdapter(Items items, int added);
    }
}
