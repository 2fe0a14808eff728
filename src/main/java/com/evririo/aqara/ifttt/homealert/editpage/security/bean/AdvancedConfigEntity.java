/*
 * Holds a linkage's advanced settings and carries them across Android Parcels. The settings are
 * three condition groups and a linkage id. Each nested bean pairs an int relation with a list of
 * TriggerEntity and parcels itself the same way, so the outer class writes and reads each group as
 * a whole Parcelable. Writes and reads follow one fixed field order that both sides must keep in
 * step. Any of the groups may be null, but each group's list is a non-null ArrayList after
 * unparceling.
 */
package com.evririo.aqara.ifttt.homealert.editpage.security.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;

import java.util.ArrayList;
import java.util.List;

public class AdvancedConfigEntity implements Parcelable {

    /**
     * A condition group may be left null: writeParcelable writes a null marker, and readParcelable
     * then returns null, so callers must check a group before using its content.
     */
    public EnableConditionsBean enableConditions;
    public DisableConditionsBean disableConditions;
    public String linkageId;

    public ToggleConditionsBean toggleConditions;


    public DisableConditionsBean getDisableConditions() {
        return disableConditions;
    }

    public EnableConditionsBean getEnableConditions() {
        return enableConditions;
    }

    public String getLinkageId() {
        return linkageId;
    }

    public ToggleConditionsBean getToggleConditions() {
        return toggleConditions;
    }

    public void setDisableConditions(DisableConditionsBean disableConditions) {
        this.disableConditions = disableConditions;
    }

    public void setEnableConditions(EnableConditionsBean enableConditions) {
        this.enableConditions = enableConditions;
    }

    public void setLinkageId(String linkageId) {
        this.linkageId = linkageId;
    }

    public void setToggleConditions(ToggleConditionsBean toggleConditions) {
        this.toggleConditions = toggleConditions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is enable, disable, linkage id, toggle, and it must match the reads in the
     * Parcel constructor exactly. If two writes were swapped, each read would consume the other
     * field's bytes, for example reading a string where a Parcelable was written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.enableConditions, flags);
        dest.writeParcelable(this.disableConditions, flags);
        dest.writeString(this.linkageId);
        dest.writeParcelable(this.toggleConditions, flags);
    }

    /**
     * Leaves every field null so the object can be built in code and filled through the setters.
     */
    public AdvancedConfigEntity() {
    }

    public AdvancedConfigEntity(Parcel in) {
        // Each nested type's own class loader is passed so the Parcel can resolve the written
        // class name and rebuild the bean through its CREATOR.
        this.enableConditions = in.readParcelable(EnableConditionsBean.class.getClassLoader());
        this.disableConditions = in.readParcelable(DisableConditionsBean.class.getClassLoader());
        this.linkageId = in.readString();
        this.toggleConditions = in.readParcelable(ToggleConditionsBean.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name when unparceling an AdvancedConfigEntity,
     * including when it is nested inside another Parcelable.
     */
    public static final Parcelable.Creator<AdvancedConfigEntity> CREATOR = new Parcelable.Creator<AdvancedConfigEntity>() {
        @Override
        public AdvancedConfigEntity createFromParcel(Parcel source) {
            return new AdvancedConfigEntity(source);
        }

        @Override
        public AdvancedConfigEntity[] newArray(int size) {
            return new AdvancedConfigEntity[size];
        }
    };

    /**
     * The enable condition group keeps relation as a raw int and content as TriggerEntity items.
     * The disable and toggle beans below have the same fields and the same parcel layout.
     */
    public static class EnableConditionsBean implements Parcelable {
        public int relation;
        public List<TriggerEntity> content;

        public List<TriggerEntity> getContent() {
            return content;
        }

        public int getRelation() {
            return relation;
        }

        public void setContent(List<TriggerEntity> content) {
            this.content = content;
        }

        public void setRelation(int relation) {
            this.relation = relation;
        }

        /**
         * The relation int is written first and the list second, and the Parcel constructor reads
         * them in that order. writeList tags each element with its type, and readList depends on
         * those tags.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.relation);
            dest.writeList(this.content);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public EnableConditionsBean() {
        }

        public EnableConditionsBean(Parcel in) {
            this.relation = in.readInt();
            // The list is created before readList fills it, so content is a non-null ArrayList
            // after unparceling, even when no items were written.
            this.content = new ArrayList<>();
            in.readList(this.content, TriggerEntity.class.getClassLoader());
        }

        public static final Parcelable.Creator<EnableConditionsBean> CREATOR = new Parcelable.Creator<EnableConditionsBean>() {
            @Override
            public EnableConditionsBean createFromParcel(Parcel source) {
                return new EnableConditionsBean(source);
            }

            @Override
            public EnableConditionsBean[] newArray(int size) {
                return new EnableConditionsBean[size];
            }
        };
    }

    /**
     * The disable condition group has the same layout and parcel order as EnableConditionsBean:
     * the relation int, then the content list.
     */
    public static class DisableConditionsBean implements Parcelable {
        public int relation;
        public List<TriggerEntity> content;

        public List<TriggerEntity> getContent() {
            return content;
        }

        public int getRelation() {
            return relation;
        }

        public void setContent(List<TriggerEntity> content) {
            this.content = content;
        }

        public void setRelation(int relation) {
            this.relation = relation;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.relation);
            dest.writeList(this.content);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public DisableConditionsBean() {
        }

        /**
         * Reads mirror writeToParcel: the int first, then the list, into a freshly created
         * ArrayList.
         */
        public DisableConditionsBean(Parcel in) {
            this.relation = in.readInt();
            this.content = new ArrayList<>();
            in.readList(this.content, TriggerEntity.class.getClassLoader());
        }

        public static final Parcelable.Creator<DisableConditionsBean> CREATOR = new Parcelable.Creator<DisableConditionsBean>() {
            @Override
            public DisableConditionsBean createFromParcel(Parcel source) {
                return new DisableConditionsBean(source);
            }

            @Override
            public DisableConditionsBean[] newArray(int size) {
                return new DisableConditionsBean[size];
            }
        };
    }

    /**
     * The toggle condition group uses the same int-then-list parcel order as the other two groups.
     */
    public static class ToggleConditionsBean implements Parcelable {
        public int relation;
        public List<TriggerEntity> content;

        public List<TriggerEntity> getContent() {
            return content;
        }

        public int getRelation() {
            return relation;
        }

        public void setContent(List<TriggerEntity> content) {
            this.content = content;
        }

        public void setRelation(int relation) {
            this.relation = relation;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.relation);
            dest.writeList(this.content);
        }

        public ToggleConditionsBean() {
        }

        /**
         * content is preallocated as in the sibling beans, so it is never null after this
         * constructor runs.
         */
        public ToggleConditionsBean(Parcel in) {
            this.relation = in.readInt();
            this.content = new ArrayList<>();
            in.readList(this.content, TriggerEntity.class.getClassLoader());
        }

        public static final Parcelable.Creator<ToggleConditionsBean> CREATOR = new Parcelable.Creator<ToggleConditionsBean>() {
            @Override
            public ToggleConditionsBean createFromParcel(Parcel source) {
                return new ToggleConditionsBean(source);
            }

            @Override
            public ToggleConditionsBean[] newArray(int size) {
                return new ToggleConditionsBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

    }
}
