/*
 * Drives the user's "mine" page: a header with avatar and nickname, a message-center entry with a
 * red dot, and a RecyclerView whose MultiTypeAdapter renders the shared items list. onCreateView
 * binds the views and seeds items with a spacer cell and the fixed top menu. Each onResume
 * refreshes the header, asks the presenter for the upgrade count, unread messages and server
 * configuration. The presenter answers through the show* callbacks, and applyConfiguration splices
 * configured entries into items and appends the bottom section. EventBus events update the avatar
 * and nickname. Row clicks are dispatched first on the item's icon resource id and then on its
 * configuration code.
 */
package com.evririo.aqara.user.minepage.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.device.rnComponent.CommonGuideRNActivity;
import com.evririo.aqara.facilitator.ProjectManageActivity;
import com.evririo.aqara.ifttt.morescenespage.MoreScenesFragment;
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder;
import com.evririo.aqara.login.bean.UserInfo;
import com.evririo.aqara.message.bean.TabUnReadMsgEntity;
import com.evririo.aqara.message.ui.activity.MessageCenterActivity;
import com.evririo.aqara.position.share.ReceivedHomeShareMessageEvent;
import com.evririo.aqara.user.minepage.bean.ConfigurationEntity;
import com.evririo.aqara.user.minepage.setting.view.SettingActivity;
import com.evririo.aqara.user.minepage.usercenter.view.UserCenterActivity;
import com.evririo.aqara.web.commonpage.SettingWebActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import app.account.UserManager;
import app.arms.base.util.context.AppContextHolder;
import app.device.util2.DateUtils3;
import app.device.util2.FastClickHelper;
import app.api.requests.WebUrlBuilder;
import app.config.AppConfigManager;
import mine.event.IntValueHolder;
import mine.event.StatusConstants;
import mine.contract.MinePageContract;
import mine.contract.MinePagePresenterImpl;
import app.theme.model.ThemeItem;
import app.lang.ProjectManager;
import app.locale.RegionHelper;
import app.automation.listener.ActionCell;
import app.ifttt.cache.LocalUserInfoRepository;
import app.login.model.ApiResult;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import org.greenrobot.eventbus.ThreadMode;

import app.router.RnLoadManager;

import reactnative.RnSettingsListActivity;
import reactnative.bean.DeviceEntity;

import me.drakeet.multitype.Items;

/**
 * description: 我的页面
 */
