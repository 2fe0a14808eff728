/*
 * Bundles an int kind, a string label and a payload object of any type. All three are mutable, and
 * the payload reference is kept as passed.
 */
package app.device.control.command;

/**
 * 类似Pair的组合,不同之处在于第一个项目为int类型
 */
public class TypedValue2 {

    /**
     * The class's only constructor replaces this MODE_ONE default with its kind argument, so the
     * default never remains.
     */
    public int kind=MODE_ONE;  //类型
    public String label;
    public Object payload;     // 穿透的实例

    /**
     * kind is never checked against MODE_ZERO or MODE_ONE, so any int is kept.
     */
    public static final int MODE_ZERO  = 0;

    public static final int MODE_ONE  = 1;


    public TypedValue2(int kind, String label, Object payload) {
        this.kind = kind;
        this.label = label;
        this.payload = payload;
    }


    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getLabel() {
        return label;
    }

    public int getKind() {
        return kind;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }
}
