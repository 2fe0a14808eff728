/*
 * Base bean holding only a download URL, exposed to subclasses through a public field and
 * accessors.
 */
package com.evririo.aqara.user.bean;

import androidx.annotation.Keep;

@Keep
public class ThemeBaseData {

    public String downLoadURL;

    public String getDownLoadURL() {
        return downLoadURL;
    }

    public void setDownLoadURL(String downLoadURL) {
        this.downLoadURL = downLoadURL;
    }
}
