/*
 * Lets the user pick a camera gateway's voice language from a list shared through the static
 * CameraMoreSettingFragment.voiceLanguages. startFromFragment fills that list and opens the page
 * with the current language and did, onCreate copies the list into the adapter's items, and a
 * tapped row is written to the device. On success the page records the new language, posts a
 * LanguageEvent with the row's index and name, and closes. On failure it shows the error and stays
 * open.
 */
package com.evririo.aqara.device.settingpage.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import java.util.ArrayList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.subdevice.camera.CameraMoreSettingFragment;
import com.evririo.aqara.device.settingpage.view.bean.VoiceLanguageEntity;

import app.api.requests.ResourceApi;
import app.core.common.device.setting.event.language.LanguageEvent;
import app.device.util2.MainThreadCallback;
import app.device.util2.PageSkipUtils;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * Picks the voice language of a camera gateway from the languages the device offers
 * (CameraMoreSettingFragment.voiceLanguages); the pick is written to the device's
 * gateway_language, posted as a LanguageEvent (for the gateway's more settings) and the page closes.
 */
public class MultiLanguageSelectActivity extends BaseActivity {

    /**
     * The resource key the chosen language code is written under.
     */
    public static final String LANGUAGE_KEY = "gateway_language";

    public String did;
    /**
     * The language code currently checked. It starts as the intent's "language" extra (null checks
     * no row) and becomes the picked code after a successful write.
     */
    public String language;
    public MultiTypeAdapter adapter = new MultiTypeAdapter();
    public Items items = new Items();

    public static void start(Activity activity, String language, String did) {
        Intent intent = new Intent(activity, MultiLanguageSelectActivity.class);
        intent.putExtra("language", language);
        intent.putExtra("did", did);
        PageSkipUtils.startIntent(activity, intent);
    }

    /** From a gateway's more-settings page: the gateway's languages, the current one at index. */
    public static void startFromFragment(Fragment fragment, ArrayList<VoiceLanguageEntity> languages, int index, String did) {
        // With null languages the shared list is left as it was, so the page shows whatever an
        // earlier call put there.
        if (languages != null) {
            CameraMoreSettingFragment.voiceLanguages.clear();
            CameraMoreSettingFragment.voiceLanguages.addAll(languages);
        }
        // The current code is taken only for a valid index: index 2 of three languages gives the
        // third entry's lang, while -1 or 3 passes null and no row starts checked.
        start(fragment.requireActivity(), languages != null && index >= 0 && index < languages.size() ? languages.get(index).lang : null, did);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_language_select);
        did = getIntent().getStringExtra("did");
        language = getIntent().getStringExtra("language");
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTextCenter(getString(R.string.device_camera_language_setting));
        titleBar.setOnLeftClickListener(this::finish);
        RecyclerView recyclerView = findViewById(R.id.rv_languages);
        adapter.register(VoiceLanguageEntity.class, new LanguageBinder());
        // The shared list is copied into items once here, so later changes to it do not reach an
        // open page.
        items.addAll(CameraMoreSettingFragment.voiceLanguages);
        adapter.setItems(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void selectLanguage(VoiceLanguageEntity entity) {
        // Tapping the row already checked, or one without a code, sends nothing.
        if (entity.lang == null || entity.lang.equals(language)) {
            return;
        }
        showLoadingDialog();
        // The loading dialog stays up until one of the callback's Main methods runs with the
        // outcome of the write.
        ResourceApi.writeResourceValue(did, LANGUAGE_KEY, entity.lang, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String data) {
                dismissLoadingDialog();
                language = entity.lang;
                adapter.notifyDataSetChanged();
                // The index is the entity's position in items, which matches its place in the
                // shared list the gateway page supplied.
                EventBus.getDefault().post(new LanguageEvent(items.indexOf(entity), entity.langName));
                finish();
            }

            @Override
            public void onFailedMain(int code, String message) {
                dismissLoadingDialog();
                showErrorMessage(code, message);
            }
        });
    }

    /**
     * A language row: its name, with a check mark on the current language.
     */
    public class LanguageBinder extends ItemViewBinder<VoiceLanguageEntity, LanguageBinder.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new ViewHolder(inflater.inflate(R.layout.item_setting_page_bean, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull VoiceLanguageEntity entity) {
            holder.cell.setTvCellLeft(entity.langName);
            // Only the row whose code equals the current language gets the check mark; every other
            // row, and every row when language is null, shows no icon.
            holder.cell.setIvCellRight(entity.lang != null && entity.lang.equals(language)
                    ? CommonCell.RIGHT_ICON_CHECK : CommonCell.RIGHT_ICON_NONE);
            // The listener is set on each bind because recycled holders may have carried another
            // row's entity.
            holder.cell.setOnClickListener(v -> selectLanguage(entity));
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public final CommonCell cell;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                cell = itemView.findViewById(R.id.cell_setting_page_item);
            }
        }
    }
}
