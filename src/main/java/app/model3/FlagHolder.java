/*
 * Mutable boolean flag holder; the no-argument constructor leaves the flag false.
 */
package app.model3;

public class FlagHolder {

    public boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public FlagHolder() {
    }
}
