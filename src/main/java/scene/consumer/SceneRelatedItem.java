/*
 * Pairs a scene bean with an index and a loading flag. The index defaults to -1 until a
 * constructor or setIndex sets it.
 */
package scene.consumer;

import com.evririo.aqara.device.devicewidgets.scenepanel.SceneRelatedBean;

public class SceneRelatedItem {
    public int index = -1;
    public SceneRelatedBean bean;
    public boolean loading = false;
    public SceneRelatedBean getBean() {
        return bean;
    }

    public int getIndex() {
        return index;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setBean(SceneRelatedBean bean) {
        this.bean = bean;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public SceneRelatedItem(int index,SceneRelatedBean bean) {
        this.index = index;
        this.bean = bean;
        // Copies the flag only once, so later changes to the bean's loading state are not
        // reflected here. A null bean throws NullPointerException.
        this.loading = bean.isLoading();
    }
    /**
     * Uses the given loading flag and does not read the bean, so the bean may be null here.
     */
    public SceneRelatedItem(int index,SceneRelatedBean bean,boolean loading) {
        this.index = index;
        this.bean = bean;
        this.loading = loading;
    }
}
