package com.evririo.aqara.ifttt.architecture.viewmodel;

import androidx.lifecycle.ViewModel;

import com.evririo.aqara.ifttt.sceneeditpage.bean.SceneEditEntity;

/**
 * The scene being edited, shared by the pages of one host activity (its fragments get it from
 * the activity's ViewModelProvider); null while no scene is being edited.
 */
public class IFTTTEditViewModel extends ViewModel {
    private SceneEditEntity scene;

    public SceneEditEntity getScene() {
        return scene;
    }
}
