/*
 * Loads a device's brand catalogue for a picker screen and filters it by a search key. initDevice
 * builds a device from an address and refreshes it through the device repository. On success it
 * fetches the brands, flags the one matching the device's brand id, keeps them in brands and hands
 * them to the view. searchBrands returns that cached catalogue for an empty key, or filtered items
 * collected into searchResult. Callbacks run on the main thread and check that the view is still
 * attached before using it.
 */
package rallator.remote;

import android.text.TextUtils;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.gateway.rallator.bean.ACBrandItem;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.RallaTorDevice;
import com.evririo.aqara.device.devicepage.gateway.rallator.match.bean.ACBrandsWrapEntity;

import java.util.ArrayList;
import java.util.List;

import app.client.core.base.mvp.BasePresenter;
import app.device.util2.MainThreadCallback;
import app.camera.p2p.RallaTorController;
import app.device.DeviceRepository;
import app.device.common.BrandKeyTable;

public class BrandMatchPresenterImpl extends BasePresenter<AcMatchContract.BrandMatchView> implements AcMatchContract.BrandMatchPresenter {


    /**
     * Built in initDevice and null until then; loadBrands reads its brand id.
     */
    public RallaTorDevice device;
    public ACBrandsWrapEntity brands = new ACBrandsWrapEntity();
    /**
     * Reused for every search: filterBrands refills its lists in place, so each call returns the
     * same object and an earlier result changes with the next search.
     */
    public ACBrandsWrapEntity searchResult = new ACBrandsWrapEntity();


    @Override
    public ACBrandsWrapEntity searchBrands(String key) {
        // An empty or null key returns the full cached catalogue, with the check flags set in
        // loadBrands.
        if (TextUtils.isEmpty(key)) {
            return brands;
        } else {
            return filterBrands(key);
        }
    }

    @Override
    public RallaTorDevice getDevice() {
        return device;
    }

    @Override
    public void initDevice(String address) {
        if (address == null) {
            // fall back to a fixed device id
            address = "lumi.158d0001a953bf";
        }
        // The search lists are created here, so initDevice must run before a non-empty search,
        // which clears and refills them.
        searchResult = new ACBrandsWrapEntity();
        searchResult.setAll(new ArrayList<>());
        searchResult.setRecommand(new ArrayList<>());
        if (address != null) {
            device = new RallaTorDevice();
            device.setDid(address);
            device.setModel("lumi.rallator");
            // Brands load only after the refresh succeeds, so the brand id compared in loadBrands
            // is read from the refreshed device.
            DeviceRepository.getInstance().refreshDeviceWithProps(device, new MainThreadCallback<String>() {
                @Override
                public void onFailedMain(int code, String error) {
                    if (viewRef.get() != null) {
                        viewRef.get().showError(code, error);
                    }
                }

                @Override
                public void onSuccessMain(String data) {
                    if (viewRef.get() == null) {
                        return;
                    }
                    loadBrands();
                }
            });
        } else {
            viewRef.get().showError(-1, viewRef.get().getContext().getString(R.string.device_info_error));
        }
    }

    private void loadBrands() {
        RallaTorController.getInstance().loadBrands(new MainThreadCallback<ACBrandsWrapEntity>() {
            @Override
            public void onFailedMain(int code, String error) {
                if (viewRef.get() != null) {
                    viewRef.get().showError(code, error);
                }
            }

            @Override
            public void onSuccessMain(ACBrandsWrapEntity data) {
                // Each item is set one way or the other, so only items whose brand id equals the
                // device's stay checked and a check left from an earlier load is cleared.
                for(ACBrandItem item:data.getAll()){
                    if(item.getBrand_id()==device.getBrandId()){
                        item.setCheck(true);
                    }else{
                        item.setCheck(false);
                    }
                }

                for(ACBrandItem item:data.getRecommend()){
                    if(item.getBrand_id()==device.getBrandId()){
                        item.setCheck(true);
                    }else{
                        item.setCheck(false);
                    }
                }

                // Stored before the view check, so later searches use the fresh catalogue even if
                // the view has detached.
                brands = data;
                if (viewRef.get() == null) {
                    return;
                }
                viewRef.get().showBrands(data, false);

            }
        });
    }

    /**
     * Results from BrandKeyTable.filter replace the previous contents of the reused search list.
     */
    private ACBrandsWrapEntity filterBrands(String key) {
        List<ACBrandItem> items = searchResult.getAll();
        items.clear();
        items.addAll(BrandKeyTable.filter(key, brands.getAll()));
        searchResult.getRecommend().clear();
        items.addAll(BrandKeyTable.filter(key, brands.getRecommend()));
        return searchResult;
    }
}
