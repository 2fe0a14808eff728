/*
 * Room DAO over cached services and service types. Its write methods run synchronously, so callers
 * keep them off the main thread. The LiveData queries run in the background and emit again
 * whenever their table changes.
 */
package app.config.cache;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.evririo.aqara.architecture.vo.service.ServiceEntity;
import com.evririo.aqara.architecture.vo.service.ServiceTypeDbEntity;

/**
 * service_table and service_type_table: the cached services of a position and the service types.
 */
@Dao
public interface ServiceDao {

    /**
     * REPLACE removes any row with the same key before inserting, so inserting an existing service
     * overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertService(ServiceEntity serviceEntity);

    @Update
    void updateService(ServiceEntity serviceEntities);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertServiceType(ServiceTypeDbEntity typeEntity);

    @Delete
    void deleteServiceType(ServiceTypeDbEntity typeEntity);

    @Update
    void updateServiceType(ServiceTypeDbEntity typeEntity);

    @Delete
    void deleteService(ServiceEntity serviceEntities);

    /**
     * Emits the first row, or null when the table is empty.
     */
    @Query("SELECT * FROM service_type_table LIMIT 1")
    LiveData<ServiceTypeDbEntity> loadServiceType();

    @Query("DELETE FROM service_table")
    void deleteAllServices();

    @Query("DELETE FROM service_type_table")
    void deleteAllTypes();

    /**
     * If several rows share the position, only the first is emitted; null when none match.
     */
    @Query("SELECT * FROM service_table WHERE position_id = :positionId")
    LiveData<ServiceEntity> findByPositionId(String positionId);
}
