package app.device.adddevice.category;

/**
 * Holds a list of room beans together with a recommend flag, a position and an offset. equals,
 * hashCode, toString and copy are all based on these values. The fields are public and can also be
 * changed through the setters. Changing a field while the bean sits in a hash-based collection
 * leaves it filed under its old hash.
 */
public final class RoomListBean {
    /**
     * 数据源
     */
    @org.jetbrains.annotations.NotNull()
    public java.util.List<app.device.adddevice.category.SelectRoomBean> modelList;
    /**
     * 是否包含推荐数据
     */
    public boolean recommend;
    /**
     * Stored, compared and hashed, but not interpreted in this class.
     */
    public int position;
    /**
     * Stored, compared and hashed, but not interpreted in this class.
     */
    public int offset;
    
    public RoomListBean(@org.jetbrains.annotations.NotNull()
    java.util.List<app.device.adddevice.category.SelectRoomBean> modelList, boolean recommend, int position, int offset) {
        super();
        this.modelList = modelList;
        this.recommend = recommend;
        this.position = position;
        this.offset = offset;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.util.List<app.device.adddevice.category.SelectRoomBean> getModelList() {
        return modelList;
    }
    
    public final void setModelList(@org.jetbrains.annotations.NotNull()
    java.util.List<app.device.adddevice.category.SelectRoomBean> p0) {
        this.modelList = p0;
    }
    
    public final boolean isRecommend() {
        return recommend;
    }
    
    public final void setRecommend(boolean p0) {
        this.recommend = p0;
    }
    
    public final int getPosition() {
        return position;
    }
    
    public final void setPosition(int p0) {
        this.position = p0;
    }
    
    public final int getOffset() {
        return offset;
    }
    
    public final void setOffset(int p0) {
        this.offset = p0;
    }
    
    /**
     * The component accessors return the fields in constructor order: list, recommend, position,
     * offset.
     */
    @org.jetbrains.annotations.NotNull()
    public final java.util.List<app.device.adddevice.category.SelectRoomBean> component1() {
        return modelList;
    }
    
    public final boolean component2() {
        return recommend;
    }
    
    public final int component3() {
        return position;
    }
    
    public final int component4() {
        return offset;
    }
    
    /**
     * Every value must be passed in, and the list goes into the new bean by reference, so both
     * beans share one list.
     */
    @org.jetbrains.annotations.NotNull()
    public final app.device.adddevice.category.RoomListBean copy(@org.jetbrains.annotations.NotNull()
    java.util.List<app.device.adddevice.category.SelectRoomBean> modelList, boolean recommend, int position, int offset) {
        return new app.device.adddevice.category.RoomListBean(modelList, recommend, position, offset);
    }
    
    @java.lang.Override()
    public boolean equals(@org.jetbrains.annotations.Nullable()
    java.lang.Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof app.device.adddevice.category.RoomListBean) {
            app.device.adddevice.category.RoomListBean bean = (app.device.adddevice.category.RoomListBean) other;
            // Objects.equals compares the lists element by element, so two beans holding distinct
            // lists with equal contents are equal.
            return java.util.Objects.equals(modelList, bean.modelList) && recommend == bean.recommend
                    && position == bean.position && offset == bean.offset;
        }
        return false;
    }
    
    @java.lang.Override()
    public int hashCode() {
        // For an empty list (hash 1), recommend true, position 2 and offset 5: 1*31=31, then
        // (31+1)*31+2=994, then 994*31=30814, and adding 5 gives 30819.
        int result = (modelList != null ? modelList.hashCode() : 0) * 31;
        result = ((result + (recommend ? 1 : 0)) * 31 + Integer.hashCode(position)) * 31;
        return result + Integer.hashCode(offset);
    }
    
    @org.jetbrains.annotations.NotNull()
    @java.lang.Override()
    public java.lang.String toString() {
        // The recommend flag is printed under the label isRecommend.
        return "RoomListBean(modelList=" + modelList + ", isRecommend=" + recommend + ", position=" + position
                + ", offset=" + offset + ")";
    }
}
