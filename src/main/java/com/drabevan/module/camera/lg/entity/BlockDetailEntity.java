/*
 * Carries one block's display data (subject identifiers, name, unit, icon, state, battery level,
 * attribute list and home-alert info) between fastjson and Android Parcels. Incoming attribute
 * updates go through updateAttr, which folds them into attrs by attribute name, except a parsable
 * showLevel, which lands on its own field. Identity for equals and hashCode comes from serviceId
 * alone, so hash-based collections treat two blocks with the same non-empty serviceId as one.
 * writeToParcel and the Parcel constructor handle the same fields in the same order, and the two
 * must change together.
 */
package com.drabevan.module.camera.lg.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.evririo.aqara.ifttt.homealert.entity.HomeAlertInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class BlockDetailEntity implements Parcelable {

    /**
     * Access codes compared against the access field; of the three, only ACCESS_R is checked in
     * this class, by isReadOnly.
     */
    public static final String ACCESS_R  = "r";
    public static final String ACCESS_W  = "w";
    public static final String ACCESS_RW = "rw";

    public              String area        = "";
    public              String serviceType = "";
    public              String subjectModel = "";
    public              String subjectId   = "";
    public              String subjectName = "";
    public              String name        = "";
    public              String valueUnit   = "";
    public              String iconId      = "";
    public long  time;
    /**
     * Starts at 1 and is overwritten by updateAttr whenever a "showLevel" attribute carries an
     * integer value.
     */
    public int   showLevel       = 1;
    /**
     * -1 is the starting battery value; isLowPower reports true only for exactly 1, so the
     * default, 0 or any other number reads as not low.
     */
    public int   electricQuantity = -1;
    public int  abnormal;
    public int iid;
    public int  order;
    public boolean showOnHomepage;
    public boolean homeAlarming           = false;
    /**
     * Set through setOfflineDevice, and also forced to true by setAbnormal(1).
     */
    public boolean offlineDevice          = false;
    public String  access                 = "";
    public int     pwdState               = 1;
    /**
     * A freshly constructed block holds an empty instance here rather than null; the Parcel
     * constructor replaces it with whatever was written.
     */
    public HomeAlertInfoEntity homeAlertInfoEntity = new HomeAlertInfoEntity();


    public int    state;

    public BlockDetailEntity() {
    }

    /**
     * Marked serialize = false for fastjson. It stores the given number as electricQuantity, so
     * setLowPower(1) makes isLowPower true and setLowPower(0) makes it false.
     */
    @JSONField(serialize = false)
    public void setLowPower(int electricQuantity) {
        this.electricQuantity = electricQuantity;
    }


    /**
     * Marked serialize = false so fastjson does not emit this derived flag alongside
     * electricQuantity.
     */
    @JSONField(serialize = false)
    public boolean isLowPower() {
        return this.electricQuantity == 1;
    }

    /**
     * updateAttr never adds a second entry for a name already present: it updates the first match
     * or appends when none exists.
     */
    public List<BlockDetailAttrsEntity> attrs = new ArrayList<>();
    /**
     * The only field that equals and hashCode look at.
     */
    public String                       serviceId = "";
    public String                       positionId = "";
    /**
     * The block's service category and the data key its value is written under.
     */
    public String                       category = "";
    public String                       dataKey = "";

    /**
     * Every field other than serviceId is ignored, including subjectId and name, so a refreshed
     * copy of the same service compares equal to a stale one.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (!(o instanceof BlockDetailEntity)) {
            return false;
        }
        BlockDetailEntity entity = (BlockDetailEntity) o;
        // Two distinct blocks whose serviceIds are both empty or null never compare equal; only
        // the same instance does, through the check above.
        if (TextUtils.isEmpty(entity.getServiceId())) {
            return false;
        }
        return entity.getServiceId().equals(serviceId);
    }

    @Override
    public int hashCode() {
        // A null serviceId hashes as the empty string, so null and "" both give 0 without a
        // NullPointerException.
        String hashCodeStr = TextUtils.isEmpty(serviceId) ? "" : serviceId;
        return hashCodeStr.hashCode();
    }

    /**
     * True only for exactly "r"; "rw", "w" and the empty default are all reported as not
     * read-only. Excluded from fastjson output.
     */
    @JSONField(serialize = false)
    public boolean isReadOnly() {
        return access.equals(ACCESS_R);
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDataKey() {
        return dataKey;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public boolean isShowOnHomepage() {
        return showOnHomepage;
    }

    public void setShowOnHomepage(boolean showOnHomepage) {
        this.showOnHomepage = showOnHomepage;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getIid() {
        return iid;
    }

    public void setIid(int iid) {
        this.iid = iid;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getSubjectModel() {
        return subjectModel;
    }

    public void setSubjectModel(String subjectModel) {
        this.subjectModel = subjectModel;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValueUnit() {
        return valueUnit;
    }

    public void setValueUnit(String valueUnit) {
        this.valueUnit = valueUnit;
    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public int getState() {
        return state;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getShowLevel() {
        return showLevel;
    }

    public void setShowLevel(int showLevel) {
        this.showLevel = showLevel;
    }

    public int getElectricQuantity() {
        return electricQuantity;
    }

    public void setElectricQuantity(int electricQuantity) {
        this.electricQuantity = electricQuantity;
    }

    public List<BlockDetailAttrsEntity> getAttrs() {
        return attrs;
    }

    public void setAttrs(List<BlockDetailAttrsEntity> attrs) {
        this.attrs = attrs;
    }

    @Override
    public String toString() {
        // Some labels differ from the field names: sType is serviceType, appType is subjectModel,
        // appId is subjectId and isOnline is state; attrs is rendered through fastjson so nested
        // entries print as JSON.
        return "BlockDetailEntity{" +
                "area='" + area + '\'' +
                ", iid=" + iid +
                ", showOnHomepage=" + showOnHomepage +
                ", sType='" + serviceType + '\'' +
                ", appType='" + subjectModel + '\'' +
                ", appId='" + subjectId + '\'' +
                ", name='" + name + '\'' +
                ", valueUnit='" + valueUnit + '\'' +
                ", iconId='" + iconId + '\'' +
                ", isOnline=" + state +
                ", time=" + time +
                ", showLevel=" + showLevel +
                ", electricQuantity=" + electricQuantity +
                ", attrs=" + JSON.toJSONString(attrs) +
                ", order=" + order +
                ", serviceId='" + serviceId + '\'' +
                ", iid='" + iid + '\'' +
                '}';
    }


    /**
     * Applies one incoming attribute. Example: attr "showLevel" with value "2" sets showLevel to 2
     * and stops; with value "high" the parse fails, the stack trace is printed and the attribute
     * falls through to the attrs merge below. Any other name updates the first attrs entry with
     * that name through its update method, or is appended when absent.
     */
    public void updateAttr(BlockDetailAttrsEntity lastEntity) {

        // A parsable showLevel is kept on the entity; anything else is merged into attrs
        if (lastEntity.getAttr().equals("showLevel")) {
            try {
                showLevel = Integer.parseInt(lastEntity.getValue());
                return;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        // When appended, the passed object itself is stored, so later changes the caller makes to
        // it show up in attrs.
        boolean isContainLastAttr = false;
        for (BlockDetailAttrsEntity entity: attrs) {
            if (entity.getAttr().equals(lastEntity.getAttr())) {
                isContainLastAttr = true;
                entity.update(lastEntity);
                // Stops at the first match so one incoming value updates a single entry.
                break;
            }
        }
        if (!isContainLastAttr) {
            attrs.add(lastEntity);
        }
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * No file descriptors are written into the parcel, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.area);
        dest.writeInt(this.iid);
        dest.writeByte(this.showOnHomepage ? (byte) 1 : (byte) 0);
        dest.writeString(this.serviceType);
        dest.writeString(this.subjectModel);
        dest.writeString(this.subjectId);
        dest.writeString(this.subjectName);
        dest.writeString(this.name);
        dest.writeString(this.valueUnit);
        dest.writeString(this.iconId);
        dest.writeInt(this.state);
        dest.writeLong(this.time);
        dest.writeInt(this.showLevel);
        dest.writeInt(this.electricQuantity);
        // Written as a typed list and read back with BlockDetailAttrsEntity.CREATOR.
        dest.writeTypedList(this.attrs);
        dest.writeInt(this.order);
        dest.writeString(this.access);
        dest.writeString(this.serviceId);
        dest.writeInt(this.pwdState);
        // Written with its class name so the reader can rebuild it with HomeAlertInfoEntity's
        // class loader.
        dest.writeParcelable(this.homeAlertInfoEntity, flags);
        dest.writeString(this.positionId);
        dest.writeByte(this.homeAlarming ? (byte) 1 : (byte) 0);
        dest.writeByte(this.offlineDevice ? (byte) 1 : (byte) 0);
        dest.writeInt(this.abnormal);
        dest.writeString(this.category);
        dest.writeString(this.dataKey);
        dest.writeLong(this.currentTimeStamp);
    }

    public boolean isHomeAlarming() {
        return homeAlarming;
    }

    public void setHomeAlarming(boolean homeAlarming) {
        this.homeAlarming = homeAlarming;
    }

    public int getPwdState() {
        return pwdState;
    }

    public void setPwdState(int pwdState) {
        this.pwdState = pwdState;
    }

    public void setOfflineDevice(boolean offlineDevice) {
        this.offlineDevice = offlineDevice;
    }

    public boolean isOfflineDevice() {
        return offlineDevice;
    }

    public HomeAlertInfoEntity getHomeAlertInfoEntity() {
        return homeAlertInfoEntity;
    }

    public void setHomeAlertInfoEntity(HomeAlertInfoEntity homeAlertInfoEntity) {
        this.homeAlertInfoEntity = homeAlertInfoEntity;
    }

    public int getAbnormal() {
        return abnormal;
    }

    /**
     * A value of 1 also marks the block offline; any other value, such as 0, stores the number but
     * leaves offlineDevice as it was, so going from 1 back to 0 does not clear the offline flag
     * here.
     */
    public void setAbnormal(int abnormal) {
        this.abnormal = abnormal;
        if (1 == abnormal) {
            offlineDevice = true;
        }
    }
    /**
     * Plain holder with getter and setter; written last by writeToParcel and read last by the
     * Parcel constructor.
     */
    public long currentTimeStamp;

    public long getCurrentTimeStamp() {
        return currentTimeStamp;
    }

    public void setCurrentTimeStamp(long currentTimeStamp) {
        this.currentTimeStamp = currentTimeStamp;

    }


    /**
     * Reads fields in exactly the order writeToParcel wrote them; any byte other than 0 reads back
     * as true.
     */
    public BlockDetailEntity(Parcel in) {
        this.area = in.readString();
        this.iid = in.readInt();
        this.showOnHomepage = in.readByte() != 0;
        this.serviceType = in.readString();
        this.subjectModel = in.readString();
        this.subjectId = in.readString();
        this.subjectName = in.readString();
        this.name = in.readString();
        this.valueUnit = in.readString();
        this.iconId = in.readString();
        this.state = in.readInt();
        this.time = in.readLong();
        this.showLevel = in.readInt();
        this.electricQuantity = in.readInt();
        // Replaces the default empty list from field initialization with a new list built from the
        // parcel.
        this.attrs = in.createTypedArrayList(BlockDetailAttrsEntity.CREATOR);
        this.order = in.readInt();
        this.access = in.readString();
        this.serviceId = in.readString();
        this.pwdState = in.readInt();
        this.homeAlertInfoEntity = in.readParcelable(HomeAlertInfoEntity.class.getClassLoader());
        this.positionId = in.readString();
        this.homeAlarming = in.readByte() != 0;
        this.offlineDevice = in.readByte() != 0;
        this.abnormal = in.readInt();
        this.category = in.readString();
        this.dataKey = in.readString();
        this.currentTimeStamp = in.readLong();
    }

    /**
     * Parcelable hook the framework uses to rebuild single blocks and arrays of blocks from a
     * Parcel.
     */
    public static final Creator<BlockDetailEntity> CREATOR = new Creator<BlockDetailEntity>() {
        @Override
        public BlockDetailEntity createFromParcel(Parcel source) {
            return new BlockDetailEntity(source);
        }

        @Override
        public BlockDetailEntity[] newArray(int size) {
            return new BlockDetailEntity[size];
        }
    };
}
