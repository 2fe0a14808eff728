/*
 * Fetches one device item by model; the add-device repository uses it when its local row for that
 * model is missing or has no model. It reads the row by model from the DAO and downloads the full
 * category list through the repository's shared remote source. It then picks the first device
 * whose model matches, tags it with its category name and writes it back with an update inside a
 * transaction. All database and network access goes through the repository's static accessors.
 */
package app.camera.p2p;

import androidx.lifecycle.LiveData;

import com.evririo.aqara.device.adddevicepage.view.bean.AddDeviceListCategoryEntitiy;
import com.evririo.aqara.device.adddevicepage.view.bean.CategoryDeviceItemEntity;

import java.util.List;

import n.v.c.i.repo.NetworkBoundResource;
import app.net.result.Result;

import io.reactivex.Single;

public class DeviceItemFetcher extends NetworkBoundResource<CategoryDeviceItemEntity, List<AddDeviceListCategoryEntitiy>> {
    public final AddDeviceRepository repository;
    public final String itemModel;

    public DeviceItemFetcher(AddDeviceRepository repository,
                             String itemModel) {
        this.repository = repository;
        this.itemModel = itemModel;
    }

    @Override
    public boolean shouldFetch(CategoryDeviceItemEntity addDeviceListCategoryEntitiy) {
        // Returning true asks for a network fetch whatever the cached row holds.
        return true;
    }

    @Override
    public void saveCallResult(CategoryDeviceItemEntity mIntegrationCardBeans) {
        AddDeviceRepository.getDatabase(repository).beginTransaction();
        try {
            AddDeviceRepository.getDao(repository).updateCategoryDevice(mIntegrationCardBeans);
            AddDeviceRepository.getDatabase(repository).setTransactionSuccessful();
        } finally {
            AddDeviceRepository.getDatabase(repository).endTransaction();
        }
    }

    @Override
    public void onFetchFailed() {

    }

    @Override
    public LiveData<CategoryDeviceItemEntity> loadFromDb() {
        return AddDeviceRepository.getDao(repository).getCategoryDeviceByModel(itemModel);
    }

    @Override
    public Single<Result<List<AddDeviceListCategoryEntitiy>>> createCall() {
        return AddDeviceRepository.getCategoriesSource(repository);
    }

    @Override
    public CategoryDeviceItemEntity processResponse(Result.SuccessResult<List<AddDeviceListCategoryEntitiy>> response) {
        List<AddDeviceListCategoryEntitiy> resultList = response.getValue();
        // Categories and their devices are scanned in response order and the first model match
        // wins; if no category holds the model, null is returned. The matched object from the
        // response is changed in place when its category name is set.
        for (AddDeviceListCategoryEntitiy addDeviceListCategoryEntitiy : resultList) {
            for (CategoryDeviceItemEntity deviceItemEntity : addDeviceListCategoryEntitiy.getDevicelist()) {
                if (deviceItemEntity.getModel().equals(itemModel)) {
                    deviceItemEntity.setCategoryName(addDeviceListCategoryEntitiy.getCategoryName());
                    return deviceItemEntity;
                }
            }
        }
        return null;
    }

}
