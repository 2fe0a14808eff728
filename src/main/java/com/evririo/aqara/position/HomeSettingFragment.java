/*
 * Drives a home's settings screen. It shows the home's name, room and device counts, address and
 * time zone, background thumbnail and member list, and lets the user rename, remove or leave the
 * home, pick a wallpaper, invite members and toggle daylight-saving adjustment. The home shown is
 * the one PositionManager holds as selected, read through resetViewCreated. A homes refresh from
 * PositionViewModel replaces that selection and redraws room count and background. onViewCreated
 * must build the adapter and view model before initViews attaches them, and onResume reloads
 * members, device count and address on each return. Other screens report back through
 * onActivityResult request codes and EventBus events, which update the same selected-home object
 * and fields.
 */
package com.evririo.aqara.position;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evririo.aqara.login.bean.UserInfo;
import com.evririo.aqara.position.entity.LocationEntity;
import com.evririo.aqara.position.positionsetting.WallpaperSettingActivity;
import com.evririo.aqara.position.share.InviteMemberFragment;
import com.evririo.aqara.position.share.MemberManageFragment;
import com.evririo.aqara.position.share.ReceivedHomeShareMessageEvent;
import com.evririo.aqara.position.share.entity.MemberAccount;
import com.evririo.aqara.position.share.entity.ShareInfoEntity;
import com.evririo.aqara.service.bean.HomeEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.TimeZone;

import app.core.client.common.config.AppConfig;
import app.account.UserManager;
import app.net.error.ApiException2;
import app.device.util2.DateUtils3;
import app.device.util2.FastClickHelper;
import app.device.DeviceRepository;
import app.device.DeviceRoutes;
import app.device.common.LocationUtils;
import app.mainpage.diagnostic.Checkable;
import app.home.ui.PositionManager;
import app.home.ui.ResultEvent;
import app.position.state.LocationSelection;
import n.v.c.b0.member.MemberAdapter;
import share.message.ShareRepository;
import share.message.ShareStatus;
import app.ui.dialog.ClearableEditDialog;
import app.ui.dialog.CustomAlertDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import me.drakeet.multitype.Items;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 家庭设置页面
 */
@Route(path = "/position/HomeSettingFragment")
public class HomeSettingFragment extends BaseFragment implements TitleBar.OnLeftClickListener, Checkable {


    /**
     * Created in dismissLoadingDelayed over memberList, with a MemberAdapter bound to
     * memberClickListener; initViews attaches it to the RecyclerView, so it must exist first.
     */
    public BaseMultiTypeAdapter memberAdapter;

    public ClearableEditDialog renameDialog;
    public Items memberList;
    /**
     * Set from the size of the latest homes list; showRemoveHomeDialog refuses removal at exactly
     * 1, while the initial 0 before the list arrives does not block it.
     */
    public int homeCount;
    public PositionViewModel positionViewModel;

    @BindView(com.evririo.aqarahome.R.id.title_bar)
    public TitleBar mTitleBar;

    @BindView(R.id.home_setting_name_cell)
    public CommonCell mNameCell;

    @BindView(R.id.home_setting_home_timezone_cell)
    public View mTimeZoneCell;

    @BindView(R.id.home_setting_home_address_cell)
    public CommonCell mHomeAddressCell;

    @BindView(R.id.divider_line)
    public View mDividerMemberNum;

    @BindView(R.id.tv_member_num)
    public TextView mTvMemberNum;

    @BindView(R.id.home_setting_room_manage_cell)
    public CommonCell mRoomManageCell;

    @BindView(R.id.home_setting_device_manage_cell)
    public CommonCell mDeviceManagerCell;

    @BindView(R.id.layout_home_menber_list)
    public View mLayoutHomeMenberList;

    @BindView(R.id.list_members)
    public RecyclerView mMemberList;

    @BindView(R.id.home_setting_home_bg_cell)
    public View mBgSettingView;

    @BindView(R.id.tv_invite)
    public TextView mTvInvite;

    @BindView(com.evririo.aqarahome.R.id.tv_delete)
    public TextView mBtnDelete;

