/*
 * Holds a mutable name and boolean flag, both set in the constructor and read through getters.
 */
package app.settingpage.callback.zigbee3;

public class NamedFlag {
    public String name;
    public boolean enabled;

    public NamedFlag(String n, boolean b){
        this.name=n;
        this.enabled=b;
    }

    public String getName() {
        return name;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
