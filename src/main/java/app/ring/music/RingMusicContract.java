/*
 * Declares the screen and presenter sides of the ring music editor: the View receives list,
 * volume, rename, verify, save and option updates, while the Presenter exposes loading, selection,
 * preview, apply and save operations.
 */
package app.ring.music;

import android.os.Bundle;

import app.client.core.base.mvp.BasePresenter2;
import app.client.core.base.mvp.BaseView;
import app.cell.single.CellItem;
import com.evririo.aqara.ring.bean.RingItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract between the ring music screen and its presenter; the presenter drives every View
 * callback from device and repository results.
 */
public class RingMusicContract {
    public interface View extends BaseView {
        /**
         * Receives the presenter's whole ring list and its selected list after an item is added or
         * removed.
         */
        void onItemsUpdated(List<RingItem> oldItems, List<RingItem> selectedItems);

        /**
         * Gets the fetched device volume, or the presenter's previous volume when the device
         * reported -1.
         */
        void onVolumeLoaded(Integer data);

        void onItemVerified(RingItem ringItem);

        void onItemRenamed(RingItem item);

        void onItemRemoved(RingItem ringItem);

        void onVolumeChanged(int volume);

        void onSaveResult(boolean success);

        void showMessage(String msg);

        /**
         * Cells arrive sorted by their integer tag; selectedItem is null when no option matches
         * the current value.
         */
        void showMusicOptions(List<CellItem> cells, CellItem selectedItem);
    }
    public interface Presenter extends BasePresenter2<View> {
        ArrayList<RingItem> getRingItems();

        //应用音乐
        void applyMusicValue(String musicId);

        void turnOffMusic();

        void initData(Bundle bundle);

        int getVolume();

        void stop();

        void setVolume(int progress);

        boolean toggleItemSelection(boolean isChecked, RingItem ringItem);

        void verifyItem(RingItem item);

        void renameItem(RingItem item, String name);

        void previewItem(RingItem item);

        void applyVolume(int progress, List<String> toSelectedRingList);

        void applyMusicTo(String musicId, List<String> toSelectedRingList);

        void previewMusic(String musicId);

        void saveEntity(String name, String selectedValue, String selectedVolume);
    }

}
