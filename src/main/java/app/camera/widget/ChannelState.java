/*
 * Holds the display state of one channel as public fields with plain getters and setters. A new
 * instance holds empty strings or "0.0" rather than null. Only setVoltage normalises its input;
 * the other setters store whatever they are given.
 */
package app.camera.widget;

import android.text.TextUtils;

public class ChannelState {
    public boolean locked;
    public boolean enabled;
    public String label = "";
    public String unit = "";
    public String status = "";
    public String voltage = "0.0";
    public String current = "0.0";
    public String timestamp = "";
    public String power = "0.0";

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
        // isEmpty is true for both null and "", so either one becomes "0.0". Otherwise the text is
        // parsed and rounded to one decimal: "3.46" gives "3.5", "12" gives "12.0", and unparsable
        // text such as "n/a" falls back to "0.0".
        if (!TextUtils.isEmpty(voltage)){
            try {
                float value = Float.parseFloat(voltage);
                // String.format uses the default locale, so the stored decimal separator may be a
                // comma.
                this.voltage = String.format("%.1f", value);
            } catch (NumberFormatException e){
                this.voltage = "0.0";
            }
        } else {
            this.voltage = "0.0";
        }
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

}
