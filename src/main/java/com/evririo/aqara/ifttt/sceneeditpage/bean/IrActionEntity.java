/*
 * Gives IR actions value equality: two objects of exactly this class are equal when both have at
 * least one param and their first params hold equal, non-null origin values. All other fields are
 * ignored.
 */
package com.evririo.aqara.ifttt.sceneeditpage.bean;

import androidx.annotation.Nullable;

//判断红外按钮是否和之前的一样
public class IrActionEntity extends ActionEntity{
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || IrActionEntity.class != obj.getClass()) {
            return false;
        }
        IrActionEntity r = (IrActionEntity) obj;
        // Two distinct entities whose first origin values are both null, or that have no params,
        // are not equal, even though their hash codes match.
        if (getParams() != null && r.getParams() != null
                && getParams().size() > 0 && r.getParams().size() > 0
                && getParams().get(0).getOriginValue() != null
                && getParams().get(0).getOriginValue().equals(r.getParams().get(0).getOriginValue())) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash uses the first param's origin value, the same field that equals compares.
        int result = 17;
        if (getParams() != null && getParams().size() > 0) {
            if (getParams().get(0).getOriginValue() != null) {
                result = 31 * result + getParams().get(0).getOriginValue().hashCode();
            }
        }
        return result;
    }
}
