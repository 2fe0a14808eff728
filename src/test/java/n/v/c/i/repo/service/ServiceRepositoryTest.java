package n.v.c.i.repo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import com.evririo.aqara.architecture.vo.service.ServiceTypeDbEntity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.config.cache.ServiceDao;
import app.net.scene.ApiResult;
import testsupport.SignedInUser;

/**
 * The service types the app caches in its Room database (service_type_table, through the
 * repository's DAO) are read back from there while they are fresh; once older than six hours they
 * are fetched again, and a failed fetch reaches the page as a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceRepositoryTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    @Test
    public void freshServiceTypesAreReadBackFromTheDatabase() throws Exception {
        ServiceRepository repository = ServiceRepository.getInstance(RuntimeEnvironment.getApplication());
        ServiceDao dao = ServiceRepository.daoOf(repository);
        offMainThread(() -> {
            dao.deleteAllTypes();
            dao.insertServiceType(types("[\"light\",\"curtain\"]", System.currentTimeMillis()));
        });

        ApiResult<ServiceTypeDbEntity> cached = await(repository.getServiceTypes(false), r -> r.data != null);
        assertTrue(cached.isSuccess());
        assertEquals("[\"light\",\"curtain\"]", cached.data.getContent());
    }

    @Test
    public void staleServiceTypesAreFetchedAgain() throws Exception {
        ServiceRepository repository = ServiceRepository.getInstance(RuntimeEnvironment.getApplication());
        ServiceDao dao = ServiceRepository.daoOf(repository);
        offMainThread(() -> {
            dao.deleteAllTypes();
            dao.insertServiceType(types("[\"light\"]", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(7)));
        });

        // The cloud stand-in has no service-type list, so the fetch fails and says so.
        ApiResult<ServiceTypeDbEntity> fetched = await(repository.getServiceTypes(false), ApiResult::isError);
        assertEquals(404, fetched.getCode());
    }

    private static ServiceTypeDbEntity types(String content, long updateTime) {
        ServiceTypeDbEntity entity = new ServiceTypeDbEntity();
        entity.setServiceTypeVersionCode("1");
        entity.setContent(content);
        entity.setUpdateTime(updateTime);
        return entity;
    }

    /** Room refuses writes on the main thread; the app writes on its io threads. */
    private static void offMainThread(Runnable write) throws InterruptedException {
        Thread thread = new Thread(write);
        thread.start();
        thread.join();
    }

    /**
     * Observes the result until a value matches, 30 s at most (Room and the fetch answer on other
     * threads); each value is kept, as a later database emission may follow the matching one.
     */
    private static <T> ApiResult<T> await(LiveData<ApiResult<T>> data, Predicate<ApiResult<T>> done) throws InterruptedException {
        List<ApiResult<T>> seen = new CopyOnWriteArrayList<>();
        data.observeForever(value -> {
            if (value != null && done.test(value)) {
                seen.add(value);
            }
        });
        for (int i = 0; i < 1200 && seen.isEmpty(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        return seen.isEmpty() ? data.getValue() : seen.get(0);
    }
}
