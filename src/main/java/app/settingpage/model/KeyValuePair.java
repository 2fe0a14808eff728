/*
 * Holds a mutable pair of strings, a key and a value, set in the constructor and read through
 * plain getters.
 */
package app.settingpage.model;

public class KeyValuePair {
    public String key;
    public String value;

    public KeyValuePair(String k, String v){
        this.key=k;
        this.value=v;
    }


    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