    @BindView(R.id.tv_region)
    public TextView mTvRegion;

    @BindView(R.id.tv_timezone)
    public TextView mTvTimeZone;

    @BindView(R.id.iv_homepage_bg_thumb)
    public ImageView mIvBgThumb;

    @BindView(R.id.divider_line2)
    public View mDividerLine2;

    @BindView(R.id.ll_shadow_view)
    public LinearLayout mLlShadowView;

    @BindView(R.id.view_shadow_up)
    public ImageView mViewShadowUp;

    @BindView(R.id.home_timezone_adjust_automation)
    public CommonCell mHomeTimezoneAdjustAutomationCell;

    /**
     * Request code for the wallpaper screen; onActivityResult shows the returned url only when
     * this code comes back with RESULT_OK.
     */
    public static final int REQUEST_CODE_BACKGROUND = 256;

    /**
     * The homes-list entry whose id matches the selected home; updateCurrentHome also makes it
     * PositionManager's selected home.
     */
    public HomeEntity currentHome;
    public CustomAlertDialog deleteHomeDialog;

    public String tempText;
    /**
     * Full address text from loadHomeAddress; the empty default means no address has been shown
     * yet, which isChecked treats as missing unless noAddressSet is true.
     */
    public String homeAddress = "";
    /**
     * Becomes true when the address query fails or the address screen reports no address;
     * isChecked then lets an owner leave without an address.
     */
    public Boolean noAddressSet = false;


    /**
     * Read from the selected home after the view model is set up and replaced by address-selection
     * events; null or empty makes onResume show the set-address prompt instead of querying.
     */
    public String locationId = "";
    /**
     * Leaf location used to draw the time zone text and sent with the daylight-saving switch
     * update.
     */
    public LocationEntity locationEntity;
    public CustomAlertDialog confirmDialog;

    /**
     * Display name of the owning user, set only in loadMembers when the current user has
     * permission 0; passed to the member-manage and invite fragments and stays null otherwise.
     */
    public String ownerRemark;
    /**
     * The tapped member comes from the view's tag; a view with no tag only records the click.
     */
    public View.OnClickListener memberClickListener = v -> {
        ShareInfoEntity entity = (ShareInfoEntity) v.getTag();
        if (entity == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        boolean isOwner = false;
        // The current user counts as the clicked entry when its account equals their non-empty
        // phone number, or else their non-empty email; any exception while reading user info
        // leaves isOwner false.
        try {
            String phoneNum = UserManager.getInstance().getUserInfo().getPhoneNum();
            String email = UserManager.getInstance().getUserInfo().getEmail();
            if (!TextUtils.isEmpty(phoneNum) && TextUtils.equals(entity.getAccount(), phoneNum)) {
                isOwner = true;
            } else if (!TextUtils.isEmpty(email) && TextUtils.equals(entity.getAccount(), email)) {
                isOwner = true;
            }
        } catch (Exception e) {
        }
        // Only other members open the manage page, so tapping your own avatar does nothing but
        // track the click.
        if (!isOwner) {
            //跳转到成员管理页面
            dispatchCallback(1, MemberManageFragment.newInstance(entity, ownerRemark));

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };


    /**
     * Swaps the first entry with permission 0 into index 0; everything else keeps its order except
     * the entry that was at the front. Example: permissions [1,1,0,1] give ownerIndex 2 and become
     * [0,1,1,0→1]… i.e. the old first entry moves to index 2. With no permission-0 entry, or one
     * already at index 0, ownerIndex stays 0 and the list is untouched.
     */
    private void moveOwnerToFront(List<ShareInfoEntity> entityList) {
        if (entityList == null) {
            return;
        }
        int ownerIndex = 0;
        for (int i = 0; i < entityList.size(); i++) {
            if (entityList.get(i).getPermission() == 0) {
                ownerIndex = i;
                break;
            }
        }
        if (ownerIndex <= 0) {
            return;
        }
        ShareInfoEntity ownerInfo = entityList.get(0);
        entityList.set(0, entityList.get(ownerIndex));
        entityList.set(ownerIndex, ownerInfo);
    }


    /**
     * homes must be non-null. If no entry matches the selected id, currentHome and the selection
     * stay as they were, but room count and background are still redrawn from the current
     * selection.
     */
    private void updateCurrentHome(List<HomeEntity> homes) {
        homeCount = homes.size();
        for (HomeEntity homeEntity : homes) {
            if (homeEntity.getHomeId().equals(resetViewCreated().getHomeId())) {
                currentHome = homeEntity;
                PositionManager.getDefault().setSelectedHome(currentHome);
                break;
            }
        }
        refreshHomeInfo();

    }

    /**
     * Asks for the first page (offset 0) of the given type and shows only the response's count
     * field in the device cell; fastjson's getIntValue yields 0 when the key is absent.
     */
    private void updateDeviceCount(String homeId, int type) {
        disposables.add(DeviceRepository.getInstance().queryPagedRx(homeId, 0, type)
                .subscribe(s -> {
                    JSONObject object = JSON.parseObject(s);
                    int count = object.getIntValue("count");
                    mDeviceManagerCell.setTvCellRight(getString(R.string.home_setting_device_count, count));
                }, t -> {
                    // Only ApiException2 is reported; other failures leave the cell's previous
                    // text.
                    if (t instanceof ApiException2) {
                        onError2(((ApiException2) t).getCode(), t.getMessage());
                    }
                }));
    }


    /**
     * Removes or leaves the home through the view model; on success it makes the same
     * dispatchCallback(0, null) call that isChecked makes.
     */
    private void removeHome(String homeId) {

        hideLoading5();
        disposables.add(positionViewModel.removeHome(homeId).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            dismissLoading();
            dispatchCallback(0, (Object) null);
        }, t -> {
            dismissLoading();
            if (t instanceof ApiException2) {
                onError2(((ApiException2) t).getCode(), t.getMessage());
                // Error code 710 is reported, then also posts ShareStatus(1) and dispatches the
                // same callback as success, so the screen proceeds as after a removal.
                if (((ApiException2) t).getCode() == 710) {
                    EventBus.getDefault().post(new ShareStatus(1));
                    dispatchCallback(0, (Object) null);
                }
            }
        }));


    }

