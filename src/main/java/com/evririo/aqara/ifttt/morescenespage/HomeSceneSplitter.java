/*
 * Maps a panel page response into a pair of wrapper lists for
 * MoreScenesViewModel.newQuerySceneList, which applies it to the repository's Single before moving
 * results to the main thread. Each list keeps the blocks in response order.
 */
package com.evririo.aqara.ifttt.morescenespage;

import com.evririo.aqara.ifttt.bean.PanelPagingResponseEntity;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import io.reactivex.functions.Function;

import kotlin.Pair;

/**
 * Splits the returned blocks into shown scenes (first) and the remaining ones (second).
 */
public final class HomeSceneSplitter<T, R> implements Function<PanelPagingResponseEntity, Pair<ArrayList<MoreSceneWrapper>, ArrayList<MoreSceneWrapper>>> {
    /**
     * Holds no fields, so one shared instance serves every call.
     */
    public static final HomeSceneSplitter INSTANCE = new HomeSceneSplitter<>();
    
    @NotNull
    @java.lang.Override()
    public final Pair<ArrayList<MoreSceneWrapper>, ArrayList<MoreSceneWrapper>> apply(@NotNull
    PanelPagingResponseEntity entityList) {
        ArrayList<MoreSceneWrapper> shownList = new ArrayList<>();
        ArrayList<MoreSceneWrapper> hiddenList = new ArrayList<>();
        // An empty block list yields two empty lists.
        Iterable blocks = entityList.getBlocks();
        for (PanelPagingResponseEntity.BlocksBean bean : (Iterable<PanelPagingResponseEntity.BlocksBean>) blocks) {
            // Only a hasShow of exactly 1 counts as shown; 0 or any other value, such as 2, goes
            // to the second list.
            if (bean.getHasShow() != 1) {
                hiddenList.add(new MoreSceneWrapper(bean));
                continue;
            }
            shownList.add(new MoreSceneWrapper(bean));
        }
        return new Pair<>(shownList, hiddenList);
    }
    
    public HomeSceneSplitter() {
        super();
    }
}
