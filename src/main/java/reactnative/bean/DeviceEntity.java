package reactnative.bean;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The device a React Native plugin page is opened for: what the loaders put into the page's intent
 * (deviceId, name, model, isOnline and the model's config data as the "params" JSON).
 */
public class DeviceEntity {
    @Nullable
    private String did;
    @Nullable
    private String deviceName;
    @Nullable
    private String model;
    /** Pages are opened from a device the user can reach; no caller reports another state. */
    private boolean isOnline = true;
    @NotNull
    private Map<String, Object> configModelData = new LinkedHashMap<>();

    public DeviceEntity(@Nullable String did, @Nullable String deviceName, @Nullable String model) {
        this.did = did;
        this.deviceName = deviceName;
        this.model = model;
    }

    @Nullable
    public String getDid() {
        return did;
    }

    @Nullable
    public String getDeviceName() {
        return deviceName;
    }

    @Nullable
    public String getModel() {
        return model;
    }

    public boolean isOnline() {
        return isOnline;
    }

    @NotNull
    public Map<String, Object> getConfigModelData() {
        return configModelData;
    }

    public void setConfigModelData(@NotNull Map<String, Object> configModelData) {
        this.configModelData = configModelData;
    }
}