    /**
     * The map step takes the first location, keeps its leaf for time-zone display and redraws the
     * zone, then turns the entity into a full name for the address cell. An empty result throws in
     * get(0) and so ends in the error branch.
     */
    private void loadHomeAddress(String addressId) {
        disposables.add(positionViewModel.queryLocations(addressId, "")
                .map(new Function<List<LocationEntity>, String>() {
                    @Override
                    public String apply(List<LocationEntity> locationEntities) throws Exception {
                        LocationEntity entity = locationEntities.get(0);
                        if (entity != null) {
                            locationEntity = LocationUtils.getLeafEntity(entity);
                            // 更新时区控件
                            updateTimeZoneDisplay(locationEntity, resetViewCreated().getSummerTimeZoneAutoSwitch() == 1);
                        }
                        return LocationUtils.getFullName(entity, false);
                    }
                })
                .subscribe(s -> {
                    // A null or empty name shows the set-address prompt and leaves homeAddress
                    // unchanged.
                    if (s != null && !s.isEmpty()) {
                        homeAddress = s;
                        mHomeAddressCell.setTvCellRight(homeAddress);
                    } else {
                        mHomeAddressCell.setTvCellRight(getString(R.string.location_home_click_set));
                    }
                }, t -> {
                    // Any failure marks the address as unset, so isChecked stops blocking an owner
                    // from leaving.
                    noAddressSet = true;
                    mHomeAddressCell.setTvCellRight(getString(R.string.location_home_click_set));
                    if (t instanceof ApiException2) {
                        onError2(((ApiException2) t).getCode(), t.getMessage());
                    }
                }));

    }

    /**
     * Returns PositionManager's selected home or, when there is none, a fresh empty HomeEntity, so
     * callers get no null; setters called on that fallback are lost because each call builds a new
     * one.
     */
    private HomeEntity resetViewCreated() {
        if (PositionManager.getDefault().getSelectedHome() == null) {
            return new HomeEntity();
        }
        return PositionManager.getDefault().getSelectedHome();
    }

