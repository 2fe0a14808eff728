/*
 * Completes theme and theme-background downloads handed over by the base download service.
 * finishDownload first requires a folder path, then branches on entity type: a theme package is
 * processed through ThemeManager with a callback, while a background is saved at once. In both
 * branches, if the item matches what ThemeManager reports as current, it is staged as pending and,
 * while ThemeManager is not initialized, a FlagHolder is posted on EventBus (true for themes,
 * false for backgrounds). Outcomes go back through the base class's finishDownload and
 * onDownloadFailed.
 */
package com.evririo.aqara.device.service;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evririo.aqara.application.base.BaseDownloadEntity;
import com.evririo.aqara.application.service.BaseDownloadService;
import com.evririo.aqara.user.bean.AppThemeData;
import com.evririo.aqara.user.bean.ThemeBgDownloadEntity;
import com.evririo.aqara.user.bean.ThemeDownloadEntity;

import java.io.IOException;

import app.model3.FlagHolder;
import app.device.util2.MainThreadCallback;
import app.config.api.ThemeManager;
import user.theme.ThemePicture;

public class CameraDownloadService extends BaseDownloadService {

    public CameraDownloadService() {
        super("CameraDownloadService");
    }

    public CameraDownloadService(String name) {
        super(name);
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        super.onHandleIntent(intent);
    }

    @Override
    public void finishDownload(BaseDownloadEntity entity) {
        // An empty or null folder path fails the download at once with code -1 and no message.
        if (!TextUtils.isEmpty(entity.getFolderRelativePath())) {
            try {
                if (entity instanceof ThemeDownloadEntity) {
                    downloadTheme((ThemeDownloadEntity) entity);
                } else if (entity instanceof ThemeBgDownloadEntity) {
                    final ThemeBgDownloadEntity bgEntity = (ThemeBgDownloadEntity) entity;
                    // The current background is read before saveBgEntity runs, so the pic id
                    // comparison is against the background that was current when this download
                    // finished.
                    final ThemePicture currentBg = ThemeManager.getInstance().getBgTheme();
                    ThemeManager.getInstance().saveBgEntity(this, bgEntity);
                    if (bgEntity.getPicId().equals(currentBg.getPicId())) {
                        ThemeManager.getInstance().setPendingBg(currentBg);
                        if (!ThemeManager.getInstance().isInitialized()) {
                            org.greenrobot.eventbus.EventBus.getDefault().post(new FlagHolder(false));
                        }
                    }
                    // Backgrounds report completion here; themes report it later from the package
                    // callback.
                    super.finishDownload(bgEntity);
                }
            } catch (IOException e) {
                e.printStackTrace();
                super.onDownloadFailed(entity, -1, "IO Exception");
            }
        } else {
            super.onDownloadFailed(entity, -1, null);
        }

    }

    private void downloadTheme(final ThemeDownloadEntity themeEntity) throws IOException {

        // Completion is reported from the callback, so finishDownload can return before the theme
        // is done; CameraDownloadService.super calls the base implementation directly, not this
        // class's finishDownload override, which would run the type dispatch again.
        ThemeManager.getInstance().downloadThemePackage(this, themeEntity, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String s) {
                AppThemeData data = ThemeManager.getInstance().getCurrentTheme();
                if (themeEntity.getTheme().equals(data.getTheme())) {
                    ThemeManager.getInstance().setPendingTheme(data);
                    if (!ThemeManager.getInstance().isInitialized()) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new FlagHolder(true));
                    }
                }
                CameraDownloadService.super.finishDownload(themeEntity);
            }

            @Override
            public void onFailedMain(int code, String message) {
                CameraDownloadService.super.onDownloadFailed(themeEntity, code, message);
            }
        });
    }
}
