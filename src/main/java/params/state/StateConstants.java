/*
 * String values for ground state (front or back) and network state (4G, Wi-Fi or none).
 * LockCameraStateParamManager's update methods log such strings under its StateParam tag.
 */
package params.state;

import org.jetbrains.annotations.NotNull;

public final class StateConstants {

	@NotNull
	public static final String GROUND_STATE_FRONT = "ground_state_front";

	@NotNull
	public static final String GROUND_STATE_BACK = "ground_state_back";

	@NotNull
	public static final String NET_STATE_4G = "net_state_4g";

	@NotNull
	public static final String NET_STATE_WIFI = "net_state_wifi";

	@NotNull
	public static final String NET_STATE_NULL = "net_state_null";
	public static final StateConstants INSTANCE = new StateConstants();

}
