package base.app.common.module.device.status;

import com.evririo.aqara.device.bean.BarChartDataEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The status types of the state chart when the chart has no built-in mode: the list in display
 * order, and each type's key mapped to its order.
 */
public class StatusTypeManager {

    private static final StatusTypeManager INSTANCE = new StatusTypeManager();

    private final List<BarChartDataEntity.StatusType> statusTypeList = new ArrayList<>();

    public static StatusTypeManager getInstance() {
        return INSTANCE;
    }

    public List<BarChartDataEntity.StatusType> getStatusTypeList() {
        return statusTypeList;
    }

    public BarChartDataEntity.StatusType[] getStatusTypes() {
        return statusTypeList.toArray(new BarChartDataEntity.StatusType[0]);
    }

    public Map<String, Integer> getStatusTypeMap() {
        Map<String, Integer> map = new HashMap<>();
        for (BarChartDataEntity.StatusType statusType : statusTypeList) {
            map.put(statusType.getKey(), statusType.getOrder());
        }
        return map;
    }
}
