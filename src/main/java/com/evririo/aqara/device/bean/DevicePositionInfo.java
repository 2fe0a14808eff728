/*
 * Holds a device id and a list of Position entries, where the home and the room are told apart by
 * a marker substring in each entry's id: "real1" marks the home and "real2" the room. Each lookup
 * scans the list and returns the id or name of the first matching entry, or null. The setters
 * update that first match in place, or append a new Position built with the current did, so setDid
 * should be called before them. getPositionId prefers the room id and falls back to the home id.
 * Across a Parcel the list goes as a generic list and is read back with Position's class loader.
 */
package com.evririo.aqara.device.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class DevicePositionInfo implements Parcelable {
    public String did;
    public List<Position> position;

    /**
     * Starts with an empty mutable list so lookups and setters work before any position data
     * arrives.
     */
    public DevicePositionInfo() {
        position = new ArrayList<>();
    }

    public String getDid() {
        return did;
    }

    /**
     * getHomeName uses the same "real1" test, so the id and the name always come from the same
     * entry.
     */
    public String getHomeId() {
        for (Position item : position) {
            if (item.positionId.contains("real1")) {
                return item.getPositionId();
            }
        }
        return null;
    }

    public String getHomeName() {
        for (Position item : position) {
            if (item.positionId.contains("real1")) {
                return item.getPositionName();
            }
        }
        return null;
    }

    /**
     * With home "A" and room "B" this gives "A-B". With no room it gives the home name alone,
     * which is null when there is no home entry either. A missing home with room "B" gives
     * "null-B" through string concatenation.
     */
    public String getPosDescription() {
        String home = getHomeName();
        String room = getRoomName();
        String description;
        if (TextUtils.isEmpty(room)) {
            description = home;
        } else {
            description = home + "-" + room;
        }
        return description;
    }

    /**
     * The room id wins when both exist; null comes back only when neither a room nor a home entry
     * is present.
     */
    public String getPositionId() {
        String room = getRoomId();
        if (room != null) {
            return room;
        }
        return getHomeId();
    }

    public List<Position> getPositionList() {
        return position;
    }

    public String getRoomId() {
        for (Position item : position) {
            if (item.positionId.contains("real2")) {
                return item.getPositionId();
            }
        }
        return null;
    }

    public String getRoomName() {
        for (Position item : position) {
            if (item.positionId.contains("real2")) {
                return item.getPositionName();
            }
        }
        return null;
    }

    public void setDid(String did) {
        this.did = did;
    }

    /**
     * The new pid replaces the entry's id, so if pid does not itself contain "real1" later home
     * lookups will no longer find this entry.
     */
    public void setHomeInfo(String pid, String pname) {
        boolean isExist = false;
        for (int i = 0; i < position.size(); i++) {
            Position item = position.get(i);
            if (item.positionId.contains("real1")) {
                isExist = true;
                item.positionName = pname;
                item.positionId = pid;
                break;
            }
        }
        if (!isExist) {
            position.add(new Position(did, pid, pname));
        }
    }

    public void setPosition(List<Position> position) {
        this.position = position;
    }

    /**
     * A ListIterator is used so the room entry can be removed during the scan without a
     * ConcurrentModificationException. For example, setRoomInfo(null, "x") drops the first room
     * entry and appends nothing.
     */
    public void setRoomInfo(String pid, String pname) {

        // a missing id or name clears the room entry
        boolean isRemove = (pid == null || pname == null);

        boolean isExist = false;
        ListIterator<Position> listIterator = position.listIterator();
        while (listIterator.hasNext()) {
            Position item = listIterator.next();
            if (item.positionId.contains("real2")) {
                isExist = true;
                if (isRemove) {
                    listIterator.remove();
                } else {
                    item.positionName = pname;
                    item.positionId = pid;
                }
                break;
            }
        }
        // When removal was asked for and no room entry existed, the call changes nothing.
        if (!isExist && !isRemove) {
            position.add(new Position(did, pid, pname));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.did);
        dest.writeList(this.position);
    }

    public DevicePositionInfo(String did, List<Position> position) {
        this.did = did;
        this.position = position;
    }

    /**
     * Fields are read in the order writeToParcel wrote them; the fresh ArrayList gives readList a
     * list to fill.
     */
    public DevicePositionInfo(Parcel in) {
        this.did = in.readString();
        this.position = new ArrayList<Position>();
        in.readList(this.position, Position.class.getClassLoader());
    }

    public static final Parcelable.Creator<DevicePositionInfo> CREATOR = new Parcelable.Creator<DevicePositionInfo>() {
        @Override
        public DevicePositionInfo createFromParcel(Parcel source) {
            return new DevicePositionInfo(source);
        }

        @Override
        public DevicePositionInfo[] newArray(int size) {
            return new DevicePositionInfo[size];
        }
    };
}
