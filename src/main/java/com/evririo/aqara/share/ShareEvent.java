/*
 * Share request data parsed from JSON in ShareService. It holds the registration flag, the user
 * name, the receiver email, and two flags that allow the email and SMS targets, both true unless
 * set otherwise. @Keep stops code shrinking from removing or renaming its fields.
 */
package com.evririo.aqara.share;

import androidx.annotation.Keep;

@Keep
public class ShareEvent {

    public boolean isReg;
    /**
     * Checked together with email availability; only in the China test environment branch.
     */
    public boolean hasEmail=true;
    /**
     * Adds SMS without any availability check.
     */
    public boolean hasPhoneNum=true;
    public String userName;
    public String receiverEmail;

    public String getReceiverEmail() {
        return receiverEmail;
    }

    public String getUserName() {
        return userName;
    }

    public boolean hasEmail() {
        return hasEmail;
    }

    public boolean hasPhoneNum() {
        return hasPhoneNum;
    }

    public boolean isReg() {
        return isReg;
    }

    public void setHasEmail(boolean hasEmail) {
        this.hasEmail = hasEmail;
    }

    public void setHasPhoneNum(boolean hasPhoneNum) {
        this.hasPhoneNum = hasPhoneNum;
    }

    public void setReceiverEmail(String receiverEmail) {
        this.receiverEmail = receiverEmail;
    }

    public void setReg(boolean reg) {
        isReg = reg;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
