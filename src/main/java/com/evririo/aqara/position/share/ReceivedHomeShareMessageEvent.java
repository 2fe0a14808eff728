/*
 * Data holder for a position id, share id, user id and integer state, with a getter and setter for
 * each; the fields are also public, so callers can skip the accessors.
 */
package com.evririo.aqara.position.share;

import androidx.annotation.Keep;

@Keep
public class ReceivedHomeShareMessageEvent {

    public String positionId;
    public String shareId;
    public String userId;
    /**
     * state is 0 until set, because int fields default to zero.
     */
    public int state;

    public String getPositionId() {
        return positionId;
    }

    public String getShareId() {
        return shareId;
    }

    public int getState() {
        return state;
    }

    public String getUserId() {
        return userId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
