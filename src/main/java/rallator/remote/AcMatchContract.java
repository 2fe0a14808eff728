/*
 * Declares the view and presenter pair for a brand picker. The presenter refreshes a device from
 * an address, and the view receives the brand list or search results through showBrands.
 */
package rallator.remote;

import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.RallaTorDevice;
import com.evririo.aqara.device.devicepage.gateway.rallator.match.bean.ACBrandsWrapEntity;

import app.client.core.base.mvp.BasePresenter2;
import app.client.core.base.mvp.BaseView;

public interface AcMatchContract {

    interface BrandMatchView extends BaseView {

        /**
         * The presenter passes search as false when it delivers the full list after loading.
         */
        void showBrands(ACBrandsWrapEntity entity, boolean search);
    }

    interface BrandMatchPresenter extends BasePresenter2<BrandMatchView> {

        ACBrandsWrapEntity searchBrands(String key);

        RallaTorDevice getDevice();

        void initDevice(String address);
    }

}
