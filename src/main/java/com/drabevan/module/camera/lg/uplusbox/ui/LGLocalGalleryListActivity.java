/*
 * Lists a camera's locally saved files by name, one plain row each. The list view is built in code
 * rather than from a layout, and tapping a row opens that file. start is the way in: it passes the
 * camera id and the title as extras. onCreate reads those extras, asks CameraLocalStore for the
 * files and keeps the returned list, so a row's position maps straight back to its File.
 */
package com.drabevan.module.camera.lg.uplusbox.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.localplayer.GalleryPlayActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.device.util.CameraLocalStore;

/**
 * The LG camera's local album: the screenshots and videos the camera page saved on the phone
 * (the camera's folder in CameraLocalStore), in the order the store lists them; a tap
 * opens one in the gallery player.
 */
public class LGLocalGalleryListActivity extends AppCompatActivity {

    public static final String EXTRA_DID = "did";
    public static final String EXTRA_TITLE = "title";

    /**
     * A null activity opens nothing.
     */
    public static void start(Activity activity, String did, String title) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, LGLocalGalleryListActivity.class);
        intent.putExtra(EXTRA_DID, did);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values are null when their extras are missing, and did is passed on as it is.
        String did = getIntent().getStringExtra(EXTRA_DID);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        setTitle(title);
        List<File> files = CameraLocalStore.listLocalFiles(did);
        List<String> names = new ArrayList<>();
        // Names are added in the same order as files, so index n of the adapter is index n of
        // files.
        for (File file : files) {
            names.add(file.getName());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // Uses the tapped position to pick the file from the same list, and passes its absolute
        // path to the player.
        list.setOnItemClickListener((parent, view, position, id) ->
                GalleryPlayActivity.startLocalFromPath(this, did, title, files.get(position).getAbsolutePath(), null));
        setContentView(list);
    }
}
