package com.evririo.aqara.main.repository;

import android.text.TextUtils;

import java.util.List;

import io.reactivex.functions.Function;

/**
 * Joins freshly parsed configs with the cached ones of the same position: a config that came
 * without data takes the data cached for the same card (subjectId and index).
 */
public class ConfigListMapper implements Function<List<MainPageConfigEntity>, List<MainPageConfigEntity>> {

    private final List<MainPageConfigEntity> list;

    public ConfigListMapper(List<MainPageConfigEntity> list) {
        this.list = list;
    }

    @Override
    public List<MainPageConfigEntity> apply(List<MainPageConfigEntity> cached) {
        for (MainPageConfigEntity entity : list) {
            if (!TextUtils.isEmpty(entity.datas)) {
                continue;
            }
            for (MainPageConfigEntity old : cached) {
                if (entity.subjectId.equals(old.subjectId) && entity.index == old.index) {
                    entity.datas = old.datas;
                    break;
                }
            }
        }
        return list;
    }
}