    /**
     * The invite button is disabled and the count hidden while the request runs and re-enabled on
     * both outcomes, so the ten-member check in onClick sees a loaded list.
     */
    private void loadMembers(String homeId) {
        mTvInvite.setEnabled(false);
        mDividerMemberNum.setVisibility(View.GONE);
        mTvMemberNum.setVisibility(View.GONE);
        disposables.add(ShareRepository.getInstance().fetchShareInfoList(homeId).subscribe(entities -> {

            dismissLoading();
            moveOwnerToFront(entities);
            memberList.clear();
            memberList.addAll(entities);

            // Permission 0 marks the owner. The owner is not in the fetched list, so an entry
            // built from the user's own profile is put at index 0, using the account when the
            // nickname is empty. Example: 3 fetched members give a count of 4.
            if (resetViewCreated().getPermission() == 0) {
                //创建者,加 自己的头像和昵称
                ShareInfoEntity entity = new ShareInfoEntity();
                UserInfo userInfo = UserManager.getInstance().getUserInfo();
                entity.setRemark(TextUtils.isEmpty(userInfo.getNickName()) ? userInfo.getAccount() : userInfo.getNickName());
                entity.setPermission(0);
                entity.setAvatarUrl(userInfo.getAvatarUrl());
                MemberAccount memberAccount = new MemberAccount();
                memberAccount.setEmail(userInfo.getEmail());
                memberAccount.setPhoneNum(userInfo.getPhoneNum());
                entity.setAccounts(memberAccount);
                ownerRemark = entity.getRemark();
                memberList.add(0, entity);
            }
            memberAdapter.notifyDataSetChanged();
            mDividerMemberNum.setVisibility(View.VISIBLE);
            mTvMemberNum.setVisibility(View.VISIBLE);
            mTvMemberNum.setText(String.format(getString(R.string.member_count), memberList.size()));
            mTvInvite.setEnabled(true);

        }, t -> {
            dismissLoading();
            if (t instanceof ApiException2) {
                onError2(((ApiException2) t).getCode(), t.getMessage());
            }
            mTvInvite.setEnabled(true);

        }));
    }

    /**
     * Builds the member list and adapter, gets the view model, observes homes on the view
     * lifecycle so updates stop with the view, requests a refresh and then reads the selected
     * home's location id.
     */
    private void dismissLoadingDelayed() {
        memberList = new Items();
        memberAdapter = new BaseMultiTypeAdapter(memberList);
        memberAdapter.register(ShareInfoEntity.class, new MemberAdapter(memberClickListener));
        positionViewModel = ViewModelProviders.of(this).get(PositionViewModel.class);
        positionViewModel.getHomesLiveData().observe(getViewLifecycleOwner(), listResult -> {
            if (listResult == null) return;
            // Types 1 and 3 both carry a homes list and update the screen; type 2 reports its
            // error; any other type is ignored.
            if (listResult.getType() == 1) {
                updateCurrentHome(listResult.getData());
            } else if (listResult.getType() == 3) {
                updateCurrentHome(listResult.getData());
            } else if (listResult.getType() == 2) {
                onError2(listResult.getCode(), listResult.getMessage());
            }
        });
        positionViewModel.refreshHomes(false);
        locationId = resetViewCreated().getLocationId();
    }


