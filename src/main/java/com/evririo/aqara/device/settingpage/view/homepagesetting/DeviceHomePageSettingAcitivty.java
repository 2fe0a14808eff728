/*
 * Shows the home-page setting screen for one device, identified by the did16 string in the
 * starting intent, which can also carry an index, a model, a statistics entity or a ready-made
 * block. The static start helpers build that intent, and onCreate reads it back into the public
 * fields. If a block is passed in, its setting fragment opens at once. Otherwise the device's
 * shortcut blocks are fetched: one result opens HomePageServiceSettingFragment and several open
 * HomePageSettingListFragment, both in the fl_frag_content container.
 */
package com.evririo.aqara.device.settingpage.view.homepagesetting;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BackStackBaseActivity;
import com.evririo.aqara.application.repository.aiot.main.enitiy.OverviewStatisticsInfoEntity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;
import com.evririo.aqara.ifttt.bean.PanelPagingResponseEntity;
import com.evririo.aqara.ifttt.servicealarm.ServiceAlarmEditEntity;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;

import java.util.ArrayList;

import app.device.util2.PageSkipUtils;
import app.home.core.ifttt.data.dao.IftttRepository;
import app.settingpage.model.ModelPlaceholder;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class DeviceHomePageSettingAcitivty extends BackStackBaseActivity {

    public static final int REQUEST_CODE = 19606;

    @BindView(com.evririo.aqarahome.R.id.title_bar)
    public TitleBar mTitleBar;

    @BindView(R.id.fl_frag_content)
    public FrameLayout mFlContent;

    public String did16;
    public String index;
    public String model;
    /**
     * Created on the first successful fetch, then cleared and refilled on each later result; this
     * same field is handed to the list fragment.
     */
    public ArrayList<BlockDetailEntity> blocks;
    /**
     * Read from the isFromMainPage extra, which only startWithBlock sets to true.
     */
    public boolean fromMainPage = false;
    /**
     * Non-null only when the activity was started through startWithBlock, and then onCreate skips
     * the fetch entirely.
     */
    public BlockDetailEntity blockEntity;
    public OverviewStatisticsInfoEntity extStatistics;

    /**
     * No index extra is set, so the fetch in onCreate runs with a null index.
     */
    public static void start(Context context, String did16, String model) {
        Intent intent = new Intent(context, DeviceHomePageSettingAcitivty.class);
        intent.putExtra("did", did16);
        intent.putExtra("model", model);
        PageSkipUtils.startIntent(context, intent);
    }

    public static void startWithStatistics(Context context, String did16, String index, String model, OverviewStatisticsInfoEntity statisticsInfoEntity) {
        Intent intent = new Intent(context, DeviceHomePageSettingAcitivty.class);
        intent.putExtra("did", did16);
        intent.putExtra("index", index);
        intent.putExtra("model", model);
        // The extra is added only when non-null, matching the null check in onCreate before the
        // cast; the entity later reaches the single-block fragment.
        if (statisticsInfoEntity != null)
            intent.putExtra("extType", statisticsInfoEntity);
        PageSkipUtils.startIntent(context, intent);
    }

    public static void startWithBlock(Context context, String did16, BlockDetailEntity blockDetailEntity) {
        Intent intent = new Intent(context, DeviceHomePageSettingAcitivty.class);
        intent.putExtra("did", did16);
        // The block is copied into a ServiceAlarmEditEntity through a fastjson round trip, so only
        // properties that survive serialization into that class are carried; onCreate reads it
        // back with getParcelableExtra.
        intent.putExtra("block_entity", JSON.parseObject(JSON.toJSONString(blockDetailEntity), ServiceAlarmEditEntity.class));
        intent.putExtra("isFromMainPage", true);
        PageSkipUtils.startIntent(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_home_page_setting);

        did16 = getIntent().getStringExtra("did");
        index = getIntent().getStringExtra("index");
        model = getIntent().getStringExtra("model");
        fromMainPage = getIntent().getBooleanExtra("isFromMainPage", false);
        blockEntity = getIntent().getParcelableExtra("block_entity");
        if (getIntent().getSerializableExtra("extType") != null)
            extStatistics = (OverviewStatisticsInfoEntity) getIntent().getSerializableExtra("extType");
        // Binding must follow setContentView so the views exist, and must precede any use of
        // mTitleBar or mFlContent.
        ButterKnife.bind(this);
        // Without a device id nothing can be fetched, so the screen reports no data and closes;
        // the return keeps the fetch from starting on a finishing activity.
        if (TextUtils.isEmpty(did16)) {
            showError(-1, getString(R.string.info_no_data));
            finish();
            return;
        }
        // On this path the title bar stays visible, unlike the fetched path, which hides it on
        // success.
        if (blockEntity != null) {
            showBlockFragment(blockEntity);
            return;
        }
        bindLoadingCancelListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new ModelPlaceholder is posted on the default EventBus on every resume, including each
        // return from another screen.
        EventBus.getDefault().post(new ModelPlaceholder());
    }

    @Override
    public int dismissLoadingDelayed() {
        return R.id.fl_frag_content;
    }

    /**
     * Loads the device's shortcut blocks, then shows the single block's setting page or the block list.
     */
    private void bindLoadingCancelListener() {
        showLoadingDialog();
        // The subscription is held in compositeDisposable and also bound by AutoDispose to
        // ON_DESTROY; onTerminateDetach drops the chain's references once it ends.
        compositeDisposable.add(IftttRepository.getInstance(this)
                .fetchPanelPageByPosition(did16, "shortcut", index, true)
                .onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread())
                .map(blocksBeanEntityList -> {
                    // Because observeOn comes before map, this conversion runs on the main thread;
                    // a null block list or a malformed trigger string throws here and lands in the
                    // error callback.
                    ArrayList<ServiceAlarmEditEntity> models = new ArrayList<>();

                    for (PanelPagingResponseEntity.BlocksBean blocksBean : blocksBeanEntityList.getBlocks()) {
                        ServiceAlarmEditEntity blockDetailEntity = new ServiceAlarmEditEntity();
                        blockDetailEntity.setSubjectId(blocksBean.getSubjectId());
                        blockDetailEntity.setSubjectModel(blocksBean.getSubjectModel());
                        blockDetailEntity.setSubjectName(blocksBean.getSubjectName());
                        blockDetailEntity.setCategory(blocksBean.getCategory());
                        blockDetailEntity.setAccess(blocksBean.getAccess());
                        blockDetailEntity.setPositionId(blocksBean.getPositionId());
                        blockDetailEntity.setIconId(blocksBean.getIconId());
                        blockDetailEntity.setName(blocksBean.getName());
                        blockDetailEntity.setServiceId(blocksBean.getServiceId());
                        blockDetailEntity.setDataKey(blocksBean.getDataKey());
                        blockDetailEntity.setHasShow(blocksBean.getHasShow());
                        blockDetailEntity.setIndex(blocksBean.getIndex());
                        blockDetailEntity.setIconCount(blocksBean.getIconCount());
                        ArrayList<TriggerEntity> triggerEntities = new ArrayList<>();
                        // Each trigger arrives as a JSON string and is parsed into its own
                        // TriggerEntity, keeping the server order.
                        for (String str : blocksBean.getTriggers()
                                ) {
                            triggerEntities.add(JSON.parseObject(str, TriggerEntity.class));
                        }
                        blockDetailEntity.setTriggers(triggerEntities);
                        models.add(blockDetailEntity);
                    }

                    return models;
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(entity -> {
                    mTitleBar.setVisibility(View.GONE);
                    // The loading dialog is dismissed in both callbacks, so it never outlives the
                    // request's result.
                    dismissLoadingDialog();
                    if (blocks == null)
                        blocks = new ArrayList<>();

                    blocks.clear();
                    blocks.addAll(entity);

                    // For example, one block opens its service setting fragment directly and three
                    // open the list; zero blocks load neither, leaving the container empty with
                    // the title bar hidden.
                    if (entity.size() == 1) {
                        showBlockFragment(entity.get(0));
                    } else if (entity.size() > 1) {
                        showCopyDialog();
                    }
                }, throwable -> {
                    dismissLoadingDialog();
                    // The throwable's message is shown as-is, so its wording comes from whatever
                    // failed upstream.
                    showError(-1, throwable.getMessage());
                }));
    }

    private void showBlockFragment(BlockDetailEntity blocksBeanEntity) {
        try {
            // Any exception from loading the fragment is caught and printed, so a failure leaves
            // the container empty instead of crashing the activity.
            loadRootFragment(R.id.fl_frag_content, HomePageServiceSettingFragment.newInstance(blocksBeanEntity, extStatistics));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCopyDialog() {
        try {
            // The list fragment receives the device id, model and the blocks field filled by the
            // last fetch.
            loadRootFragment(R.id.fl_frag_content, HomePageSettingListFragment.newInstance(did16, model, blocks));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
