/*
 * Keeps the state of an infrared-controlled air conditioner: device and model identifiers,
 * remote-matching data, the requested power, mode, fan speed, temperature and swing, and separate
 * actual fan speed and temperature. The did/model constructor seeds default values and the lists
 * of allowed modes and fan speeds. Models containing "lumi.ctrl_hvac" get a shorter two-entry mode
 * list. The setters for power, mode, fan speed and both temperatures clamp their input into fixed
 * ranges instead of rejecting it. The Parcel constructor and writeToParcel move sixteen scalar
 * fields in one shared order.
 */
package com.evririo.aqara.device.devicepage.gateway.rallator.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ACState implements Parcelable {

    public String did;
    public String model;
    public int status_type;
    public int brand_id;
    public long remote_id;
    public int ir_device_type;

    public int power;
    public int mode;
    public int windSpeed;
    public int temp;

    public int actualWindSpeed;
    public int actualTemp;

    public int swing;
    public int direction;

    /**
     * Lists of the mode and fan-speed indices the device offers; they are assigned only by the
     * did/model constructor.
     */
    public int[] ac_mode_type;
    public int[] ac_speed_type;

    public boolean isMatch = false;// 是否匹配成功
    public long cmdValue;

    /**
     * model must not be null, since contains is called on it unconditionally. With an empty or
     * null did the control fields stay at 0; otherwise they start at power 1, mode 1, fan speed 2,
     * temperature 26 and swing 1.
     */
    public ACState(String did, String model) {
        this.did = did;
        this.model = model;

        if (!TextUtils.isEmpty(did)) {
            power = 1;
            mode = 1;
            windSpeed = 2;
            temp = 26;
            swing = 1;
        }

        // This branch also fixes remote_id and status_type, which stay 0 for every other model.
        if (model.contains("lumi.ctrl_hvac")) {
            remote_id = 99999999;
            status_type = 2;

            ac_mode_type = new int[]{0, 1};
            ac_speed_type = new int[]{0, 1, 2, 3};
        } else {

            ac_mode_type = new int[]{0, 1, 2, 3, 4};
            ac_speed_type = new int[]{0, 1, 2, 3};
        }
    }

    public ACState(Parcel in) {
        did = in.readString();
        model = in.readString();
        status_type = in.readInt();
        brand_id = in.readInt();
        remote_id = in.readLong();
        ir_device_type = in.readInt();
        power = in.readInt();
        mode = in.readInt();
        windSpeed = in.readInt();
        temp = in.readInt();
        actualWindSpeed = in.readInt();
        actualTemp = in.readInt();
        swing = in.readInt();
        direction = in.readInt();
        // isMatch is carried as an int, and only the value 1 reads back as true.
        isMatch = in.readInt() == 1;
        cmdValue = in.readLong();
    }


    public static final Creator<ACState> CREATOR = new Creator<ACState>() {
        @Override
        public ACState createFromParcel(Parcel in) {
            return new ACState(in);
        }

        @Override
        public ACState[] newArray(int size) {
            return new ACState[size];
        }
    };

    public int getActualTemp() {
        return actualTemp;
    }

    public int getActualWindSpeed() {
        return actualWindSpeed;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public long getCmdValue() {
        return cmdValue;
    }

    public String getDid() {
        return did;
    }

    public int getDirection() {
        return direction;
    }

    public int getIr_device_type() {
        return ir_device_type;
    }

    public int getMode() {
        return mode;
    }

    public String getModel() {
        return model;
    }

    public int getPower() {
        return power;
    }

    public long getRemote_id() {
        return remote_id;
    }

    public int getStatus_type() {
        return status_type;
    }

    public int getSwing() {
        return swing;
    }

    public int getTemp() {
        return temp;
    }

    public int getWindSpeed() {
        return windSpeed;
    }

    public boolean isMatch() {
        return isMatch;
    }

    public void setActualTemp(int actualTemp) {
        // Clamps into the range 17 to 30, so 35 is stored as 30 and 10 as 17; setTemp applies the
        // same range to the requested temperature.
        if (actualTemp > 30) {
            actualTemp = 30;
        } else if (actualTemp < 17) {
            actualTemp = 17;
        }
        this.actualTemp = actualTemp;
    }

    public void setActualWindSpeed(int actualWindSpeed) {
        // Clamps into the range 0 to 3, the same as setWindSpeed, so 5 becomes 3 and -1 becomes 0.
        if (actualWindSpeed > 3) {
            actualWindSpeed = 3;
        } else if (actualWindSpeed < 0) {
            actualWindSpeed = 0;
        }
        this.actualWindSpeed = actualWindSpeed;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public void setCmdValue(long cmdValue) {
        this.cmdValue = cmdValue;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setIr_device_type(int ir_device_type) {
        this.ir_device_type = ir_device_type;
    }

    public void setMatch(boolean match) {
        isMatch = match;
    }

    public void setMode(int mode) {
        // Clamps into the range 0 to 4, which spans the five entries of the non-hvac ac_mode_type
        // list, so 7 becomes 4 and -2 becomes 0.
        if (mode < 0) {
            mode = 0;
        } else if (mode > 4) {
            mode = 4;
        }
        this.mode = mode;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPower(int power) {
        // Any negative value becomes 0 and any value above 1 becomes 1, so power is always stored
        // as 0 or 1.
        if (power < 0) {
            power = 0;
        } else if (power > 1) {
            power = 1;
        }
        this.power = power;
    }

    public void setRemote_id(long remote_id) {
        this.remote_id = remote_id;
    }

    public void setStatus_type(int status_type) {
        this.status_type = status_type;
    }

    /**
     * Inverts the flag: sweep 0 stores swing 1, and any other value, such as 1 or 2, stores swing
     * 0; setSwing below stores its argument unchanged.
     */
    public void setSweep(int sweep) {
        this.swing = sweep == 0 ? 1 : 0;
    }

    public void setSwing(int swing) {
        this.swing = swing;
    }

    public void setTemp(int temp) {
        if (temp > 30) {
            temp = 30;
        } else if (temp < 17) {
            temp = 17;
        }
        this.temp = temp;
    }

    public void setWindSpeed(int windSpeed) {
        if (windSpeed > 3) {
            windSpeed = 3;
        } else if (windSpeed < 0) {
            windSpeed = 0;
        }
        this.windSpeed = windSpeed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor field for field, including the int encoding
        // of isMatch; a mismatch shifts every later value.
        dest.writeString(did);
        dest.writeString(model);
        dest.writeInt(status_type);
        dest.writeInt(brand_id);
        dest.writeLong(remote_id);
        dest.writeInt(ir_device_type);
        dest.writeInt(power);
        dest.writeInt(mode);
        dest.writeInt(windSpeed);
        dest.writeInt(temp);
        dest.writeInt(actualWindSpeed);
        dest.writeInt(actualTemp);
        dest.writeInt(swing);
        dest.writeInt(direction);
        dest.writeInt(isMatch ? 1 : 0);
        dest.writeLong(cmdValue);
    }
}
