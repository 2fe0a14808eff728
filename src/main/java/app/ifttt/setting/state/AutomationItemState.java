/*
 * Carries one automation list event: an action code from TYPE_RENAME (100) through TYPE_SEVEN
 * (106), an optional AutomationEntity and a loading flag. The one-argument constructor leaves
 * entity null. Both constructors overwrite the -1 default of code, and loading starts false.
 */
package app.ifttt.setting.state;

import com.evririo.aqara.ifttt.automationpage.AutomationEntity;

public class AutomationItemState {
    public static final int TYPE_RENAME = 100;
    public static final int TYPE_DELETE = 101;
    public static final int TYPE_ADD = 102;
    public static final int TYPE_TOGGLE = 103;
    public static final int TYPE_UPDATE = 104;
    public static final int TYPE_SIX = 105;
    public static final int TYPE_SEVEN = 106;
    public int code = -1;
    public AutomationEntity entity;
    public boolean loading;

    public AutomationItemState(int code) {
        this.code = code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public boolean isLoading() {
        return loading;
    }

    public AutomationEntity getEntity() {
        return entity;
    }

    public void setEntity(AutomationEntity entity) {
        this.entity = entity;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public AutomationItemState(int code, AutomationEntity entity) {
        this.code = code;
        this.entity = entity;
    }
}
