package com.evririo.aqara.ifttt.morescenespage;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The more-scenes page's edit state: the scenes shown on the home page (addedHomeList), the other
 * scenes (otherHomeList) and the scenes removed from the home page while editing (deletedTempList).
 * The fragment copies MoreScenesViewModel's lists into it when editing starts.
 */
public final class EditSceneViewModel extends ViewModel {
    @NotNull
    private final ArrayList<MoreSceneWrapper> addedHomeList = new ArrayList<>();
    @NotNull
    private final ArrayList<MoreSceneWrapper> otherHomeList = new ArrayList<>();
    @NotNull
    private final ArrayList<MoreSceneWrapper> deletedTempList = new ArrayList<>();
    private int thisTimeRequestSize;

    @NotNull
    public final ArrayList<MoreSceneWrapper> getAddedHomeList() {
        return addedHomeList;
    }

    @NotNull
    public final ArrayList<MoreSceneWrapper> getOtherHomeList() {
        return otherHomeList;
    }

    @NotNull
    public final ArrayList<MoreSceneWrapper> getDeletedTempList() {
        return deletedTempList;
    }

    public final int getAllSize() {
        return addedHomeList.size() + otherHomeList.size();
    }

    public final int getThisTimeRequestSize() {
        return thisTimeRequestSize;
    }

    public final void setThisTimeRequestSize(int thisTimeRequestSize) {
        this.thisTimeRequestSize = thisTimeRequestSize;
    }

    public final void addAll(@NotNull List<? extends MoreSceneWrapper> homeList, @NotNull List<? extends MoreSceneWrapper> otherList) {
        addedHomeList.addAll(homeList);
        otherHomeList.addAll(otherList);
    }

    public final void clearAll() {
        addedHomeList.clear();
        otherHomeList.clear();
    }
}
