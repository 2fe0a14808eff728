/*
 * Receives the related scene list once loaded; the list is annotated as never null.
 */
package app.scene.callback;

import com.evririo.aqara.device.devicewidgets.scenepanel.SceneRelatedBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface SceneRelatedCallback {
    void onScenesLoaded(@NotNull List<SceneRelatedBean> sceneRelatedBeans);

}
