/*
 * Holds one room choice: name, id, position, recommend flag, background and selected flag. equals,
 * hashCode, toString and copy cover all six fields. The no-argument constructor gives empty
 * strings, position -1 and both flags false. RoomConverterKt maps these beans to RoomsEntity using
 * only the name, the id and the background. The fields are public and mutable, like those of
 * RoomListBean.
 */
package app.device.adddevice.category;

/**
 * @desc: 选择房间实体
 */
public final class SelectRoomBean {
    /**
     * 房间名称
     */
    @org.jetbrains.annotations.NotNull()
    public java.lang.String roomName;
    /**
     * 房间id
     */
    @org.jetbrains.annotations.NotNull()
    public java.lang.String posId;
    /**
     * 房间位置
     */
    public int pos;
    /**
     * 是否为推荐数据
     */
    public boolean isRecommend;
    /**
     * 背景图
     */
    @org.jetbrains.annotations.NotNull()
    public java.lang.String background;
    /**
     * 是否选中
     */
    public boolean isSelect;
    
    /**
     * The non-null annotations are not checked at run time, so nothing here stops a null string
     * from being stored.
     */
    public SelectRoomBean(@org.jetbrains.annotations.NotNull()
    java.lang.String roomName, @org.jetbrains.annotations.NotNull()
    java.lang.String posId, int pos, boolean isRecommend, @org.jetbrains.annotations.NotNull()
    java.lang.String background, boolean isSelect) {
        super();
        this.roomName = roomName;
        this.posId = posId;
        this.pos = pos;
        this.isRecommend = isRecommend;
        this.background = background;
        this.isSelect = isSelect;
    }
    
    /**
     * Delegates with "", "", -1, false, "", false. A position of -1 lies outside any list index.
     */
    public SelectRoomBean() {
        this("", "", -1, false, "", false);
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getRoomName() {
        return roomName;
    }
    
    public final void setRoomName(@org.jetbrains.annotations.NotNull()
    java.lang.String p0) {
        this.roomName = p0;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getPosId() {
        return posId;
    }
    
    public final void setPosId(@org.jetbrains.annotations.NotNull()
    java.lang.String p0) {
        this.posId = p0;
    }
    
    public final int getPos() {
        return pos;
    }
    
    public final void setPos(int p0) {
        this.pos = p0;
    }
    
    /**
     * Returns the recommend flag. The field name is used for it, so Java callers see isRecommend()
     * rather than getRecommend().
     */
    public final boolean isRecommend() {
        return isRecommend;
    }
    
    public final void setRecommend(boolean p0) {
        this.isRecommend = p0;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getBackground() {
        return background;
    }
    
    public final void setBackground(@org.jetbrains.annotations.NotNull()
    java.lang.String p0) {
        this.background = p0;
    }
    
    public final boolean isSelect() {
        return isSelect;
    }
    
    /**
     * The selected flag takes part in equals and hashCode, so toggling it makes the bean unequal
     * to an unselected copy of the same room.
     */
    public final void setSelect(boolean p0) {
        this.isSelect = p0;
    }
    
    /**
     * The component accessors return the fields in constructor order, from roomName to isSelect.
     */
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String component1() {
        return roomName;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String component2() {
        return posId;
    }
    
    public final int component3() {
        return pos;
    }
    
    public final boolean component4() {
        return isRecommend;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String component5() {
        return background;
    }
    
    public final boolean component6() {
        return isSelect;
    }
    
    /**
     * All six values must be passed in. Strings are immutable, so the new bean shares nothing
     * mutable with this one.
     */
    @org.jetbrains.annotations.NotNull()
    public final app.device.adddevice.category.SelectRoomBean copy(@org.jetbrains.annotations.NotNull()
    java.lang.String roomName, @org.jetbrains.annotations.NotNull()
    java.lang.String posId, int pos, boolean isRecommend, @org.jetbrains.annotations.NotNull()
    java.lang.String background, boolean isSelect) {
        return new app.device.adddevice.category.SelectRoomBean(roomName, posId, pos, isRecommend, background, isSelect);
    }
    
    @java.lang.Override()
    public boolean equals(@org.jetbrains.annotations.Nullable()
    java.lang.Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof app.device.adddevice.category.SelectRoomBean) {
            app.device.adddevice.category.SelectRoomBean bean = (app.device.adddevice.category.SelectRoomBean) other;
            // All six fields must match. Two beans for the same room id differ if any flag, name
            // or background differs.
            return java.util.Objects.equals(roomName, bean.roomName) && java.util.Objects.equals(posId, bean.posId)
                    && pos == bean.pos && isRecommend == bean.isRecommend
                    && java.util.Objects.equals(background, bean.background) && isSelect == bean.isSelect;
        }
        return false;
    }
    
    @java.lang.Override()
    public int hashCode() {
        // For a default bean, the empty strings hash to 0, so the steps give 0, then
        // (0*31-1)*31=-31, then -961, then -29791. Adding 0 for the false select flag leaves
        // -29791.
        int result = (roomName != null ? roomName.hashCode() : 0) * 31;
        result = ((result + (posId != null ? posId.hashCode() : 0)) * 31 + Integer.hashCode(pos)) * 31;
        result = (result + (isRecommend ? 1 : 0)) * 31;
        result = (result + (background != null ? background.hashCode() : 0)) * 31;
        return result + (isSelect ? 1 : 0);
    }
    
    @org.jetbrains.annotations.NotNull()
    @java.lang.Override()
    public java.lang.String toString() {
        // Prints every field in constructor order.
        return "SelectRoomBean(roomName=" + roomName + ", posId=" + posId + ", pos=" + pos + ", isRecommend="
                + isRecommend + ", background=" + background + ", isSelect=" + isSelect + ")";
    }
}
