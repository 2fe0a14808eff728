/*
 * Holds the data of one step node: an id, a total and a count, a key, the matched, mismatched and
 * cursor values, a controller id and a protocol flag. The three Integer fields start at -1 and are
 * boxed, so a caller or deserializer can pass null. The getter and setters treat that null in
 * different ways, as noted on each.
 */
package com.evririo.aqara.device.meldador.bean;

import androidx.annotation.Keep;

@Keep
public class MatchStepNode {

    public int id;
    public int total;
    public MatchStepKey key;
    public Integer matched = -1;
    public Integer mismatched = -1;
    /**
     * Starts at -1 like matched and mismatched, but setCursor stores a null argument as given.
     */
    public Integer cursor = -1;
    public int count;
    public String controller_id;
    public boolean isProtocol;

    public String getController_id() {
        return controller_id;
    }

    public int getCount() {
        return count;
    }

    /**
     * A null cursor reads as 0, so callers always get a non-null value. A cursor that was never
     * set still reads as -1.
     */
    public Integer getCursor() {
        if (cursor == null) return 0;
        return cursor;
    }

    public int getId() {
        return id;
    }

    public MatchStepKey getKey() {
        return key;
    }

    public Integer getMatched() {
        return matched;
    }

    public Integer getMismatched() {
        return mismatched;
    }

    public int getTotal() {
        return total;
    }

    public boolean isProtocol() {
        return isProtocol;
    }

    public void setController_id(String controller_id) {
        this.controller_id = controller_id;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCursor(Integer cursor) {
        this.cursor = cursor;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKey(MatchStepKey key) {
        this.key = key;
    }

    /**
     * A null argument is ignored and the old value kept, so passing null can never clear matched.
     * setMismatched below follows the same rule.
     */
    public void setMatched(Integer matched) {
        if (matched != null)
            this.matched = matched;
    }

    public void setMismatched(Integer mismatched) {
        if (mismatched != null)
            this.mismatched = mismatched;
    }

    public void setProtocol(boolean protocol) {
        isProtocol = protocol;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * This overload always stores the value. Java picks it over the Integer overload for a
     * primitive argument, so only boxed calls reach the null check.
     */
    public void setMatched(int matched) {
        this.matched = matched;
    }

    public void setMismatched(int mismatched) {
        this.mismatched = mismatched;
    }
}
