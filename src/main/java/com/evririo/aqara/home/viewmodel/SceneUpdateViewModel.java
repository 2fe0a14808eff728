package com.evririo.aqara.home.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Shared by the pages of the home activity: the scene list posts true when a scene was renamed,
 * deleted or copied, so the other pages that show scenes know to reload them.
 */
public class SceneUpdateViewModel extends ViewModel {
    private final MutableLiveData<Boolean> sceneUpdated = new MutableLiveData<>();

    public MutableLiveData<Boolean> getSceneUpdated() {
        return sceneUpdated;
    }
}
