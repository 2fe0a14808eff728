package com.evririo.aqara.main.repository;

import java.util.List;

import io.reactivex.functions.Function;

/**
 * Marks the configs fetched for a position as config-only updates of that position: the server's
 * config list carries no card data, so storing them must keep the data already cached.
 */
public class ConfigPairMapper implements Function<List<MainPageConfigEntity>, List<MainPageConfigEntity>> {

    private final String positionId;

    public ConfigPairMapper(String positionId) {
        this.positionId = positionId;
    }

    @Override
    public List<MainPageConfigEntity> apply(List<MainPageConfigEntity> list) {
        for (MainPageConfigEntity entity : list) {
            entity.positionId = positionId;
            entity.updateType = MainPageConfigEntity.UPDATE_CONFIG;
        }
        return list;
    }
}
