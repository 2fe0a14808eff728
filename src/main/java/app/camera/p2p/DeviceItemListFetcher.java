/*
 * Fetches several device items by model; the add-device repository uses it when its multi-model
 * query yields null. It reads matching rows from the DAO and downloads the full category list
 * through the repository's shared remote source. It keeps each device whose model is in the
 * requested list, tags it with its category name and updates every kept row in one transaction.
 */
package app.camera.p2p;

import androidx.lifecycle.LiveData;

import com.evririo.aqara.device.adddevicepage.view.bean.AddDeviceListCategoryEntitiy;
import com.evririo.aqara.device.adddevicepage.view.bean.CategoryDeviceItemEntity;

import java.util.ArrayList;
import java.util.List;

import n.v.c.i.repo.NetworkBoundResource;
import app.net.result.Result;

import io.reactivex.Single;

public class DeviceItemListFetcher extends NetworkBoundResource<List<CategoryDeviceItemEntity>, List<AddDeviceListCategoryEntitiy>> {
    public final AddDeviceRepository repository;
    /**
     * Raw list: processResponse casts each element to String, so it must hold only strings.
     */
    public final List models;

    public DeviceItemListFetcher(AddDeviceRepository repository, List models) {
        this.repository = repository;
        this.models = models;
    }

    @Override
    public boolean shouldFetch(List<CategoryDeviceItemEntity> addDeviceListCategoryEntitiy) {
        return true;
    }

    @Override
    public void saveCallResult(List<CategoryDeviceItemEntity> mIntegrationCardBeans) {
        AddDeviceRepository.getDatabase(repository).beginTransaction();
        try {
            // All updates share one transaction, so either every row change is committed or none
            // is; an empty list commits nothing.
            for (CategoryDeviceItemEntity item : mIntegrationCardBeans) {
                AddDeviceRepository.getDao(repository).updateCategoryDevice(item);
            }
            AddDeviceRepository.getDatabase(repository).setTransactionSuccessful();
        } finally {
            AddDeviceRepository.getDatabase(repository).endTransaction();
        }
    }

    @Override
    public void onFetchFailed() {

    }

    @Override
    public LiveData<List<CategoryDeviceItemEntity>> loadFromDb() {
        return AddDeviceRepository.getDao(repository).getCategoryDevicesByModels(models);
    }

    @Override
    public Single<Result<List<AddDeviceListCategoryEntitiy>>> createCall() {
        return AddDeviceRepository.getCategoriesSource(repository);
    }

    @Override
    public List<CategoryDeviceItemEntity> processResponse(Result.SuccessResult<List<AddDeviceListCategoryEntitiy>> response) {
        List<AddDeviceListCategoryEntitiy> resultList = response.getValue();
        List<CategoryDeviceItemEntity> deviceItemEntities = new ArrayList<>();
        for (AddDeviceListCategoryEntitiy addDeviceListCategoryEntitiy : resultList) {
            for (CategoryDeviceItemEntity deviceItemEntity : addDeviceListCategoryEntitiy.getDevicelist()) {
                // The labelled break stops scanning models after the first match, so a device is
                // added at most once even if models holds duplicates: models ["a","a"] with one
                // device "a" yields one entry. Output follows response order, not the order of
                // models, and requested models absent from the response are simply missing.
                label:
                for (Object s : models) {
                    if (deviceItemEntity.getModel().equals((String) s)) {
                        deviceItemEntity.setCategoryName(addDeviceListCategoryEntitiy.getCategoryName());
                        deviceItemEntities.add(deviceItemEntity);
                        break label;
                    }
                }
            }
        }
        return deviceItemEntities;
    }

}
