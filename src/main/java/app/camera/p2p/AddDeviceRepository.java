package app.camera.p2p;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Transformations;

import com.evririo.aqara.architecture.db.BaseRoomDb;
import com.evririo.aqara.device.adddevicepage.view.bean.AddDeviceListCategoryEntitiy;
import com.evririo.aqara.device.adddevicepage.view.bean.AddDeviceListDbEntity;
import com.evririo.aqara.device.adddevicepage.view.bean.CategoryDeviceItemEntity;

import java.util.ArrayList;
import java.util.List;

import n.v.c.i.repo.NetworkBoundResource;
import app.net.scene.ApiResult;
import app.net.result.Result;
import app.device.DeviceRepository;
import app.device.dao.CategoryDeviceDao;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

/**
 * Repository for add device-related data operations.
 * Provides interfaces for fetching remote data and managing local cache.
 */
public class AddDeviceRepository {
    public CategoryDeviceDao dao;
    public BaseRoomDb database;
    public static AddDeviceRepository instance;

    public AddDeviceRepository(CategoryDeviceDao dao, BaseRoomDb database) {
        this.dao = dao;
        this.database = database;
    }

    /**
     * Gets the singleton instance of AddDeviceRepository
     *
     * @param context The application context
     * @return AddDeviceRepository instance
     */
    public static synchronized AddDeviceRepository getInstance(Context context) {
        if (instance == null) {
            BaseRoomDb roomDb = BaseRoomDb.getInstance(context);
            instance = new AddDeviceRepository(roomDb.getServiceDao(), roomDb);
        }
        return instance;
    }

    /**
     * Fetches all device categories from remote server
     *
     * @return Single observable with list of category entities
     */
    private Single<Result<List<AddDeviceListCategoryEntitiy>>> fetchCategoriesRemote() {
        return Single.create((SingleOnSubscribe<Result<List<AddDeviceListCategoryEntitiy>>>) emitter -> {
            DeviceRepository.getInstance().fetchSupportDeviceList(new CategoryListCallback(this, emitter));
        });
    }

    /**
     * Loads categories with network-bound resource pattern
     *
     * @return LiveData with API result containing category list
     */
    public LiveData<ApiResult<List<AddDeviceListCategoryEntitiy>>> loadCategories() {
        // shouldFetch is always true, so every load also hits the network after the cached data is
        // shown.
        return new NetworkBoundResource<List<AddDeviceListCategoryEntitiy>, List<AddDeviceListCategoryEntitiy>>() {
            @Override
            public boolean shouldFetch(List<AddDeviceListCategoryEntitiy> addDeviceListCategoryEntitiy) {
                return true;
            }

            @Override
            public void saveCallResult(List<AddDeviceListCategoryEntitiy> mIntegrationCardBeans) {
                // Clearing and reinserting happen in one transaction, so readers never see a
                // half-replaced list. The transaction is always ended, even if an exception is
                // thrown.
                database.beginTransaction();
                try {
                    dao.clearAll();
                    for (AddDeviceListCategoryEntitiy mIntegrationCardBean : mIntegrationCardBeans) {
                        dao.insertCategory(mIntegrationCardBean);
                        for (CategoryDeviceItemEntity deviceItemEntity : mIntegrationCardBean.getDevicelist()) {
                            dao.insertCategoryDevice(deviceItemEntity);
                        }
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            }

            @Override
            public LiveData<List<AddDeviceListCategoryEntitiy>> loadFromDb() {
                // Each emission from the DAO is mapped to a fresh list; a null result becomes an
                // empty list.
                return Transformations.switchMap(dao.getAllCategories(), addDeviceListDbEntities -> {
                    MediatorLiveData<List<AddDeviceListCategoryEntitiy>> liveData = new MediatorLiveData<>();
                    List<AddDeviceListCategoryEntitiy> entiticys = new ArrayList<>();
                    if (addDeviceListDbEntities != null) {
                        for (AddDeviceListDbEntity dbEntity : addDeviceListDbEntities) {
                            entiticys.add(dbEntity.getEntitiy());
                        }
                    }
                    liveData.setValue(entiticys);
                    return liveData;
                });
            }


            @Override
            public void onFetchFailed() {

            }

            @Override
            public Single<Result<List<AddDeviceListCategoryEntitiy>>> createCall() {
                return getCategoriesSource(AddDeviceRepository.this);
            }

            @Override
            public List<AddDeviceListCategoryEntitiy> processResponse(Result.SuccessResult<List<AddDeviceListCategoryEntitiy>> response) {
                return response.getValue();
            }

        }.getResult();
    }

    public static CategoryDeviceDao getDao(AddDeviceRepository repository) {
        return repository.dao;
    }

    public static Single<Result<List<AddDeviceListCategoryEntitiy>>> getCategoriesSource(AddDeviceRepository repository) {
        return repository.fetchCategoriesRemote();
    }

    public static BaseRoomDb getDatabase(AddDeviceRepository repository) {
        return repository.database;
    }


    /**
     * Observes a single device item by its model
     *
     * @param model The device model identifier
     * @return LiveData with API result containing device item entity
     */
    public LiveData<ApiResult<CategoryDeviceItemEntity>> observeDeviceItem(String model) {
        return Transformations.switchMap(dao.getCategoryDeviceByModel(model), categoryDeviceItemEntity -> {
            // An entity with a null model counts as a cache miss and starts a network fetch.
            if (categoryDeviceItemEntity != null && categoryDeviceItemEntity.getModel() != null) {
                MediatorLiveData<ApiResult<CategoryDeviceItemEntity>> liveData = new MediatorLiveData<>();
                liveData.setValue(ApiResult.success(categoryDeviceItemEntity));
                return liveData;
            }
            DeviceItemFetcher deviceItemFetcher = new DeviceItemFetcher(this, model);
            return deviceItemFetcher.getResult();
        });
    }

    /**
     * Observes multiple device items by their models
     *
     * @param models List of device model identifiers
     * @return LiveData with API result containing list of device item entities
     */
    public LiveData<ApiResult<List<CategoryDeviceItemEntity>>> observeDeviceItems(List<String> models) {
        return Transformations.switchMap(dao.getCategoryDevicesByModels(models), categoryDeviceItemEntities -> {
            // Only null counts as a miss; an empty list is returned as success without fetching.
            if (categoryDeviceItemEntities != null) {
                MediatorLiveData<ApiResult<List<CategoryDeviceItemEntity>>> liveData = new MediatorLiveData<>();
                liveData.setValue(ApiResult.success(categoryDeviceItemEntities));
                return liveData;
            }
            DeviceItemListFetcher itemListFetcher = new DeviceItemListFetcher(this, models);
            return itemListFetcher.getResult();
        });
    }

    /**
     * Clears all cached category data from local database
     */
    public void clearCache() {
        dao.clearAll();
    }
}
