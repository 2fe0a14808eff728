/*
 * Keeps one observable ProfilesManageParams in a LiveData held by an AndroidViewModel, exposed
 * both as a public field and through its getter, so every caller reads and posts the same
 * instance.
 */
package com.evririo.aqara.device.devicepage.subdevice.light.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.evririo.aqara.device.devicepage.subdevice.light.entity.ProfilesManageParams;

public class ProfilesViewModel extends AndroidViewModel {

    public MutableLiveData<ProfilesManageParams> manageParams = new MutableLiveData<>();

    public ProfilesViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<ProfilesManageParams> getManageParams() {
        return manageParams;
    }
}
