/*
 * Shows a four-column grid of icon names and returns the tapped one to the caller, saving it first
 * when the intent names a block or a scene. The static starters differ only in which extras they
 * put. onCreate reads those extras once and builds the name list, and the click listener then
 * takes one of three paths: a block save, a scene save or a plain return. A successful path ends
 * in finishWithIcon, while a failed save shows a toast and leaves the grid open for another try.
 * Pending saves live in one CompositeDisposable that onDestroy clears.
 */
package com.evririo.aqara.device.devicepage.choose.icon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.R;
import com.evririo.aqara.ifttt.servicealarm.ServiceAlarmEditEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.bluetooth.gateway.model.BlockDetailHolder;
import app.device.DeviceRepository;
import app.device.util2.AssetPathHelper;
import app.device.util2.IconResources;
import app.home.core.ifttt.data.dao.IftttRepository;
import app.ifttt.scenemodel.SceneItemModel;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Picks an icon for a device (or a scene): the icons its category offers in a grid; the picked
 * one goes back to the starter as the "iconId" extra, with the starter's request code
 * (REQUEST_CODE unless given). Started for a scene with its id, the picked icon is saved for the
 * scene first and the change posted as a SceneItemModel (100). Started for a block, it is saved
 * as the block's icon first, the change posted as a BlockDetailHolder (100), and the block's
 * index goes back too ("sid"). Started from a profile editor ("isLocal"), it lists the local
 * scenario icons.
 */
public class ChangeIconActivity extends AppCompatActivity {

    /**
     * Every starter uses this code except startForResult, which takes its request code from the
     * caller.
     */
    public static final int REQUEST_CODE = 18410;
    public static final String EXTRA_ICON_ID = "iconId";
    /** The picked icon under the name the home-page block settings read. */
    public static final String EXTRA_ICON = "icon";
    /**
     * Intent key for the icon category; onCreate builds the grid from the icons listed for this
     * value.
     */
    private static final String EXTRA_CATEGORY = "category";
    /**
     * The scene starters put this category in place of any device category.
     */
    private static final String SCENE_CATEGORY = "S_SCENE";
    private static final String EXTRA_SCENE_ID = "sceneId";
    private static final String EXTRA_BLOCK = "block";

