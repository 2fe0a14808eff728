/*
 * Holds the display state of one device row: the wrapped device entity plus flags and labels for
 * the row. The entity constructor fills the name, original name, low-power flag and left image
 * name from the entity. Every other field stays at its Java default, or at true for the bottom
 * line, until a setter or direct field write changes it. All fields are public, so callers may
 * change them without the setters.
 */
package device.list.wrap;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;

public class DeviceListWrapItem {

    /**
     * Null after the no-argument constructor; the entity constructor and setBaseDeviceEntity
     * assign it.
     */
    public BaseDeviceEntity baseDeviceEntity;
    public boolean isLowPower;
    public boolean isNewDevices;
    public boolean isMatchedDevice;
    public boolean isVirtualDevice;
    /**
     * The entity constructor fills this from the entity's model string, not from an image file
     * name.
     */
    public String leftImageName;
    public int rightImageId;

    public String mainInfo;

    public String originName;

    public int leftImageId;
    public int subDeviceCount;
    public boolean isSelected;
    /**
     * Defaults to true, so a row shows its bottom line unless a caller turns it off.
     */
    public boolean isShowBottomLine = true;
    public boolean isDisabled;
    /**
     * Whether the row's slide menu (rename, delete) is open.
     */
    public boolean isSwipeOpen;

    /**
     * Leaves every field at its default: null entity and strings, zero image ids and counts, and
     * false flags except isShowBottomLine.
     */
    public DeviceListWrapItem() {
    }

    public BaseDeviceEntity getBaseDeviceEntity() {
        return baseDeviceEntity;
    }

    public void setRightImageId(int rightImageId) {
        this.rightImageId = rightImageId;
    }

    public String getLeftImageName() {
        return leftImageName;
    }

    public void setMainInfo(String mainInfo) {
        this.mainInfo = mainInfo;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setShowBottomLine(boolean showBottomLine) {
        isShowBottomLine = showBottomLine;
    }

    public void setDisabled(boolean disabled) {
        isDisabled = disabled;
    }

    public void setSwipeOpen(boolean swipeOpen) {
        isSwipeOpen = swipeOpen;
    }

    public int getSubDeviceCount() {
        return subDeviceCount;
    }

    public boolean isLowPower() {
        return isLowPower;
    }

    public boolean isMatchedDevice() {
        return isMatchedDevice;
    }

    public boolean isNewDevices() {
        return isNewDevices;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isShowBottomLine() {
        return isShowBottomLine;
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    public boolean isVirtualDevice() {
        return isVirtualDevice;
    }

    @Override
    public String toString() {
        // Leaves out originName, isDisabled and isSwipeOpen.
        return "DeviceListWrapItem{" +
                "baseDeviceEntity=" + baseDeviceEntity +
                ", isLowPower=" + isLowPower +
                ", isNewDevices=" + isNewDevices +
                ", isMatchedDevice=" + isMatchedDevice +
                ", isVirtualDevice=" + isVirtualDevice +
                ", leftImageName='" + leftImageName + '\'' +
                ", rightImageID=" + rightImageId +
                ", mainInfo='" + mainInfo + '\'' +
                ", leftImageId=" + leftImageId +
                ", subDeviceCount=" + subDeviceCount +
                ", isSelected=" + isSelected +
                ", isShowBottomLine=" + isShowBottomLine +
                '}';
    }

    /**
     * Dereferences the entity at once, so a null argument throws NullPointerException. The right
     * image defaults to R.mipmap.nav_up. leftImageId stays 0, so the left image is given by name
     * until setLeftImageId runs.
     */
    public DeviceListWrapItem(BaseDeviceEntity baseDeviceEntity) {
        this.baseDeviceEntity = baseDeviceEntity;
        this.rightImageId = R.mipmap.nav_up;
        this.mainInfo = this.baseDeviceEntity.getDeviceName();
        this.originName = this.baseDeviceEntity.getOriginName();
        this.isLowPower = baseDeviceEntity.isLowPower();
        this.leftImageName = baseDeviceEntity.getModel();
    }

    /**
     * Refreshes only isLowPower from the new entity. mainInfo, originName and leftImageName keep
     * the values taken from the earlier entity.
     */
    public void setBaseDeviceEntity(BaseDeviceEntity baseDeviceEntity) {
        this.baseDeviceEntity = baseDeviceEntity;
        this.isLowPower = baseDeviceEntity.isLowPower();
    }

    public void setMatchedDevice(boolean matchedDevice) {
        isMatchedDevice = matchedDevice;
    }

    public void setVirtualDevice(boolean virtualDevice) {
        isVirtualDevice = virtualDevice;
    }

    public void setLowPower(boolean lowPower) {
        isLowPower = lowPower;
    }

    public void setLeftImageId(int leftImageId) {
        this.leftImageId = leftImageId;
    }

    public void setLeftImageName(String leftImageName) {
        this.leftImageName = leftImageName;
    }

    public void setNewDevices(boolean newDevices) {
        isNewDevices = newDevices;
    }

    public void setSubDeviceCount(int subDeviceCount) {
        this.subDeviceCount = subDeviceCount;
    }

    public int getLeftImageId() {
        return leftImageId;
    }

    public String getMainInfo() {
        return mainInfo;
    }

    public String getOriginName() {
        return originName;
    }

    public int getRightImageId() {
        return rightImageId;
    }
}
