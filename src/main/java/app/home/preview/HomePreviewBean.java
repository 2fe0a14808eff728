/*
 * Holds one home overview card: a category key, a count, an icon resource, display texts, a map of
 * widget lists and a sort index. Callers set the key and the count, then call applyPreviewStyle.
 * For known keys it picks the icon, index and usage text, and it formats the count into
 * preview_desc and title. The other members follow the Kotlin data-class shape: a bit-mask
 * constructor and copy$default fill in defaults or the source bean's values, copy builds a new
 * bean, componentN returns fields in constructor order, and equals, hashCode and toString cover
 * all nine fields.
 */
package app.home.preview;

import android.content.Context;

import com.evririo.aqara.R;
import com.evririo.aqara.main.bean.MainPageWidgetBean;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.core.common.base.context.AppContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class HomePreviewBean {
    /**
     * Matched exactly and case-sensitively by applyPreviewStyle; a null or unknown key leaves the
     * styling fields as they were.
     */
    @Nullable
    public String key;
    /**
     * Sort position chosen by applyPreviewStyle, from 0 for Alarming up to 9 for Outlet;
     * Thermostat and Air_Conditioner both get 4.
     */
    public  int index;
    /**
     * Count shown on the card; applyPreviewStyle reads it when formatting, so set it first or the
     * text shows the previous count.
     */
    public int preview_size;
    /**
     * Drawable resource id, or 0 when the bean is built with the no-argument constructor.
     */
    @Nullable
    public Integer preview_icon;
    @Nullable
    public String desc;
    @Nullable
    public String title;
    @Nullable
    public String useDesc;
    /**
     * Typed with a wildcard so maps of List subtypes can be stored; getDataAsMap and component7
     * hand it back under the plain List type.
     */
    @Nullable
    public Map<String, ? extends List<MainPageWidgetBean>> data;
    @Nullable
    public String preview_desc;

    public final int getPreviewSize() {
        return this.preview_size;
    }

    public final void setPreviewSize(int previewSize) {
        this.preview_size = previewSize;
    }

    public final void setPreviewIcon(@Nullable Integer previewIcon) {
        this.preview_icon = previewIcon;
    }

    @Nullable
    public final String getPreviewDesc() {
        return this.preview_desc;
    }

    public final void setPreviewDesc(@Nullable String previewDesc) {
        this.preview_desc = previewDesc;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }

    @Nullable
    public final String getUseDesc() {
        return this.useDesc;
    }

    public final void setUseDesc(@Nullable String useDesc) {
        this.useDesc = useDesc;
    }

    @Nullable
    public final Map<String,List<MainPageWidgetBean>> getDataAsMap() {
        // The double cast through a raw Map is unchecked; it returns the stored map object itself,
        // so changes made through it change this bean.
        return (Map<String, List<MainPageWidgetBean>>) (Map) this.data;
    }

    @Nullable
    public final String getDesc() {
        return this.desc;
    }

    public final int getIndex() {
        return this.index;
    }

    @Nullable
    public final String getKey() {
        return this.key;
    }

    @Nullable
    public final Integer getPreviewIcon() {
        return this.preview_icon;
    }

    public final void setDesc(@Nullable String desc) {
        this.desc = desc;
    }

    public final void setKey(@Nullable String key) {
        this.key = key;
    }

    public final void setData(@Nullable Map<String, ? extends List<MainPageWidgetBean>> data) {
        this.data = data;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    // Sets icon, index and description for a known key; the quantity text becomes preview_desc and title.
    public final void applyPreviewStyle(@NotNull Context context) {
        // Example: key "Fan" with preview_size 3 sets index 5 and the fan icon and usage text, and
        // both preview_desc and title become the fan quantity text with "3" filled in. The usage
        // text comes from AppContext, not from the context passed in.
        String quantity = null;
        String currentKey = this.key;
        // A null key skips the switch, so quantity stays null and no text is written.
        if (currentKey != null) {
            switch (currentKey) {
                case "Outlet":
                    quantity =   context.getString(R.string.overview_socket_quantity);
                    useDesc = AppContext.get().getString(R.string.plug_title);
                    preview_icon = R.drawable.ic_preview_plug;
                    index  = 9;
                    break;
                case "Switch":
                    quantity = context.getString(R.string.overview_switch_quantity);
                    this.useDesc = AppContext.get().getString(R.string.common_switch);
                    preview_icon = R.drawable.ic_preview_switch;
                    index  = 8;
                    break;
                // AbnormalDevice and Alarming set no usage text, so useDesc keeps whatever value
                // it had.
                case "AbnormalDevice":
                    quantity =context.getString(R.string.overview_abnormally_quantity);
                    preview_icon = R.drawable.ic_preview_exception;
                    index  = 1;
                    break;
                case "Thermostat":
                    quantity = context.getString(R.string.overview_air_condition_quantity);
                    useDesc = AppContext.get().getString(R.string.air_conditioner);
                    preview_icon = R.drawable.ic_preview_air;
                    index  = 4;
                    break;
                case "Fan":
                    quantity = context.getString(R.string.overview_fan_quantity);
                    useDesc = AppContext.get().getString(R.string.device_ir_fan);
                    preview_icon = R.drawable.ic_preview_fan;
                    index  = 5;
                    break;
                case "Alarming":
                    quantity = context.getString(R.string.overview_alarm_quantity);
                    preview_icon = R.drawable.ic_preview_alarm;
                    index  = 0;
                    break;
                case "Light":
                    quantity = context.getString(R.string.overview_light_quantity);
                    useDesc = AppContext.get().getString(R.string.common_light);
                    preview_icon = R.drawable.ic_preview_lamp;
                    index  = 3;
                    break;
                // Air_Conditioner gets the same quantity text, usage text, icon and index as
                // Thermostat, so the two keys look alike on the card.
                case "Air_Conditioner":
                    quantity = context.getString(R.string.overview_air_condition_quantity);
                    useDesc = AppContext.get().getString(R.string.air_conditioner);
                    preview_icon = R.drawable.ic_preview_air;
                    index  = 4;
                    break;
                case "Door_Lock":
                    quantity =  context.getString(R.string.overview_doorlock_quantity);
                    useDesc = "门锁";
                    preview_icon = R.drawable.ic_preview_lock;
                    index  = 2;
                    break;
                case "Contact_Sensor":
                    quantity =  context.getString(R.string.overview_door_window_quantity);
                    useDesc = "门窗";
                    preview_icon = R.drawable.ic_preview_door;
                    index  = 6;
                    break;
                case "Water_Leak_Sensor":
                    quantity =  context.getString(R.string.overview_soaked_quantity);
                    useDesc = "水浸";
                    preview_icon = R.drawable.ic_preview_water;
                    index  = 7;
                    break;
                // Any other key sets nothing here, and the null quantity below also leaves
                // preview_desc and title unchanged.
                default:
                    break;
            }
        }

        String formatted;
        if (quantity != null) {
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            // The count is passed as a String, so the quantity resource must take it with a string
            // conversion such as %s; a %d there would make String.format throw
            // IllegalFormatConversionException. Arrays.copyOf of the one-element array yields the
            // same single argument.
            formatted = String.format(quantity, Arrays.copyOf(new Object[]{String.valueOf(preview_size)}, 1));
            // String.format does not return null, so this Kotlin null check does not fire.
            Intrinsics.checkNotNullExpressionValue(formatted, "java.lang.String.format(format, *args)");
            this.preview_desc = formatted;
            // title is overwritten with the same text, replacing any title set earlier.
            this.title = this.preview_desc;
        }
    }

    public HomePreviewBean() {
        // Mask 511 sets all nine bits, so every argument is replaced by its default: the count,
        // icon and index become 0 and the rest null.
        this(0,  (Integer)(Object)null, (String)(Object)null, (String)(Object)null,  (String)(Object)null,  (String)(Object)null,  (Map)(Object)null,  (String)(Object)null, 0, 511, (DefaultConstructorMarker)null);
    }

    /**
     * Stores each argument as given, with no null checks and no copy of the map.
     */
    public HomePreviewBean( int previewSize, Integer preview_icon,  String key,  String desc, @Nullable String title,
                           @Nullable String useDesc,  Map<String, ? extends List<MainPageWidgetBean>> data,  String previewDesc, int index) {
        super();
        this.preview_size = previewSize;
        this.preview_icon = preview_icon;
        this.key = key;
        this.desc = desc;
        this.title = title;
        this.useDesc = useDesc;
        this.data = data;
        this.preview_desc = previewDesc;
        this.index = index;
    }

    // Uses the default value for each argument whose bit is set in mask.
    public HomePreviewBean(int previewSize, Integer preview_icon,
                           String key,  String desc,
                           @Nullable String title,@Nullable String useDesc,
                           Map data,String previewDesc,int index, int mask,
                           DefaultConstructorMarker marker) {
        // Bits follow parameter order: 1 count, 2 icon, 4 key, 8 desc, 16 title, 32 useDesc, 64
        // data, 128 preview_desc, 256 index. Mask 6, for example, sets the icon to 0 and the key
        // to null and keeps the other arguments.
        this((mask & 1) != 0 ? 0 : previewSize, (mask & 2) != 0 ? (Integer)(Object)0 : preview_icon, (mask & 4) != 0 ? (String)null : key, (mask & 8) != 0 ? (String)null : desc, (mask & 16) != 0 ? (String)null : title,(mask & 32) != 0 ? (String)null : useDesc, (mask & 64) != 0 ? (Map)null : data,(mask & 128) != 0 ? null : previewDesc, (mask & 256) != 0 ? 0 : index);
    }

    // Copies bean, keeping its value for each argument whose bit is set in mask.
    public static  HomePreviewBean copy$default(HomePreviewBean bean, int previewSize, Integer preview_icon, String key,
                                                String desc,String title,String useDesc,Map data, String previewDesc, int index,
                                                int mask, Object marker) {
        // A set bit keeps the bean's field instead of the argument, using the same bit order as
        // the mask constructor. Mask 510 keeps everything but the count, so the result equals bean
        // with only preview_size changed. The marker is not read.
        if ((mask & 1) != 0) {
            previewSize = bean.preview_size;
        }

        if ((mask & 2) != 0) {
            preview_icon = bean.preview_icon;
        }

        if ((mask & 4) != 0) {
            key = bean.key;
        }

        if ((mask & 8) != 0) {
            desc = bean.desc;
        }

        if ((mask & 16) != 0) {
            title = bean.title;
        }
        if ((mask & 32) != 0) {
            useDesc = bean.useDesc;
        }
        if ((mask & 64) != 0) {
            data = bean.data;
        }

        if ((mask & 128) != 0) {
            previewDesc = bean.preview_desc;
        }

        if ((mask & 256) != 0) {
            index = bean.index;
        }
        // The new bean shares the data map object with the source, since copy passes the reference
        // along.
        return bean.copy(previewSize, preview_icon, key, desc, title,useDesc, data, previewDesc, index);
    }

@NotNull
public final HomePreviewBean copy(int previewSize, @Nullable Integer previewIcon, @Nullable String key,
                                  @Nullable String desc, @Nullable String title, @Nullable String useDesc,
                                  @Nullable Map<String, ? extends List<MainPageWidgetBean>> data, @Nullable String previewDesc, int index) {
    return new HomePreviewBean(previewSize, previewIcon, key, desc, title,useDesc, data, previewDesc, index);
}

    /**
     * component1 to component9 return the fields in constructor parameter order, from preview_size
     * to index, for Kotlin destructuring.
     */
    public final int component1() {
        return this.preview_size;
    }

    @Nullable
    public final Integer component2() {
        return this.preview_icon;
    }

    @Nullable
    public final String component3() {
        return this.key;
    }

    @Nullable
    public final String component4() {
        return this.desc;
    }

    @Nullable
    public final String component5() {
        return this.title;
    }

    @Nullable
    public final String component6() {
        return this.useDesc;
    }

    @Nullable
    public final Map<String, List<MainPageWidgetBean>> component7() {
        return (Map<String, List<MainPageWidgetBean>>) (Map) this.data;
    }

    @Nullable
    public final String component8() {
        return this.preview_desc;
    }

    public final int component9() {
        return this.index;
    }

    @Override
    @NotNull
    public String toString() {
        return "HomePreviewBean(preview_size=" + this.preview_size + ", preview_icon=" + this.preview_icon +
                ", key=" + this.key + ", desc=" + this.desc + ", title=" + this.title +
      ", useDesc=" + this.useDesc + ", data=" + this.data + ", preview_desc=" + this.preview_desc + ", index=" + this.index + ")";
    }

    @Override
    public int hashCode() {
    // Folds the nine fields in the order equals compares them, multiplying by 31 between steps and
    // counting a null field as 0. Equal beans therefore get equal hashes, and a bean whose fields
    // are all null or 0 hashes to 0.
    int result = Integer.hashCode(this.preview_size);
        Integer icon = this.preview_icon;
        result = result * 31 + (icon != null ? ((Object)icon).hashCode() : 0);
        String text = this.key;
        result = (result * 31 + (text != null ? ((Object)text).hashCode() : 0)) * 31;
        text = this.desc;
        result = (result + (text != null ? ((Object)text).hashCode() : 0)) * 31;
        text = this.title;
        result = (result + (text != null ? ((Object)text).hashCode() : 0)) * 31;
        text = this.useDesc;
        result = (result + (text != null ? ((Object)text).hashCode() : 0)) * 31;
        Map<String, ? extends List<MainPageWidgetBean>> map = this.data;
        result = (result + (map != null ? ((Object)map).hashCode() : 0)) * 31;
        text = this.preview_desc;
        result = (result + (text != null ? ((Object)text).hashCode() : 0)) * 31;
        result += Integer.hashCode(this.index);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Returns true at once for the same object; a null or non-HomePreviewBean argument fails
        // the instanceof test and yields false.
        if (this != other) {
            if (other instanceof HomePreviewBean) {
                HomePreviewBean bean = (HomePreviewBean)other;
                // Intrinsics.areEqual treats two nulls as equal and otherwise uses equals, so the
                // data maps are compared by content.
                if (this.preview_size == bean.preview_size && Intrinsics.areEqual(this.preview_icon, bean.preview_icon)
                        && Intrinsics.areEqual(this.key, bean.key) && Intrinsics.areEqual(this.desc, bean.desc)
                 && Intrinsics.areEqual(this.title, bean.title) && Intrinsics.areEqual(this.useDesc, bean.useDesc)
                    && Intrinsics.areEqual(this.data, bean.data)
                        && Intrinsics.areEqual(this.preview_desc, bean.preview_desc)
                        && this.index == bean.index) {
                    return true;
                }

                return false;
            }

            return false;
        }

        return true;
    }
}