    /**
     * Holds the save requests that taps start, so onDestroy can dispose them and no save callback
     * finishes or toasts on a destroyed activity.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static void startForCategory(Activity activity, String currentIconId, String category, boolean forScene) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ChangeIconActivity.class);
        intent.putExtra(EXTRA_ICON_ID, currentIconId);
        // forScene wins over the passed category, so a scene always gets the scene icon set.
        intent.putExtra(EXTRA_CATEGORY, forScene ? SCENE_CATEGORY : category);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Picks an icon for a home-page block: the icons of its category.
     */
    public static void start(Activity activity, BlockDetailEntity block) {
        // Nothing starts for a null block, because its icon id and category are read at once.
        if (activity == null || block == null) {
            return;
        }
        Intent intent = new Intent(activity, ChangeIconActivity.class);
        intent.putExtra(EXTRA_ICON_ID, block.getIconId());
        intent.putExtra(EXTRA_CATEGORY, block.getCategory());
        // The block itself travels in the intent; onCreate reads it back to decide that a tap must
        // save the icon under the block's data key.
        intent.putExtra(EXTRA_BLOCK, block);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static void startForResult(Activity activity, String currentIconId, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ChangeIconActivity.class);
        intent.putExtra(EXTRA_ICON_ID, currentIconId);
        intent.putExtra(EXTRA_CATEGORY, SCENE_CATEGORY);
        // The caller's own request code comes back with the result, so its onActivityResult must
        // match that code rather than REQUEST_CODE.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForScene(Activity activity, String sceneId, String currentIconId, boolean isScene) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ChangeIconActivity.class);
        intent.putExtra(EXTRA_ICON_ID, currentIconId);
        intent.putExtra(EXTRA_CATEGORY, SCENE_CATEGORY);
        // A non-null scene id makes a tap save the icon for that scene before returning.
        intent.putExtra(EXTRA_SCENE_ID, sceneId);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String category = getIntent().getStringExtra(EXTRA_CATEGORY);
        // None of the starters here sets "isLocal"; when it is true it switches both the name list
        // and the adapter to local scenario icons, whatever the category.
        boolean local = getIntent().getBooleanExtra("isLocal", false);
        List<String> icons = new ArrayList<>();
        if (local) {
            icons.addAll(IconResources.getScenarioNames(IconResources.STYLE_DEFAULT));
        } else if (category != null) {
            // Entries come back as plain objects and are turned into strings here, so these
            // strings are what is saved and returned.
            for (Object icon : AssetPathHelper.getDeviceIconList(category)) {
                icons.add(String.valueOf(icon));
            }
        }
        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        grid.setAdapter(new IconAdapter(icons, local));
        String sceneId = getIntent().getStringExtra(EXTRA_SCENE_ID);
        BlockDetailEntity block = getIntent().getParcelableExtra(EXTRA_BLOCK);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            String iconId = icons.get(position);
            // The block check comes first, so when a block and a scene id are both present only
            // the block is saved.
            if (block != null) {
                // The request runs on the io scheduler and its result is handled on the main
                // thread, where the block is updated, the event posted and the activity finished,
                // in that order.
                disposables.add(DeviceRepository.getInstance().sendPropsRx(block.getSubjectId(), block.getDataKey(), "", "", iconId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            block.setIconId(iconId);
                            EventBus.getDefault().post(new BlockDetailHolder(100, block));
                            finishWithIcon(iconId);
                        }, e -> {
                            e.printStackTrace();
                            showSaveFailed();
                        }));
                return;
            }
            // With neither a block nor a scene there is nothing to save, so the name goes straight
            // back.
            if (sceneId == null) {
                finishWithIcon(iconId);
                return;
            }
            // A response that reports no success counts as a failed save, just like an error.
            disposables.add(IftttRepository.getInstance(this).updateSceneIcon(sceneId, iconId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        if (result.isSuccess()) {
                            EventBus.getDefault().post(new SceneItemModel(100, sceneId, null, iconId));
                            finishWithIcon(iconId);
                        } else {
                            showSaveFailed();
                        }
                    }, e -> {
                        e.printStackTrace();
                        showSaveFailed();
                    }));
        });
        setContentView(grid);
    }

    private void showSaveFailed() {
        Toast.makeText(this, R.string.view_retry_to_save_fail, Toast.LENGTH_SHORT).show();
    }

    private void finishWithIcon(String iconId) {
        Intent data = new Intent();
        data.putExtra(EXTRA_ICON_ID, iconId);
        // Both keys carry the same value, so callers may read either name.
        data.putExtra(EXTRA_ICON, iconId);
        // The block extra is read anew; "sid" is added only when it is a ServiceAlarmEditEntity,
        // as the string of its index, so index 3 gives "3".
        Object block = getIntent().getParcelableExtra(EXTRA_BLOCK);
        if (block instanceof ServiceAlarmEditEntity) {
            data.putExtra("sid", String.valueOf(((ServiceAlarmEditEntity) block).getIndex()));
        }
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clearing before super disposes any save still in flight.
        disposables.clear();
        super.onDestroy();
    }

    private static class IconAdapter extends BaseAdapter {
        private final List<String> icons;
        private final boolean local;

        IconAdapter(List<String> icons, boolean local) {
            this.icons = icons;
            this.local = local;
        }

        @Override
        public int getCount() {
            return icons.size();
        }

        @Override
        public Object getItem(int position) {
            return icons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused only when it is already an ImageView.
            ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
            // The cell side is 64 dp converted to pixels: at density 2.0 that is 128 px, truncated
            // to an int.
            int size = (int) (64 * parent.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new GridView.LayoutParams(size, size));
            // The same flag that chose the name list decides how a name becomes an image: a local
            // resource id, or an asset path loaded by Glide.
            if (local) {
                imageView.setImageResource(IconResources.getScenarioIconRes(icons.get(position)));
            } else {
                Glide.with(imageView).load(AssetPathHelper.getIconPath(icons.get(position))).into(imageView);
            }
            return imageView;
        }
    }
}
