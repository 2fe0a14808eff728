/*
 * Room data access for a category table and a table of devices listed per category. Inserts
 * replace rows that clash on key, updates write back whole entities, and reads return LiveData
 * that Room re-emits when the queried tables change. clearAll empties both tables in one
 * transaction, devices first.
 */
package app.device.dao;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.evririo.aqara.device.adddevicepage.view.bean.AddDeviceListCategoryEntitiy;
import com.evririo.aqara.device.adddevicepage.view.bean.AddDeviceListDbEntity;
import com.evririo.aqara.device.adddevicepage.view.bean.CategoryDeviceItemEntity;

import java.util.List;

/**
 * As an abstract class rather than an interface, it can hold the concrete transactional clearAll
 * beside the abstract queries Room implements.
 */
@Dao
public abstract class CategoryDeviceDao {

    // --- 插入 ---
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertCategory(@NonNull AddDeviceListCategoryEntitiy category);

    /**
     * A device whose key already exists is replaced by the new values instead of causing a
     * conflict error.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertCategoryDevice(@NonNull CategoryDeviceItemEntity device);


    // --- 查询 ---
    /**
     * 原子操作：查询所有分类。
     */
    @Transaction
    @Query("SELECT * FROM category_table")
    public abstract LiveData<List<AddDeviceListDbEntity>> getAllCategories();

    /**
     * Matches categoryName exactly, so an unknown name yields an empty list rather than null.
     */
    @Query("SELECT * FROM category_device_table WHERE categoryName = :category")
    public abstract LiveData<List<CategoryDeviceItemEntity>> getCategoryDevicesByCategory(String category);

    /**
     * Returns one entity. If several rows share the model, only the first is used; if none match,
     * the value is null.
     */
    @Query("SELECT * FROM category_device_table WHERE model = :categoryModel")
    public abstract LiveData<CategoryDeviceItemEntity> getCategoryDeviceByModel(String categoryModel);

    /**
     * Room expands the list into one placeholder per element. An empty list matches no rows.
     */
    @Query("SELECT * FROM category_device_table WHERE model IN (:modelList)")
    public abstract LiveData<List<CategoryDeviceItemEntity>> getCategoryDevicesByModels(List<String> modelList);

    // --- 更新 ---
    /**
     * 更新分类实体本身
     */
    @Update
    public abstract void updateCategory(@NonNull AddDeviceListCategoryEntitiy category);

    /**
     * 更新设备实体本身
     */
    @Update
    public abstract void updateCategoryDevice(@NonNull CategoryDeviceItemEntity device);


    // --- 清空 ---
    @Query("DELETE FROM category_device_table")
    public abstract void deleteAllCategoryDevices();

    @Query("DELETE FROM category_table")
    public abstract void deleteAllCategories();

    /**
     * Both deletes commit together or not at all. Device rows are removed before category rows.
     */
    @Transaction
    public void clearAll() {
        deleteAllCategoryDevices();
        deleteAllCategories();
    }

}
