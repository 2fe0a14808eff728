/*
 * Lists the screenshots and recordings of one device that are kept on the phone, and opens each in
 * the gallery player. launch stores did, title and model as intent extras, and every later step
 * reads them back from the intent. loadFiles asks CameraLocalStoreUtil for the files, and the
 * model decides whether the lock listing is used. A tapped row passes the same extras on to
 * GalleryPlayActivity. The page is subscribed to the EventBus from onCreate to onDestroy and
 * reloads the whole list on each FileDeletedEvent.
 */
package com.evririo.aqara.device.devicepage.subdevice.camera.typepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.localplayer.GalleryPlayActivity;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

import java.io.File;
import java.util.List;

import app.camera.p2p.DeviceModelUtils;
import app.camera.presenter.event.FileDeletedEvent;
import app.camera.util.CameraLocalStoreUtil;
import app.device.util2.PageSkipUtils;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The camera's screenshots and recordings saved on the phone (the local gallery of the camera
 * gallery page), in the order CameraLocalStoreUtil.listCameraRecords gives (the player's order).
 */
public class LocalGalleryActivity extends BaseActivity {

    public TitleBar titleBar;
    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter = new MultiTypeAdapter();
    public Items items = new Items();

    /**
     * These three extras are the page's only input, and a missing one reads back as null wherever
     * the page uses it.
     */
    public static void launch(Activity activity, String did, String title, String model) {
        Intent intent = new Intent(activity, LocalGalleryActivity.class);
        intent.putExtra("did", did);
        intent.putExtra("title", title);
        intent.putExtra("model", model);
        PageSkipUtils.startIntent(activity, intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_gallery_list);
        titleBar = findViewById(R.id.title_bar);
        recyclerView = findViewById(R.id.rv_gallery_list);
        titleBar.setTextCenter(getIntent().getStringExtra("title"));
        titleBar.setOnLeftClickListener(this::finish);
        // a file opens in the gallery player, which pages through the device's other files
        adapter.register(File.class, new GalleryFileBinder() {
            @Override
            public void onBindViewHolder(@NonNull GalleryFileBinder.ViewHolder holder, @NonNull Object item) {
                // super fills the text and thumbnail first. The listener is then set again on
                // every bind, so a recycled row opens the file it now shows and not the one it
                // showed before.
                super.onBindViewHolder(holder, item);
                // The tapped file's path tells the player which of the device's files to open
                // first.
                holder.itemView.setOnClickListener(v -> GalleryPlayActivity.startLocalFile(LocalGalleryActivity.this,
                        getIntent().getStringExtra("did"), getIntent().getStringExtra("model"),
                        getIntent().getStringExtra("title"), ((File) item).getPath(), false, false));
            }
        });
        // The adapter holds the same Items instance that loadFiles clears and refills, so
        // notifyDataSetChanged is enough to redraw it.
        adapter.setItems(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        loadFiles();
        // This registration pairs with the unregister in onDestroy, so a destroyed page gets no
        // more deletion events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // a file the player deleted leaves the list
    @Subscribe
    public void onFileDeleted(FileDeletedEvent event) {
        // Any deletion rebuilds the list from storage rather than removing a single row, so the
        // list again matches what listCameraRecords finds.
        loadFiles();
    }

    private void loadFiles() {
        String did = getIntent().getStringExtra("did");
        String model = getIntent().getStringExtra("model");
        items.clear();
        // isLockSubset(model) chooses the lock listing. A null result leaves the list empty
        // instead of failing.
        List<File> files = CameraLocalStoreUtil.listCameraRecords(did, DeviceModelUtils.isLockSubset(model));
        if (files != null) {
            items.addAll(files);
        }
        adapter.notifyDataSetChanged();
    }
}
