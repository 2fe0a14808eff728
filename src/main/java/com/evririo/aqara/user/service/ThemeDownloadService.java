/*
 * Completes downloads for theme packages and theme background pictures, then reports the result to
 * the base download service. An entity with no folder path fails at once. A theme entity is handed
 * to ThemeManager and finished from its callback, while a background entity is saved and finished
 * in this call. When the downloaded item matches the one ThemeManager currently selects, it is
 * re-applied, and an EventBus FlagHolder is posted if ThemeManager is not yet initialized: true
 * for themes, false for backgrounds.
 */
package com.evririo.aqara.user.service;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evririo.aqara.application.base.BaseDownloadEntity;
import com.evririo.aqara.application.service.BaseDownloadService;
import com.evririo.aqara.user.bean.AppThemeData;
import com.evririo.aqara.user.bean.ThemeBgDownloadEntity;
import com.evririo.aqara.user.bean.ThemeDownloadEntity;

import java.io.IOException;

import app.device.util2.MainThreadCallback;
import app.model3.FlagHolder;
import app.config.api.ThemeManager;
import user.theme.ThemePicture;

public class ThemeDownloadService extends BaseDownloadService {

    public ThemeDownloadService(String name) {
        super(name);
    }

    public ThemeDownloadService() {
        super("ThemeDownloadService");
    }

    @Override
    public void finishDownload(BaseDownloadEntity entity) {
        // An empty or null folder path fails the entity with code -1 and a null message before any
        // theme work runs.
        if (TextUtils.isEmpty(entity.getFolderRelativePath())) {
            onDownloadFailed(entity,-1,null);
            return;
        }
        try {
            if (entity instanceof ThemeDownloadEntity) {
                downloadTheme((ThemeDownloadEntity) entity);
            } else if (entity instanceof ThemeBgDownloadEntity) {
                ThemeBgDownloadEntity bgEntity = (ThemeBgDownloadEntity) entity;
                // The selected background is read before saveBgEntity, so the comparison below
                // uses the selection as it stood before this save.
                ThemePicture current = ThemeManager.getInstance().getBgTheme();
                ThemeManager.getInstance().saveBgEntity(this, bgEntity);
                // Re-apply the background when the downloaded picture is the selected one
                if (bgEntity.getPicId().equals(current.getPicId())) {
                    ThemeManager.getInstance().setPendingBg(current);
                    if (!ThemeManager.getInstance().isInitialized()) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new FlagHolder(false));
                    }
                }
                // Background entities finish here in the same call, while theme entities finish in
                // the callback. Entities of any other type match neither branch and never reach
                // the base finishDownload.
                super.finishDownload(bgEntity);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException from either branch becomes a failure with code -1 and the message "IO
            // Exception".
            onDownloadFailed(entity,-1,"IO Exception");
        }
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        super.onHandleIntent(intent);
    }
    private void downloadTheme(ThemeDownloadEntity entity) throws IOException {
        ThemeManager.getInstance().downloadThemePackage(this, entity, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String message) {

                // The failure code and message come straight from ThemeManager, unlike the fixed
                // -1 used in finishDownload.
                onDownloadFailed(entity,code,message);
            }

            @Override
            public void onSuccessMain(String s) {
                AppThemeData pendingTheme = ThemeManager.getInstance().getCurrentTheme();
                if (entity.getTheme().equals(pendingTheme.getTheme())) {
                    ThemeManager.getInstance().setCurrentThemeData(pendingTheme);
                    if (!ThemeManager.getInstance().isInitialized()) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new FlagHolder(true));
                    }
                }
                // The qualified super call reaches the base implementation. A plain finishDownload
                // would re-enter this class's override and start the package download again.
                ThemeDownloadService.super.finishDownload(entity);
            }

        });
    }
}