public class BaseMineFragment extends BaseFragment<MinePageContract.MinePagePresenter>
        implements MinePageContract.MinePageView {

    /**
     * Configuration symbols. Each is requested in requestConfiguration, matched against entity
     * symbols in applyConfiguration and used as the item code in handleMenuClick.
     */
    public static final String SERVICE_PROVIDER_SYMBOL = "AH_Me_ServiceProvider";
    public static final String SMART_SPEAKER_SYMBOL = "AH_Me_SmartSpeaker";
    public static final String HOME_SCENE_SYMBOL = "AH_HomePage_Scene";
    public static final String DEVELOPER_MODE_SYMBOL = "AH_Developer_Mode";
    public static final String LABORATORY_SYMBOL = "AH_Me_Laboratory";

    public ImageView avatarView;
    public TextView nicknameView;
    public RecyclerView mineListView;
    public RelativeLayout messageCenterLayout;
    public ImageView redDotView;
    public MultiTypeAdapter adapter;
    public CommonRvSpaceBeanViewBinder spaceBinder;
    public MineListBinder listBinder;
    /**
     * Top section. Index 0 is firmwareItem, which showUpgradeCount and the message-center click
     * rely on.
     */
    public List<ThemeItem> menuItems;
    public List<ThemeItem> secondaryMenuItems;
    /**
     * Bottom section: an optional laboratory entry, then help. It is appended to items by
     * applyConfiguration.
     */
    public List<ThemeItem> bottomMenuItems;
    public ThemeItem projectItem;
    public ThemeItem firmwareItem;
    public ThemeItem familyItem;
    /**
     * Last unread entity from the presenter. It is passed to the message center on click and stays
     * null until showUnreadMessage runs.
     */
    public TabUnReadMsgEntity unreadMessage;
    /**
     * The adapter's backing list, holding ActionCell spacers and ThemeItem rows. Every change to
     * it needs notifyDataSetChanged to appear.
     */
    public Items items = new Items();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_page, container, false);
        // Must run before initMenuData, which writes to nicknameView and to the items list the
        // adapter already wraps.
        bindViews(view);
        initMenuData();
        dismissLoadingDelayed();
        return view;
    }

    public void dismissLoadingDelayed() {

    }

    @Override
    public boolean hasPresenter() {
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Guarded because EventBus throws when the same subscriber is registered twice, which can
        // happen when the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats on every return to the page so the upgrade dot, header, firmware row, unread
        // count and configured entries reflect changes made elsewhere.
        resetViewCreated();
        refreshUserInfo();
        refreshFirmwareItem();
        presenter.observeUnreadMessages();
        requestConfiguration();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the lists are emptied so no event handler runs against cleared data.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (menuItems != null) {
            menuItems.clear();
        }
        if (secondaryMenuItems != null) {
            secondaryMenuItems.clear();
        }
        if (bottomMenuItems != null) {
            bottomMenuItems.clear();
        }
        if (items != null) {
            items.clear();
        }
        super.onDestroy();
    }

    @Override
    public MinePageContract.MinePagePresenter createPresenter() {
        // Keeps the presenter in the inherited field and returns the same instance, which later
        // calls cast back to MinePagePresenter.
        presenter = new MinePagePresenterImpl();
        return (MinePageContract.MinePagePresenter) presenter;
    }

    /**
     * 加载头像
     */
    private void loadAvatar(UserInfo userInfo) {
        // Skipped when detached or when there is no user. The portrait image serves as both
        // placeholder and error image, and the cache keeps the transformed resource.
        if (getActivity() != null && userInfo != null) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.portrait)
                    .error(R.mipmap.portrait)
                    .priority(Priority.HIGH)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            // 占位和错误合用
            String avatarUrl = userInfo.getAvatarUrl();
            Glide.with(this)
                    .load(avatarUrl)
                    .apply(options)
                    .transition(new GenericTransitionOptions<>().transition(R.anim.show_fade))
                    .into(avatarView);
        }
    }

    /**
     * Avatar and nickname updates. The event's state selects what its label holds, and a null
     * label is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAcatarEvent(StatusConstants statusConstants) {
        if (statusConstants.label != null) {
            // State 0: the label is JSON whose "result" field is itself a JSON string carrying
            // avatarUrl, so it is parsed twice. The new URL is set on the in-memory user, redrawn
            // and saved locally. State 1: the label is the new nickname. Other states do nothing.
            switch (statusConstants.state) {
                case 0:
                    JSONObject labelJson = JSON.parseObject(statusConstants.label);
                    String result = labelJson.getString("result");
                    JSONObject resultObject = JSON.parseObject(result);
                    UserManager.getInstance().getUserInfo().setAvatarUrl(resultObject.getString("avatarUrl"));
                    loadAvatar(UserManager.getInstance().getUserInfo());
                    LocalUserInfoRepository.getInstance(getActivity()).saveUserInfo(UserManager.getInstance().getUserInfo());
                    break;
                case 1:
                    nicknameView.setText(statusConstants.label);
                    break;
            }
        }
    }

    /**
     * After a successful user result, redraws the header from UserManager. A failed result or a
     * missing user leaves it unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserEvent(ApiResult apiResult) {
        if (apiResult.isSuccess()) {
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            if (userInfo != null) {
                loadAvatar(userInfo);
                nicknameView.setText(getDisplayName());
            }
        }
    }

    /**
     * Asks the presenter for the pending upgrade count, which comes back through showUpgradeCount.
     */
    public void resetViewCreated() {
        if (presenter != null) {
            ((MinePageContract.MinePagePresenter) presenter).loadUpgradeCount();
        }
    }

    @Override
    public void showMessageCount(int count) {

    }

    @Override
    public void showEnergyProgress(int percent) {
        // A positive percent marks the first secondary item with that percent. Zero or less clears
        // it.
        if (percent > 0) {
            secondaryMenuItems.get(0).setSelection(true, percent);
        } else {
            secondaryMenuItems.get(0).setSelection(false, 0);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showUpgradeCount(int size) {
        // 升级目前只显示小红点，不显示数量
        if (size > 0) {
            // Index 0 is firmwareItem, so any pending upgrade shows a dot on the firmware row with
            // no number.
            menuItems.get(0).setSelection(true, 0);
        } else {
            menuItems.get(0).setSelection(false, 0);
        }
        adapter.notifyDataSetChanged();
    }

    public void refreshUserInfo() {
        loadAvatar(UserManager.getInstance().getUserInfo());
        // The project title is refreshed only for users who got projectItem in initMenuData.
        nicknameView.setText(getDisplayName());
        if (projectItem != null) {
            projectItem.setTitle(ProjectManager.getProjectName());
        }
    }

    @Override
    public void showTransferStatus() {

    }

    @Override
    public void showUnreadMessage(TabUnReadMsgEntity tabUnReadMsg) {
        unreadMessage = tabUnReadMsg;
        // A dot shows only for a positive unread count. Zero hides it with GONE.
        boolean visible = tabUnReadMsg.getUnread() > 0;
        redDotView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showConfigurations(@NonNull List<ConfigurationEntity> configurationEntities) {
        applyConfiguration(configurationEntities);
    }

    /**
     * 应用我的页面菜单项跟配置项
     */
    private void applyConfiguration(@NonNull List<ConfigurationEntity> configurationEntities) {
        ThemeItem servicePlatformItem;
        ThemeItem smartSpeakerItem;
        ThemeItem labItem = null;
        ThemeItem devItem = null;

        // Both items are always created, but each is inserted only if its entrance URL ends up in
        // its description.
        servicePlatformItem = new ThemeItem();
        smartSpeakerItem = new ThemeItem();

        for (ConfigurationEntity entity : configurationEntities) {
            if (SERVICE_PROVIDER_SYMBOL.equals(entity.getSymbol())) {
                // The URL is kept in the description, which handleMenuClick later reads as the
                // target. An empty title leaves the item's existing key.
                servicePlatformItem.setDescription(entity.getEntrance().getUrl());
                String title = entity.getEntrance().getTitle();
                if (!TextUtils.isEmpty(title)) {
                    servicePlatformItem.setKey(title);
                }
                servicePlatformItem.setCode(SERVICE_PROVIDER_SYMBOL);
                servicePlatformItem.setThemeName(entity.getIcon());
            } else if (SMART_SPEAKER_SYMBOL.equals(entity.getSymbol())) {
                smartSpeakerItem.setDescription(entity.getEntrance().getUrl());
                String title = entity.getEntrance().getTitle();
                if (!TextUtils.isEmpty(title)) {
                    smartSpeakerItem.setKey(title);
                }
                smartSpeakerItem.setCode(SMART_SPEAKER_SYMBOL);
                smartSpeakerItem.setThemeName(entity.getIcon());
            } else if (HOME_SCENE_SYMBOL.equals(entity.getSymbol())) {

                String configValue = entity.getConfigValue();

                // A numeric value becomes the home scene limit. Any other value is ignored.
                if (DateUtils3.isNumeric(configValue)) {
                    MoreScenesFragment.Companion.setHomeShowLimit(Integer.valueOf(configValue));
                }

            } else if (DEVELOPER_MODE_SYMBOL.equals(entity.getSymbol())) {
                // The developer and laboratory items store an icon resource in position, which the
                // click switch and the list binder can use.
                devItem = new ThemeItem();
                devItem.setKey(entity.getEntrance().getTitle());
                devItem.setCode(DEVELOPER_MODE_SYMBOL);
                devItem.setPosition(R.mipmap.favorite_check);
            } else if (LABORATORY_SYMBOL.equals(entity.getSymbol())) {
                labItem = new ThemeItem();
                labItem.setKey(entity.getEntrance().getTitle());
                labItem.setCode(LABORATORY_SYMBOL);
                labItem.setDescription(entity.getEntrance().getUrl());
                labItem.setPosition(R.mipmap.my_laboratory);
            }
        }

        // For this country code the developer item is created even when the server sent no
        // developer entry, replacing any configured one.
        if (RegionHelper.getCountryCode(this.getContext()).equals("CN_PREISSUE")) {
            devItem = new ThemeItem();
            devItem.setKey("开发者模式");
            devItem.setCode(DEVELOPER_MODE_SYMBOL);
            devItem.setPosition(R.mipmap.favorite_check);
        }


        // Ensures the service item is inserted once, even if the loop meets another family-manage
        // row.
        boolean hasAddServicePlatform = false;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof ThemeItem) {
                int pos = ((ThemeItem) items.get(i)).getPosition();
                // Example: items [spacer, firmware, auth, family, log, settings] puts the service
                // item at index 4, which moves settings to 6.
                if (pos == R.mipmap.user_family_manage && !hasAddServicePlatform && !TextUtils.isEmpty(servicePlatformItem.getDescription())) {
                    // 服务商在家庭管理下面
                    items.add(i + 1, servicePlatformItem);
                    hasAddServicePlatform = true;
                } else if (pos == R.mipmap.user_setting) {
                    // 智能音箱在设置上面，开发者模式在设置下面
                    if (!TextUtils.isEmpty(smartSpeakerItem.getDescription())) {
                        // The speaker goes before settings, which shifts settings to i+1, so i+2
                        // places the developer item right after settings.
                        items.add(i, smartSpeakerItem);
                        if (devItem != null) {
                            items.add(i + 2, devItem);
                        }
                        break;
                    }
                    if (devItem != null) {
                        // With no speaker entry, settings stays at i and the developer item goes
                        // directly below it. The loop stops after the settings row either way.
                        items.add(i + 1, devItem);
                    }
                    break;
                }
            }
        }

        // The laboratory item comes before help, so bottomMenuItems.get(0) is the laboratory item
        // when one is configured and help otherwise.
        if (labItem != null) {
            bottomMenuItems.add(labItem);
        }

        bottomMenuItems.add(new ThemeItem(this.getString(R.string.mine_help), R.mipmap.user_feedback));
        // Spacer row separating the top menu from the bottom section, with its height and
        // background taken from resources.
        ActionCell actionCell = ActionCell.builder().height(getActivity().getResources().getDimensionPixelSize(R.dimen.px9))
                .bgColor(getActivity().getResources().getColor(R.color.color_f8f8f8)).build();
        items.add(actionCell);
        items.addAll(bottomMenuItems);
        // Trailing checkable spacer with a left margin, added after the bottom items.
        ActionCell checkBoxActionCell = ActionCell.builder().checkable(true)
                .margins(new int[]{getActivity().getResources().getDimensionPixelSize(R.dimen.px16), 0, 0, 0}).build();
        items.add(checkBoxActionCell);
        adapter.notifyDataSetChanged();
    }


    private void bindViews(View view) {
        avatarView = view.findViewById(R.id.iv_head_portrait);
        nicknameView = view.findViewById(R.id.tv_nickname);
        mineListView = view.findViewById(R.id.mine_list);
        messageCenterLayout = view.findViewById(R.id.rl_message_center_layout);
        // Opens the message center with the last unread entity, which may still be null.
        messageCenterLayout.setOnClickListener(v -> {
            MessageCenterActivity.start2(_mActivity, unreadMessage);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        redDotView = view.findViewById(R.id.iv_red_dot);
        spaceBinder = new CommonRvSpaceBeanViewBinder();
        // Every ThemeItem row shares itemClickListener.
        listBinder = new MineListBinder(itemClickListener);

        // The adapter wraps items directly. It picks spaceBinder for ActionCell entries and
        // listBinder for ThemeItem entries by class.
        adapter = new MultiTypeAdapter(items);
        adapter.register(ActionCell.class, spaceBinder);
        adapter.register(ThemeItem.class, listBinder);
        mineListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mineListView.setAdapter(adapter);
        mineListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        avatarView.setOnClickListener(v -> {
            // Users of type 1, who get the project entry instead, cannot open the user center from
            // the avatar. Every tap is still tracked.
            if (UserManager.getInstance().getUserInfo().getUserType().intValue() != 1) {
                startActivity(new Intent(getActivity(), UserCenterActivity.class));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Runs after the icon switch for every row click and acts only on the four configuration
     * codes. The web entries need a non-empty URL, while developer mode opens the settings list
     * without one.
     */
    private void handleMenuClick(String code, String url) {
        if (SERVICE_PROVIDER_SYMBOL.equals(code)) { // 服务商
            if (!TextUtils.isEmpty(url)) {
                url = WebUrlBuilder.buildUrl(url, null, null);
                SettingWebActivity.startWebUrlWithType(AppContextHolder.getContext(), url, WebUrlBuilder.PageType.SMART_SERVICE);
            }
        } else if (SMART_SPEAKER_SYMBOL.equals(code)) { // 语音助手
            if (!TextUtils.isEmpty(url)) {
                url = WebUrlBuilder.buildUrl(url, null, null);
                SettingWebActivity.startWebUrlWithType(AppContextHolder.getContext(), url, WebUrlBuilder.PageType.VOICE_SERVICE);
            }
        } else if (DEVELOPER_MODE_SYMBOL.equals(code)) { // 开发者模式
            startActivity(new Intent(getActivity(), RnSettingsListActivity.class));
        } else if (LABORATORY_SYMBOL.equals(code)) {
            if (!TextUtils.isEmpty(url)) {
                url = WebUrlBuilder.buildUrl(url, null, null);
                SettingWebActivity.startWebUrlWithType(AppContextHolder.getContext(), url, WebUrlBuilder.PageType.LAB_FUNCATION);
            }
        }
    }


    /**
     * Fallback order: nickname, then phone number, then email. If all are empty, the empty or null
     * nickname is returned.
     */
    private String getDisplayName() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        String name = userInfo.getNickName();
        if (TextUtils.isEmpty(name)) {
            if (!TextUtils.isEmpty(userInfo.getPhoneNum())) {
                name = userInfo.getPhoneNum();
            } else if (!TextUtils.isEmpty(userInfo.getEmail())) {
                name = userInfo.getEmail();
            }
        }
        return name;
    }

    private void initMenuData() {
        loadAvatar(UserManager.getInstance().getUserInfo());
        nicknameView.setText(getDisplayName());
        // Fixed order: firmware, authorization, family, log, the project entry for type-1 users
        // only, then settings. applyConfiguration finds its insertion points by the family and
        // settings icons.
        menuItems = new ArrayList<>();
        firmwareItem = new ThemeItem(this.getString(R.string.mine_firmware_upgrade), R.mipmap.user_update);
        menuItems.add(firmwareItem);
        menuItems.add(new ThemeItem(this.getString(R.string.device_third_party_auth), R.drawable.user_authorization));

        familyItem = new ThemeItem(this.getString(R.string.family_manage), R.mipmap.user_family_manage);
        menuItems.add(familyItem);

        menuItems.add(new ThemeItem(this.getString(R.string.mine_log), R.mipmap.log));

        if (UserManager.getInstance().getUserInfo().getUserType().intValue() == 1) {
            projectItem = new ThemeItem(this.getString(R.string.title_project_manage), R.mipmap.user_family_project);
            menuItems.add(projectItem);
        }

        menuItems.add(new ThemeItem(this.getString(R.string.mine_setting), R.mipmap.user_setting));

        bottomMenuItems = new ArrayList<>();

        // Leading clickable spacer. It is added before the menu, so menu rows start at index 1.
        ActionCell spaceBean = ActionCell.builder().clickable(true)
                .paddings(new int[]{getActivity().getResources().getDimensionPixelSize(R.dimen.px16), 0, 0, 0}).build();
        items.add(spaceBean);
        items.addAll(menuItems);
    }

    private void requestConfiguration() {
        List<String> groupCodes = new ArrayList<>();
        // Each symbol is wrapped in literal double quotes, for example "AH_Me_ServiceProvider"
        // with its quotes, before being sent with the country code.
        groupCodes.add("\""+SERVICE_PROVIDER_SYMBOL+"\"");
        groupCodes.add("\""+SMART_SPEAKER_SYMBOL+"\"");
        groupCodes.add("\""+HOME_SCENE_SYMBOL+"\"");
        groupCodes.add("\""+DEVELOPER_MODE_SYMBOL+"\"");
        groupCodes.add("\""+LABORATORY_SYMBOL+"\"");
        ((MinePageContract.MinePagePresenter) presenter).loadConfigurations(groupCodes, RegionHelper.getCountryCode(this.getContext()));
    }

    private void refreshFirmwareItem() {
        // Compares the firmware-upgrade flag with whether firmwareItem is currently in items, then
        // always redraws the list.
        if (AppConfigManager.getInstance().isFirmwareUpgradeEnabled() && !items.contains(firmwareItem)) {
            if (firmwareItem == null) {
                firmwareItem = new ThemeItem(this.getString(R.string.mine_firmware_upgrade), R.mipmap.user_update);
            }
        } else if (!AppConfigManager.getInstance().isFirmwareUpgradeEnabled() && items.contains(firmwareItem)) {
            items.add(1, firmwareItem);
            items.remove(firmwareItem);
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedHomeShareMessage(ReceivedHomeShareMessageEvent event) {
    }

    /**
     * Shared by every ThemeItem row. It reads the item from the clicked view's tag.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // A click arriving too soon after the last one is tracked but otherwise ignored.
            if (FastClickHelper.isFastClick(BaseMineFragment.this)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            ThemeItem item = (ThemeItem) v.getTag();
            Intent intent = null;
            // Built-in rows are told apart by the icon resource stored in position. Configured
            // rows usually match no case and fall to default.
            switch (item.getPosition()) {
                case R.mipmap.user_family_manage:
                    ARouter.getInstance().build("/position/PositionActivity").navigation();
                    break;
                case R.mipmap.user_family_project:
                    ProjectManageActivity.launch(getActivity(), 1);
                    break;
                case R.mipmap.log:
                    intent = new Intent(getActivity(), SettingWebActivity.class);
                    intent.putExtra("aiotType", WebUrlBuilder.PageType.Logging_Linkage);
                    startActivity(intent);
                    break;
                case R.drawable.user_authorization:
                    DeviceEntity entity = new DeviceEntity(" ", " ", "aqara.plugin.general.features");
                    intent = new Intent(getActivity(), CommonGuideRNActivity.class);
                    RnLoadManager.Companion.getInstance().load(entity, getActivity(), intent, null, null);
                    break;
                // Resets the upgrade count before opening the update-check page, so the firmware
                // dot can clear on return.
                case R.mipmap.user_update:
                    ((MinePageContract.MinePagePresenter) presenter).resetUpgradeCount();
                    intent = new Intent(getActivity(), SettingWebActivity.class);
                    intent.putExtra("aiotType", WebUrlBuilder.PageType.CheckUpdate);
                    startActivity(intent);
                    adapter.notifyDataSetChanged();
                    break;
                case R.mipmap.user_setting:
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                    break;
                case R.mipmap.user_feedback:
                    intent = new Intent(getActivity(), SettingWebActivity.class);
                    intent.putExtra("aiotType", WebUrlBuilder.PageType.Helping);
                    intent.putExtra("isShowSpot", item.isSelected());
                    startActivity(intent);
                    break;
                case R.mipmap.user_messagecenter: {
                    // Clears this row's dot. The event with value 0 is posted only when neither
                    // the first top item nor the first bottom item still shows one.
                    item.setSelection(false, 0);
                    adapter.notifyDataSetChanged();

                    // 首个菜单项和底部首个菜单项都没有小红点时发送事件
                    if (!menuItems.get(0).isSelected() && !bottomMenuItems.get(0).isSelected()) {
                        EventBus.getDefault().post(new IntValueHolder(0));
                    }

                    ((MinePageContract.MinePagePresenter) presenter).refreshTransferStatus();
                    intent = new Intent(getActivity(), SettingWebActivity.class);
                    intent.putExtra("aiotType", WebUrlBuilder.PageType.MessageCenter);
                    startActivity(intent);
                    break;
                }
                default:
                    break;
            }
            // Runs for every click, including built-in rows, so configured entries are opened here
            // by their code and URL.
            BaseMineFragment.this.handleMenuClick(item.getCode(), item.getDescription());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
}
