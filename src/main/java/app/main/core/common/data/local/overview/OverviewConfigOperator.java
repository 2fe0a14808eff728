package app.main.core.common.data.local.overview;

import com.evririo.aqara.application.repository.aiot.main.OverviewRespoitory;
import com.evririo.aqara.application.repository.aiot.main.enitiy.OverviewConfigEntity;

import app.device.cache.OverviewConfigDao;
import io.reactivex.schedulers.Schedulers;

/**
 * Changes to the overview configurations cached in the local database.
 */
public final class OverviewConfigOperator {

    public static final OverviewConfigOperator INSTANCE = new OverviewConfigOperator();

    private OverviewConfigOperator() {
    }

    /**
     * Stores a block's statistics switch (1 on, 0 off) and its extension type in its cached
     * overview configuration, off the main thread. A block with no cached configuration is left
     * alone.
     */
    public void updateExtStatistics(final String subjectId, final int index, final String extType, final int extStatistics) {
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                OverviewConfigDao dao = new OverviewRespoitory().getOverviewDao();
                OverviewConfigEntity config = dao.getConfig(subjectId, index);
                if (config == null) {
                    return;
                }
                config.setExtStatistics(extStatistics);
                if (extType != null) {
                    config.setExtType(extType);
                }
                dao.insert(config);
            }
        });
    }
}
