/*
 * Maps each gateway type to the model strings that identify it, and maps model strings to a mipmap
 * icon resource.
 */
package device.gateway;

import com.evririo.aqara.R;
import com.evririo.aqara.device.bean.DeviceGatewayEntity;

public class GatewayModels {

    public static final String GATEWAY_MODEL = "lumi-gateway";

    public static final String HUB_MODEL = "Aqara Hub";

    public static final String AQHM01_MODEL = "lumi-gateway-aqhm01";
    public static final String AQHM02_MODEL = "lumi-gateway-aqhm02";

    /**
     * getHubModels returns this array itself, so every caller shares one instance.
     */
    public static final String[] HUB_MODELS = {HUB_MODEL, AQHM01_MODEL, AQHM02_MODEL};

    /**
     * HomeKitGateway returns the three hub models; each other listed type gets a new one-element
     * array.
     */
    public static String[] getModelsFor(DeviceGatewayEntity.GatewayType type) {
        if (type == DeviceGatewayEntity.GatewayType.AcGateway) {
            return new String[]{"lumi-rallator"};
        } else if (type == DeviceGatewayEntity.GatewayType.CameraGateway) {
            return new String[]{"lumi-camera"};
        } else if (type == DeviceGatewayEntity.GatewayType.PlugGateway) {
            return new String[]{"lumi-plug-sgwacn01"};
        } else if (type == DeviceGatewayEntity.GatewayType.DefaultGateway) {
            return new String[]{GATEWAY_MODEL};
        } else if (type == DeviceGatewayEntity.GatewayType.HomeKitGateway) {
            return getHubModels();
        } else if (type == DeviceGatewayEntity.GatewayType.MultiGateway) {
            return new String[]{"lumi-gateway-ira"};
        } else {
            // Any other type, including null, since every comparison above is then false, falls
            // back to the default gateway model.
            return new String[]{GATEWAY_MODEL};
        }
    }

    public static String[] getHubModels() {
        return HUB_MODELS;
    }

    /**
     * Matches are exact and case-sensitive. Null or an unlisted model, such as either aqhm model
     * or lumi-gateway-ira, gives 0, and the plain gateway and hub models share one icon.
     */
    public static int getGatewayIconRes(String model) {
        if (model == null) {
            return 0;
        }
        if (model.equals("lumi-rallator")) {
            return R.mipmap.device_air;
        }
        if (model.equals("lumi-camera")) {
            return R.mipmap.device_camera;
        }
        if (model.equals("lumi-plug-sgwacn01")) {
            return R.mipmap.device_outlet;
        }
        if (model.equals(GATEWAY_MODEL)) {
            return R.mipmap.device_gateway;
        }
        if (model.equals(HUB_MODEL)) {
            return R.mipmap.device_gateway;
        }
        return 0;
    }
}