    /**
     * Falls back to the bundled homepage_bg1 drawable when the url is null or empty and rounds all
     * four corners by the thumb_radius dimension.
     */
    private void loadBackground(String urlString) {
        int thumbRadius = (int) mIvBgThumb.getContext().getResources().getDimension(R.dimen.thumb_radius);

        Glide.with(mIvBgThumb).load(!TextUtils.isEmpty(urlString) ? urlString : R.drawable.homepage_bg1)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(thumbRadius, 0, RoundedCornersTransformation.CornerType.ALL)))
                .into(mIvBgThumb);
    }

    /**
     * The owner sees room, time zone, address and background rows. A member loses everything but
     * name and background, sees exit instead of delete and gets an invisible invite button.
     */
    private void initViews() {
        //加家庭名字
        mTitleBar.setTextCenter(getString(PositionManager.getDefault().isHomeOwner() ? R.string.family_setting : R.string.homesetting_home_info));
        mTitleBar.setOnLeftClickListener(this);
        mNameCell.setTvCellRight(resetViewCreated().getHomeName());
        if (PositionManager.getDefault().isHomeOwner()) {
            //创建者模式
            mRoomManageCell.setVisibility(View.VISIBLE);
            mTimeZoneCell.setVisibility(View.VISIBLE);
            mDividerLine2.setVisibility(View.VISIBLE);
            mHomeAddressCell.setVisibility(View.VISIBLE);
            mLlShadowView.setVisibility(View.VISIBLE);
            mBgSettingView.setVisibility(View.VISIBLE);
            mNameCell.setIvRightClickable(false);
            mRoomManageCell.setIvRightClickable(false);
            mDeviceManagerCell.setIvRightClickable(false);
        } else {
            //成员模式
            mNameCell.getIvCellRight().setVisibility(View.GONE);
            mRoomManageCell.setVisibility(View.GONE);
            mDeviceManagerCell.setVisibility(View.GONE);
            mDividerLine2.setVisibility(View.GONE);
            mTimeZoneCell.setVisibility(View.GONE);
            mViewShadowUp.setVisibility(View.GONE);
            mHomeAddressCell.setVisibility(View.GONE);
            mLlShadowView.setVisibility(View.VISIBLE);
            mBgSettingView.setVisibility(View.VISIBLE);
            mBtnDelete.setText(getString(R.string.home_setting_exit_home));

            //成员模式不显示底部的邀请按钮
            mTvInvite.setVisibility(View.INVISIBLE);
        }

        // User type 1 hides invite with GONE, overriding the INVISIBLE set for members so it no
        // longer takes space.
        if (UserManager.getInstance().getUserInfo().getUserType() == 1) {
            //该用户类型不显示邀请按钮
            mTvInvite.setVisibility(View.GONE);
        }
        mLayoutHomeMenberList.setVisibility(View.VISIBLE);
        mMemberList.setAdapter(memberAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mMemberList.setLayoutManager(layoutManager);
        refreshHomeInfo();
        mHomeTimezoneAdjustAutomationCell.setChangeSwitchAfterLoading(true);
        mHomeTimezoneAdjustAutomationCell.setOnSwitchClickListener(new CommonCell.OnSwitchClickListener() {
            @Override
            public void onSwitchChanged(View view, boolean isChecked) {
                // Rapid repeat toggles are dropped before any request is made.
                if (FastClickHelper.isFastClick(this)) {
                    return;
                }
                // Sends 1 or 0 with the current location. Only on success are the flag stored on
                // the selected home and the zone text redrawn; on failure nothing local changes.
                disposables.add(positionViewModel.updateLocation(resetViewCreated().getHomeId(), locationEntity, isChecked ? 1 : 0).subscribe(s -> {
                    resetViewCreated().setSummerTimeZoneAutoSwitch(isChecked ? 1 : 0);
                    updateTimeZoneDisplay(locationEntity, isChecked);
                }, t -> {
                    if (t instanceof ApiException2) {
                        onError2(((ApiException2) t).getCode(), t.getMessage());
                    }
                }));

            }
        });
    }

    /**
     * Kept in a field so its own OK listener can dismiss it.
     */
    private void showMemberLimitDialog(String tipContent) {
        confirmDialog = new CustomAlertDialog.Builder(getContext())
                .setContent(tipContent)
                .setOkText(getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }).build();
        confirmDialog.show();
    }

    public static HomeSettingFragment newInstance() {
        return new HomeSettingFragment();
    }

    /**
     * Prefills the current name. Confirmed text is trimmed and must be non-empty and pass
     * DateUtils3.isValidName, or the character-limit error shows and the dialog stays open.
     */
    private void showRenameDialog() {
        renameDialog = new ClearableEditDialog.ClearableEditBuilder(getActivity())
                .setTitle(getString(R.string.rename))
                .setText(resetViewCreated().getHomeName())
                .setLeftText(getString(android.R.string.cancel))
                .setRightText(getString(R.string.confirm)).build();
        renameDialog.setRightClickListener((ClearableEditDialog.OnRightClickListener) s -> {
            String name = s.trim();
            if (TextUtils.isEmpty(name) || !DateUtils3.isValidName(name)) {
                onError2(-1, getString(R.string.accessory_dialog_limit_character));
                return;
            }
            renameHome(resetViewCreated().getHomeId(), name);
        });
        renameDialog.show();
    }

    /**
     * The owner (permission 0) is asked to confirm deletion and others to confirm leaving; both
     * positive buttons call removeHome for the selected home.
     */
    private void showRemoveHomeDialog() {
        if (homeCount == 1) {
            Toast.makeText(getActivity(), R.string.delete_last_home_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        String homeName = resetViewCreated().getHomeName();
        String message;
        boolean isConfirmDelete = PositionManager.getDefault().getSelectedHome().getPermission() == 0;
        if (isConfirmDelete) {
            message = getResources().getString(R.string.is_confirm_delete_home);
        } else {
            message = getString(R.string.confirm_leave_home);
        }
        deleteHomeDialog = new CustomAlertDialog.Builder(getContext())
                .setTitle(message)
                .setNegativeButton(getResources().getString(android.R.string.cancel), v -> {
                    deleteHomeDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .setPositiveButton(getResources().getString(R.string.home_setting_remove), v -> {
                    removeHome(resetViewCreated().getHomeId());
                    deleteHomeDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .build();
        deleteHomeDialog.show();
    }

    /**
     * Room count is passed as a string argument to the format resource.
     */
    private void refreshHomeInfo() {
        mRoomManageCell.setTvCellRight(getString(R.string.position_manage_home_sub, "" + resetViewCreated().getRoomCount()));
        loadBackground(resetViewCreated().getBackground());
    }

    /**
     * Returns true when leaving is blocked: false if not attached. An owner is blocked with a
     * toast when homeAddress is null, or empty while noAddressSet is false. Otherwise returns
     * dispatchCallback(0, null).
     */
    @Override
    public boolean isChecked() {
        if (!isAdded()) {
            return false;
        }
        if (PositionManager.getDefault().isHomeOwner()) {
            if (homeAddress == null || homeAddress.isEmpty() && !noAddressSet) {
                showToast(getString(R.string.location_home_set_tips));
                return true;
            }
        }
        return dispatchCallback(0, (Object) null);
    }

    @Override
    public void onLeftClick() {
        // The back arrow runs the same check; its result is not used.
        isChecked();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request and result code both 19328 carries id and timeZone extras stored
        // on the selected home. If that home is also the current one, its zone is updated and
        // ResultEvent(109) posted. The old default offset is saved before the JVM default zone is
        // switched to the home's.
        if (requestCode == 19328 && resultCode == 19328) {//时区回调
            String cityCode = data.getStringExtra("id");
            String timeZone = data.getStringExtra("timeZone");
            resetViewCreated().setTimeZone(timeZone);
            resetViewCreated().setTimeZoneCity(cityCode);
            if (!TextUtils.isEmpty(resetViewCreated().getHomeId()) && PositionManager.getDefault().getCurrentHome() != null && resetViewCreated().getHomeId().equals(PositionManager.getDefault().getCurrentHomeId())) {
                PositionManager.getDefault().getCurrentHome().setTimeZone(timeZone);
                EventBus.getDefault().post(new ResultEvent(109));
                AppConfig.setTimeZoneOffset(TimeZone.getDefault().getRawOffset());
                TimeZone.setDefault(DateUtils3.getTimeZone(PositionManager.getDefault().getCurrentHome().getTimeZone()));

            }
        } else if (requestCode == REQUEST_CODE_BACKGROUND && resultCode == Activity.RESULT_OK) {
            String url = data.getStringExtra("url");
            loadBackground(url);
            resetViewCreated().setBackground(url);

        } else if (requestCode == 32) {
            if (data != null) {
                noAddressSet = data.getBooleanExtra("is_no_set_address", false);
            } else {
                noAddressSet = false;
            }
        }
    }


    /**
     * Every branch ends in click tracking; the member-limit branch tracks itself because it
     * returns early.
     */
    @OnClick({R.id.home_setting_home_address_cell, R.id.home_setting_home_bg_cell, com.evririo.aqarahome.R.id.tv_delete, R.id.tv_invite, R.id.home_setting_name_cell, R.id.home_setting_room_manage_cell, R.id.home_setting_device_manage_cell, R.id.home_setting_home_timezone_cell})
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (FastClickHelper.isFastClick(view)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        int i = view.getId();
        if (i == R.id.home_setting_name_cell) {
            if (PositionManager.getDefault().isHomeOwner()) {
                showRenameDialog();
            }
        } else if (i == R.id.home_setting_room_manage_cell) {
            PositionManageActivity.startForHome(getActivity(), resetViewCreated());
        } else if (i == R.id.home_setting_device_manage_cell) {
            String homeId = resetViewCreated().getHomeId();
            // The device list page of the home (launch mode 2), opened by its route.
            ARouter.getInstance().build(DeviceRoutes.deviceListActivityPath).withInt("launch_mode", 2)
                    .withString("position_id", homeId).navigation(getActivity());
        } else if (i == R.id.home_setting_home_bg_cell) {
            WallpaperSettingActivity.startForResult(this, resetViewCreated().getHomeId(), resetViewCreated().getBackground(), true, resetViewCreated(), REQUEST_CODE_BACKGROUND);
        } else if (i == com.evririo.aqarahome.R.id.tv_delete) {
            showRemoveHomeDialog();
        } else if (i == R.id.tv_invite) {
            // Exactly ten entries, the owner's own entry included, shows the limit dialog instead
            // of opening the invite page.
            if (memberList.size() == 10) {
                showMemberLimitDialog(getString(R.string.tip_member_limit));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            dispatchCallback(1, InviteMemberFragment.newInstance(ownerRemark));
        } else if (i == R.id.home_setting_home_address_cell) {
            if (getActivity() != null) {
                // Opens address selection under request code 32, passing whether daylight-saving
                // auto switch is on.
                HomeAddressSelectActivity.start(getActivity(), "from_home_setting", "", 32, resetViewCreated().getSummerTimeZoneAutoSwitch() == 1);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_position_setting, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    /**
     * EventBus is unregistered only here, after super, pairing with the guarded registration in
     * onViewCreated.
     */
    @Override
    public void onDestroy() {
        if (memberList != null) {
            memberList.clear();
        }
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeMemberSetChanged(ShareStatus event) {
        // Only status 0 reloads members; other statuses, such as the 1 posted by removeHome, are
        // ignored.
        if (event.getStatus() == 0) {
            loadMembers(resetViewCreated().getHomeId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedHomeAddress(LocationSelection selection) {
        // A selected location replaces locationId and the entity, and the zone is redrawn with the
        // switch's current state rather than the stored flag.
        LocationEntity entity = selection.getLocation();
        if (entity != null) {
            locationId = entity.getLocationId();
            this.locationEntity = entity;
            updateTimeZoneDisplay(locationEntity, mHomeTimezoneAdjustAutomationCell.getIvCellRightSelected());
        }

        String name = selection.getName();
        // Without a name the address text is left as it was.
        if (name == null || name.isEmpty()) {
            return;
        }
        Configuration configuration = getResources().getConfiguration();
        String displayString;
        // English locales show the entity's city and area; others show the selection's name.
        if (configuration.locale.getLanguage().contains("en")) {
            displayString = entity.getCity() + " " + entity.getArea();
            mHomeAddressCell.setTvCellRight(displayString);
        } else {
            mHomeAddressCell.setTvCellRight(name);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedShareMessage(ReceivedHomeShareMessageEvent messageEvent) {
        // Any share message reloads the member list for the selected home.
        loadMembers(resetViewCreated().getHomeId());
    }

    @Override
    public void onResume() {
        super.onResume();
        String homeId = resetViewCreated().getHomeId();
        // Nothing loads when the selected home has no id, as with the empty fallback from
        // resetViewCreated.
        if (homeId == null || homeId.isEmpty()) {
            return;
        }
        loadMembers(homeId);
        updateDeviceCount(homeId, 1);
        // Without a location the device's default zone is shown and the switch set from the home's
        // stored flag with type 2; otherwise the address query redraws both.
        if (locationId == null || locationId.isEmpty()) {
            mHomeAddressCell.setTvCellRight(getString(R.string.location_home_click_set));
            mTvTimeZone.setText(DateUtils3.getTimeZone());
            mHomeTimezoneAdjustAutomationCell.setIvRightSelectedWithType(2, resetViewCreated().getSummerTimeZoneAutoSwitch() == 1);

        } else {
            loadHomeAddress(locationId);
        }


    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The guard avoids a second registration when the view is recreated, since unregistering
        // waits for onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must precede initViews, which attaches memberAdapter and uses positionViewModel.
        dismissLoadingDelayed();
        initViews();
    }

    /**
     * On success the dialog closes and the new name goes to the cell and the selected home. If the
     * renamed home is also the current one, PositionManager's name changes and ResultEvent(100) is
     * posted; failures keep the dialog open.
     */
    private void renameHome(String homeId, String name) {
        disposables.add(PositionManager.getDefault().changePositionNames(homeId, name).subscribe(entity -> {
            renameDialog.dismiss();
            mNameCell.setTvCellRight(name);
            resetViewCreated().setHomeName(name);
            if (PositionManager.getDefault().getCurrentHomeId().equals(homeId)) {
                PositionManager.getDefault().setPositionName(name);
                EventBus.getDefault().post(new ResultEvent(100));
            }

        }, t -> {
            if (t instanceof ApiException2) {
                onError2(((ApiException2) t).getCode(), t.getMessage());
            }
        }));


    }

    private void updateTimeZoneDisplay(LocationEntity entity, Boolean isSummerTime) {
        // 满足条件且地址带有夏令时信息时显示夏令时自动调整开关
        if (entity == null) return;
        // With the auto switch on, the current zone is shown with the summer code when it equals
        // the summer zone, else the standard code. Example: now "GMT+02:00" equal to the summer
        // zone with code "CEST" shows "GMT+02:00(CEST)"; a null code adds no parentheses.
        if (resetViewCreated().getSummerTimeZoneAutoSwitch() == 1) {
            String summerTimeZone = entity.getSummerTimeZone();
            String nowTimeZone = entity.getNowTimeZone();
            String summerTimeZoneCode = nowTimeZone.equals(summerTimeZone) ? entity.getSummerTimeZoneCode() : entity.getTimeZoneCode();
            mTvTimeZone.setText(String.format("%s%s", nowTimeZone, summerTimeZoneCode != null ? "(" + summerTimeZoneCode + ")" : ""));
        } else {
            String timeZoneCode = entity.getTimeZoneCode();
            timeZoneCode = timeZoneCode != null ? "(" + timeZoneCode + ")" : "";
            mTvTimeZone.setText(entity.getTimeZone() + timeZoneCode);
        }
        boolean enableAutoAdjust = false;
        // The switch row appears only when summer time is supported and the location has a
        // non-empty summer start; its checked state then follows isSummerTime.
        if (PositionManager.getDefault().isSummerTimeSupported() & (entity.getSummerTimeStart() != null && !entity.getSummerTimeStart().isEmpty())) {
            enableAutoAdjust = true;
        }
        if (enableAutoAdjust) {
            mHomeTimezoneAdjustAutomationCell.setVisibility(View.VISIBLE);
            mHomeTimezoneAdjustAutomationCell.setIvRightSelectedWithType(2, isSummerTime);
        } else {
            mHomeTimezoneAdjustAutomationCell.setVisibility(View.GONE);
        }
    }


}
