/*
 * Carries either a list of AC control modes or a single mode. Each constructor fills one field and
 * leaves the other null.
 */
package app.bluetooth.gateway.model;

import com.evririo.aqara.device.devicepage.gateway.rallator.bean.ACControlMode;

import java.util.List;

/**
 * ac控制模式的回传holder
 */
public class ACControlModeHolder {
    public List<ACControlMode> modes;

    public ACControlMode mode;

    public ACControlModeHolder(List<ACControlMode> modes) {
        this.modes = modes;
    }

    public ACControlModeHolder(ACControlMode mode) {
        this.mode = mode;
    }
}
