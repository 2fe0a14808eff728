/*
 * Base contract for a gallery player screen. Subclasses must expose the item LiveData, loading,
 * the current index and selection handling. Load-more, delete, scroll and lifecycle hooks default
 * to doing nothing, and canLoadMore reports false.
 */
package com.drabevan.module.camera.lg.uplusbox.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.drabevan.external.base.viewmodel.BaseViewModel;
import com.drabevan.module.camera.lg.uplusbox.ui.entity.GalleryData;

import java.util.List;

public abstract class GalleryPlayerViewModel extends BaseViewModel {

    @NonNull
    public abstract LiveData<List<GalleryData>> getGalleryItems();

    public abstract void loadData();
    public abstract int getCurrentIndex();
    public boolean canLoadMore() {return false;}
    public void deleteItem(int position) {};
    public void onPageScrolled(int position) {};
    public abstract void onItemSelected(int position);

    public void onResume() {

    }

    public void onPause() {

    }
}
