package app.device.roomaircontrol.scene;

import com.evririo.aqara.device.devicepage.subdevice.vrf.StateBean;

import app.core.common.base.mvp.BasePresenter2;
import app.core.common.base.mvp.BaseView;

import me.drakeet.multitype.Items;

/**
 * The presenter role extends BaseView and the view role extends BasePresenter2, the same pairing
 * used in WeatherContract.
 */
public interface SlideContract {

    interface SlidePresenter extends BaseView {
        void initSlide();

        void onItemClick(StateBean bean);

        void onMenuStateChanged(boolean open, boolean openInDown);

        void onPositionChanged(int position);

        void onMenuSelected(int position);

        void onModeChanged(int mode);
    }

    interface SlideView extends BasePresenter2<SlidePresenter> {
        void openMenus();

        void hideMenus();

        Items getAdapter();

        /**
         * Takes the list position of the tapped row (a StateBean): in device mode it opens the
         * unit, in the picking modes it toggles the row's selection.
         */
        void setSlideMode(int mode);

        String getDeviceName();

        void selectItem(StateBean bean);

        void removeItem(StateBean bean);

        boolean isSlideEnabled();

        void resetSlide();

        void renameItem(StateBean bean, String name);

        int getPosition();
    }
}
