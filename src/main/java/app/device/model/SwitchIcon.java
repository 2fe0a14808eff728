/*
 * Bean mapped by fastjson, holding a key and a default value that both start as empty strings. The
 * JSON field named default maps onto defaultValue, since default is a Java keyword.
 */
package app.device.model;

import com.alibaba.fastjson.annotation.JSONField;

public class SwitchIcon {

    @JSONField(name = "default")
    public String defaultValue = "";
    public String key  = "";

    public SwitchIcon() {
    }

    public String getDefaultValue ( ) {
        return defaultValue;
    }

    public String getKey ( ) {
        return key;
    }

    public void setDefaultValue (final String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setKey (final String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        // The default value is printed under the label defaultX.
        return "SwitchIcon{" +
                "defaultX='" + defaultValue + '\'' +
                ", key='" + key + '\'' +
                '}';
    }
}
