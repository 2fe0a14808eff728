/*
 * A generic list-row model holding a title, an optional title string resource, an icon resource,
 * sub text, a count, an enabled flag and the backing entity. The static factories build rows for
 * homes, rooms and panels. RightMoreAdapter in this document reads a non-zero title resource as
 * the sign that the row is a home row with extra share information.
 */
package n.v.c.b0.item;

import com.evririo.aqara.R;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.PanelEntity;
import com.evririo.aqara.service.bean.RoomsEntity;

public class ItemModel<T> {

    public String title;
    public int titleResId;
    public int iconResId;
    public String subText;
    public T entity;
    /**
     * Rows start enabled; only setEnabled changes this.
     */
    public boolean enabled = true;
    public int count;
    /**
     * The chainable setters return the raw ItemModel type, so a chain that starts from a typed
     * ItemModel<T> loses its type argument after the first call.
     */
    public ItemModel setTitle(String title) {
        this.title = title;
        return this;
    }
    public ItemModel setSubText(String subText) {
        this.subText = subText;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public String getSubText() {
        return subText;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ItemModel setIconResId(int iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    public int getIconResId() {
        return iconResId;
    }

    public ItemModel setTitleResId(int titleResId) {
        this.titleResId = titleResId;
        return this;
    }

    /**
     * The room count is stored as text in the sub text, and the title resource is set.
     * RightMoreAdapter formats that sub text into the resource and casts the entity to HomeEntity,
     * so only home rows should carry a non-zero title resource.
     */
    public static ItemModel fromHome(HomeEntity homeEntity) {
        return new ItemModel().setEntity(homeEntity)
                .setTitle(homeEntity.getHomeName())
                .setIconResId(R.drawable.filtrate_home)
                .setSubText(String.valueOf(homeEntity.getRoomCount()))
                .setTitleResId(R.string.position_manage_home_sub);
    }

    public ItemModel setCount(int count) {
        this.count = count;
        return this;
    }

    /**
     * Room and panel rows leave titleResId at 0, so the adapter shows them as a title only and
     * hides the sub info, member count and role icon.
     */
    public static ItemModel fromRoom(RoomsEntity roomsEntity) {
        return new ItemModel().setEntity(roomsEntity)
                .setTitle(roomsEntity.getRoomName())
                .setIconResId(R.drawable.filtrate_room);
    }

    public static ItemModel fromPanel(PanelEntity panelEntity) {
        return new ItemModel().setEntity(panelEntity)
                .setTitle(panelEntity.getName())
                .setIconResId(R.drawable.filtrate_collect);
    }

    public T getEntity() {
        return entity;
    }

    public ItemModel<T> setEntity(T entity) {
        this.entity = entity;
        return this;
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
