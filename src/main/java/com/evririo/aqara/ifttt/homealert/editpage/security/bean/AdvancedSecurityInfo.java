/*
 * Carries the security trigger settings for one position and linkage through Android Parcels. The
 * top level holds two string ids and a list of TriggerListBean. Each TriggerListBean wraps a tag
 * and a ConditionsBean, which holds a string relation and a list of TriggerEntity. Each class
 * writes its fields in one order and reads them back in the same order in its Parcel constructor,
 * so any change to one side must be made to the other.
 */
package com.evririo.aqara.ifttt.homealert.editpage.security.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;

import java.util.ArrayList;
import java.util.List;

public class AdvancedSecurityInfo implements Parcelable {

    public String positionId;
    public String linkageId;
    public List<TriggerListBean> triggerList;

    public String getLinkageId() {
        return linkageId;
    }

    public String getPositionId() {
        return positionId;
    }

    public List<TriggerListBean> getTriggerList() {
        return triggerList;
    }

    public void setLinkageId(String linkageId) {
        this.linkageId = linkageId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setTriggerList(List<TriggerListBean> triggerList) {
        this.triggerList = triggerList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is positionId, linkageId, then the trigger list, and the Parcel constructor reads
     * in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.positionId);
        dest.writeString(this.linkageId);
        dest.writeList(this.triggerList);
    }

    public AdvancedSecurityInfo() {
    }

    public AdvancedSecurityInfo(Parcel in) {
        this.positionId = in.readString();
        this.linkageId = in.readString();
        // Preallocating the list means triggerList is non-null after unparceling, even with zero
        // entries. The elements are resolved through TriggerListBean's class loader.
        this.triggerList = new ArrayList<TriggerListBean>();
        in.readList(this.triggerList, TriggerListBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<AdvancedSecurityInfo> CREATOR = new Parcelable.Creator<AdvancedSecurityInfo>() {
        @Override
        public AdvancedSecurityInfo createFromParcel(Parcel source) {
            return new AdvancedSecurityInfo(source);
        }

        @Override
        public AdvancedSecurityInfo[] newArray(int size) {
            return new AdvancedSecurityInfo[size];
        }
    };

    /**
     * Represents one tagged trigger entry. conditions goes through writeParcelable, so it may be
     * null and is read back with ConditionsBean's class loader.
     */
    public static class TriggerListBean implements Parcelable {

        public ConditionsBean conditions;
        public String tag;

        public ConditionsBean getConditions() {
            return conditions;
        }

        public String getTag() {
            return tag;
        }

        public void setConditions(ConditionsBean conditions) {
            this.conditions = conditions;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * conditions is written before tag, and the constructor reads them in that order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.conditions, flags);
            dest.writeString(this.tag);
        }

        public TriggerListBean() {
        }

        public TriggerListBean(Parcel in) {
            this.conditions = in.readParcelable(ConditionsBean.class.getClassLoader());
            this.tag = in.readString();
        }

        public static final Parcelable.Creator<TriggerListBean> CREATOR = new Parcelable.Creator<TriggerListBean>() {
            @Override
            public TriggerListBean createFromParcel(Parcel source) {
                return new TriggerListBean(source);
            }

            @Override
            public TriggerListBean[] newArray(int size) {
                return new TriggerListBean[size];
            }
        };

        /**
         * Unlike the int relation in AdvancedConfigEntity's condition beans, relation here is a
         * String, and content is parceled as a typed list.
         */
        public static class ConditionsBean implements Parcelable {

            public String relation;
            public List<TriggerEntity> content;

            public List<TriggerEntity> getContent() {
                return content;
            }

            public String getRelation() {
                return relation;
            }

            public void setContent(List<TriggerEntity> content) {
                this.content = content;
            }

            public void setRelation(String relation) {
                this.relation = relation;
            }


            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * writeTypedList writes no per-item class name, so the reader must name the element
             * type. The constructor does this with TriggerEntity.CREATOR.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.relation);
                dest.writeTypedList(this.content);
            }

            public ConditionsBean() {
            }

            /**
             * createTypedArrayList builds a new list from the parcel, so content is not
             * preallocated here as it is in the other beans. A list written as null comes back
             * null.
             */
            public ConditionsBean(Parcel in) {
                this.relation = in.readString();
                this.content = in.createTypedArrayList(TriggerEntity.CREATOR);
            }

            public static final Parcelable.Creator<ConditionsBean> CREATOR = new Parcelable.Creator<ConditionsBean>() {
                @Override
                public ConditionsBean createFromParcel(Parcel source) {
                    return new ConditionsBean(source);
                }

                @Override
                public ConditionsBean[] newArray(int size) {
                    return new ConditionsBean[size];
                }
            };
        }
    }
}
