/*
 * Drives local storage and data repositories by hand from buttons and logs what comes back.
 * onCreate sets the layout, calls initData to get the database and repository instances and start
 * watching the cached devices of one position, binds the click handler, and then fills the
 * event-name filter. Clicks go through onBtnClick. Work that writes or closes storage runs on a
 * new thread, while view-model queries run on the main thread and log through Rx subscriptions or
 * LiveData observers tied to this activity's lifecycle. Shared fields link the calls: homes,
 * filled by the home-list observer, sets the paging offset for a later reload, and lastTimeStamp,
 * filled from observed logs, anchors the history window.
 */
package com.evririo.aqara.architecture.ui.testpage;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.architecture.db.BaseRoomDb;
import com.evririo.aqara.ifttt.SceneEntity;
import com.evririo.aqara.ifttt.automationpage.AutomationEntity;
import com.evririo.aqara.position.PositionViewModel;
import com.evririo.aqara.position.architecture.vo.PositionDbEntity;
import com.evririo.aqara.position.architecture.vo.PositionEntity;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.RoomsEntity;

import java.util.ArrayList;
import java.util.List;

import app.account.MainHandler;
import app.account.UserManager;
import app.device.util2.DateUtils3;
import app.camera.p2p.DeviceRepository;
import app.home.core.ifttt.data.dao.IftttRepository;
import app.net.scene.ApiResult;
import app.home.ui.PositionManager;
import position.callback.PositionRepository2;
import app.log.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class TestDBActivity extends AppCompatActivity {

    public LiveData liveData;
    /**
     * Created lazily by reloadPositions or loadPositionsFromViewModel; both ask ViewModelProviders
     * for this activity, so they share one instance.
     */
    public PositionViewModel positionViewModel;
    /**
     * Holds the IftttRepository instance fetched in initData.
     */
    public IftttRepository positionRepo;
    /**
     * Holds the PositionRepository2 instance fetched in initData; removeHome deletes through it.
     */
    public PositionRepository2 homeRepo;
    /**
     * Null until initData runs; every DAO helper and closeDb go through it.
     */
    public BaseRoomDb roomDb;
    /**
     * Replaced in full by each emission of the device observer in initData, so this empty list
     * lasts only until the first emission.
     */
    public List<BaseDeviceEntity> devices = new ArrayList<>();

    /**
     * Filled in onCreate and passed as the event filter to both history loads.
     */
    public List<String> eventNames = new ArrayList<>();

    /**
     * Stays 0 until observeDeviceChanges sees a non-empty log list; refreshHistory at 0 asks for
     * the window from -777600000 to 0.
     */
    public long lastTimeStamp;

    /**
     * Null until the home-list observer in loadPositionsFromViewModel fires; btn_show3 uses its
     * size as the next paging offset.
     */
    public List<HomeEntity>homes;
    /**
     * do nothing
     *
     */
    private void doNothing() {
    }

    /**
     * Builds ten automations, auto:0 to auto:9 with group ids fake_id:0 to fake_id:9, all under
     * position home.001, and inserts them in one DAO call.
     */
    private void addAutomations() {
        List<AutomationEntity> autos = new ArrayList<>();
        for (int i = 0;i < 10;i++) {
            AutomationEntity ae = new AutomationEntity();
            ae.setName("auto:" + i);
            ae.setPositionId("home.001");
            ae.setLinkageGroupId("fake_id:"+ i);
            autos.add(ae);
        }
        roomDb.getUserInfoDao().insertAutomations(autos);
    }

    private void addDevice() {
        // This instance is thrown away, because the parse below replaces it.
        BaseDeviceEntity deviceEntity = new BaseDeviceEntity();
        String deviceJson = "{\n" +
                "  \"createTime\": \"1545911186082\",\n" +
                "  \"deviceName\": \"门窗传感器00\",\n" +
                "  \"did\": \"lumi.158d00010fd66c\",\n" +
                "  \"model\": \"lumi.sensor_magnet.aq2\",\n" +
                "  \"parentDeviceId\": \"lumi.158d0002722815\",\n" +
                "  \"positionId\": \"real2.519113576481292288\",\n" +
                "  \"state\": 1\n" +
                "}";
        // fastjson maps each JSON key onto the bean property of the same name; here createTime
        // arrives as a string.
        deviceEntity = JSON.parseObject(deviceJson, BaseDeviceEntity.class);
        DeviceRepository.getInstance(getApplicationContext()).saveDevice(deviceEntity);
    }

    /**
     * Inserts five scenes, scene:0 to scene:4, all tied to home.001, in one DAO call.
     */
    private void addScenes() {
        List<SceneEntity> scenes = new ArrayList<>();
        for (int i = 0;i < 5;i++) {
            SceneEntity se = new SceneEntity();
            se.setSceneId("scene:" + i);
            se.setName("scene name :" + i);
            se.setPositionId("home.001");
            scenes.add(se);
        }
        roomDb.getUserInfoDao().insertScenes(scenes);
    }

    private void removeAutomation() {
        // Targets the group id that addAutomations gives its i = 2 entry.
        roomDb.getUserInfoDao().deleteAutomationById("fake_id:2");
    }

    private void removeDevices() {
        DeviceRepository.getInstance(getApplicationContext()).clearDevices();
    }

    private void removeHome() {
        // Deletes the position id that addPosition, addScenes and addAutomations all use.
        homeRepo.deletePosition("home.001");
    }

    private void closeDb() {
        // Closes the instance initData got from BaseRoomDb.getInstance, which is the same object
        // every roomDb DAO helper here goes through.
        roomDb.close();
    }

    private void renamePosition() {
        // Updates one fixed position's description through the repository rather than a DAO.
        PositionRepository2.getInstance(getApplicationContext()).updatePositionDescription("real1.516628588347260928",
                "阿鹿吧");
    }

    /**
     * Inserts a single home-type, non-default position for home.001, using the device's current
     * time zone from DateUtils3.
     */
    private void addPosition() {
        PositionDbEntity positionDbEntity = new PositionDbEntity();
        positionDbEntity.setPositionId("home.001");
        positionDbEntity.setPositionName("fake_pos_id_001");
        positionDbEntity.setTimeZone(DateUtils3.getTimeZone());
        positionDbEntity.setDefault(false);
        positionDbEntity.setType("home");
        roomDb.getSceneDao().insert(positionDbEntity);
    }

    /**
     * ButterKnife calls this for each listed view, and the switch picks the work by view id; an id
     * that matches no case does nothing. Cases that write or close storage go through
     * runInBackground, while the show cases stay on the main thread because they only subscribe or
     * observe.
     */
    @OnClick({2131361982, 2131362045, 2131361983, 2131362046, 2131362060, 2131362061, 2131361984, 2131362062,
            2131362063, 2131361981})
    public void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_show:
                loadPositionsFromViewModel();
                break;
            case R.id.btn_add:
                runInBackground(this::loadMoreDevices);
                break;
            case R.id.btn_add2:
                runInBackground(this::addDevice);
                break;
            case R.id.btn_add3:
                runInBackground(this::addScenes);
                break;
            case R.id.btn_remove:
                runInBackground(this::removeDevices);
                break;
            case R.id.btn_remove2:
                runInBackground(this::removeHome);
                break;
            case R.id.btn_show2:
                // Restarts paging at offset 0.
                reloadPositions(0);
                break;
            case R.id.btn_show3:
                // Continues from the number of homes last seen: with 4 homes loaded, the query
                // starts at offset 4; before any home-list emission, homes is null and the offset
                // is 0.
                reloadPositions(homes == null ? 0 : homes.size());
                break;
            case R.id.btn_action:
                runInBackground(this::closeDb);
                break;
        }
    }



    /**
     * Must run before ButterKnife.bind in onCreate, so that every click handler finds roomDb and
     * the repositories already set.
     */
    private void initData() {
        positionRepo = IftttRepository.getInstance(getApplication());
        homeRepo = PositionRepository2.getInstance(getApplication());
        roomDb = BaseRoomDb.getInstance(getApplication());
        // Fills in a user id and token only when user info exists and its id is null or empty; a
        // null user info is left untouched.
        if (UserManager.getInstance().getUserInfo() != null && TextUtils.isEmpty(UserManager.getInstance().getUserInfo().getUserId())) {
            UserManager.getInstance().getUserInfo().setUserId("YOUR_USER_ID");
            UserManager.getInstance().getUserInfo().setToken("YOUR_TOKEN");
        }

        // The observer is tied to this activity's lifecycle, so it is removed on destroy; each
        // emission is logged and replaces the devices field.
        LiveData<List<BaseDeviceEntity>> devices = DeviceRepository.getInstance(getApplicationContext()).getCachedDevices("real1.519113576363851776");
        devices.observe(this, devs -> {
            Logger.log(new Object[]{"==================数据开始变化了=========================="});
            Logger.json(JSON.toJSONString(devs));
            this.devices = devs;
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before ButterKnife.bind, which looks views up in the content
        // view.
        setContentView(R.layout.activity_test_db);
        initData();
        ButterKnife.bind(this);
        eventNames.add("lock_add_uid");
        eventNames.add("clear_user_id");
        eventNames.add("lock_delete_uid");
        eventNames.add("tongue_event");
        eventNames.add("lock_fing_wrong");
        eventNames.add("lock_psw_wrong");
        eventNames.add("open_verified");
    }

    /**
     * from is passed unchanged to queryPositionPage as the paging offset, and the view model is
     * created here on first use.
     */
    private void reloadPositions(int from) {
        if (positionViewModel == null) {
            positionViewModel = ViewModelProviders.of(this).get(PositionViewModel.class);
        }
        // Results are observed on the main thread; type 1 logs the first
        // element of the data pair, and any other type only logs whether it equals 2.
        positionViewModel.queryPositionPage(from).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            if (result != null) {
                if (result.getType() == ApiResult.TYPE_SUCCESS) {
                    Logger.log(new Object[]{"biu biu --->> reload from:" + from + " get Data:" + result.getData().first});
                } else {
                    Logger.log(new Object[]{"biu biu --->> reload from:" + from + " get status:" + (result.getType() == ApiResult.TYPE_ERROR)});
                }
            }
        }, throwable -> {
            // With this error consumer, a failing query is only logged; RxJava routes errors from
            // a subscription that has no error consumer to its global error handler.
            Logger.log(new Object[]{"biu biu -->>", throwable.getMessage()});
        });
    }

    /**
     * The JSON text is parsed and the result dropped, so malformed text would throw here before
     * the page load starts.
     */
    private void loadMoreDevices() {
        String json = "{\n" +
                "  \"count\": 15,\n" +
                "  \"devices\": [\n" +
                "    {\n" +
                "      \"createTime\": \"1545911186082\",\n" +
                "      \"deviceName\": \"门窗传感器\",\n" +
                "      \"did\": \"lumi.158d00010fd66c\",\n" +
                "      \"model\": \"lumi.sensor_magnet.aq2\",\n" +
                "      \"parentDeviceId\": \"lumi.158d0002722815\",\n" +
                "      \"positionId\": \"real2.519113576481292288\",\n" +
                "      \"state\": 1\n" +
                "    },\n" +
                "    {\n" +
                "      \"deviceName\": \"烟雾报警器\",\n" +
                "      \"did\": \"lumi.158d0002ad0ac7\",\n" +
                "      \"model\": \"lumi.sensor_smoke.v1\",\n" +
                "      \"parentDeviceId\": \"lumi.158d0002722815\",\n" +
                "      \"positionId\": \"real2.519113576481292288\",\n" +
                "      \"state\": 1\n" +
                "    },\n" +
                "    {\n" +
                "      \"createTime\": \"1545907785347\",\n" +
                "      \"deviceName\": \"无线开关\",\n" +
                "      \"did\": \"lumi.158d0001240276\",\n" +
                "      \"model\": \"lumi.sensor_switch.aq2\",\n" +
                "      \"parentDeviceId\": \"lumi.158d0002722815\",\n" +
                "      \"positionId\": \"real2.519113576481292288\",\n" +
                "      \"state\": 1\n" +
                "    },\n" +
                "    {\n" +
                "      \"createTime\": \"1545907785191\",\n" +
                "      \"deviceName\": \"窗帘电机\",\n" +
                "      \"did\": \"lumi.158d000129acbc\",\n" +
                "      \"model\": \"lumi.curtain.v1\",\n" +
                "      \"parentDeviceId\": \"lumi.158d0002722815\",\n" +
                "      \"positionId\": \"real2.519113576481292288\",\n" +
                "      \"state\": 1\n" +
                "    },\n" +
                "    {\n" +
                "      \"createTime\": \"1545907785054\",\n" +
                "      \"deviceName\": \"无线开关贴墙式双键版a\",\n" +
                "      \"did\": \"lumi.158d00026baa68\",\n" +
                "      \"model\": \"lumi.sensor_86sw2.v1\",\n" +
                "      \"parentDeviceId\": \"lumi.158d0002722815\",\n" +
                "      \"positionId\": \"real2.519113576481292288\",\n" +
                "      \"state\": 1\n" +
                "    },\n" +
                "    {\n" +
                "      \"createTime\": \"1545907784934\",\n" +
                "      \"deviceName\": \"无线开关贴墙式单键版\",\n" +
                "      \"did\": \"lumi.158d00022f2323\",\n" +
                "      \"model\": \"lumi.sensor_86sw1.v1\",\n" +
                "      \"parentDeviceId\": \"lumi.158d0002722815\",\n" +
                "      \"positionId\": \"real2.519113576481292288\",\n" +
                "      \"state\": 1\n" +
                "    },\n" +
                "    {\n" +
                "      \"createTime\": \"1545907784820\",\n" +
                "      \"deviceName\": \"水浸传感器\",\n" +
                "      \"did\": \"lumi.158d00022382fd\",\n" +
                "      \"model\": \"lumi.sensor_wleak.aq1\",\n" +
                "      \"parentDeviceId\": \"lumi.158d0002722815\",\n" +
                "      \"positionId\": \"real2.519113576481292288\",\n" +
                "      \"state\": 1\n" +
                "    },\n" +
                "    {\n" +
                "      \"createTime\": \"1545907784642\",\n" +
                "      \"deviceName\": \"墙壁开关单火线双键版\",\n" +
                "      \"did\": \"lumi.158d0002b04208\",\n" +
                "      \"model\": \"lumi.ctrl_neutral2.v1\",\n" +
                "      \"parentDeviceId\": \"lumi.158d0002722815\",\n" +
                "      \"positionId\": \"real2.519113576481292288\",\n" +
                "      \"state\": 0\n" +
                "    },\n" +
                "    {\n" +
                "      \"createTime\": \"1545907784410\",\n" +
                "      \"deviceName\": \"门窗传感器话\",\n" +
                "      \"did\": \"lumi.158d00016d11c1\",\n" +
                "      \"model\": \"lumi.sensor_magnet.aq2\",\n" +
                "      \"parentDeviceId\": \"lumi.158d0002722815\",\n" +
                "      \"positionId\": \"real2.522420348335947776\",\n" +
                "      \"state\": 1\n" +
                "    },\n" +
                "    {\n" +
                "      \"createTime\": \"1545907784246\",\n" +
                "      \"deviceName\": \"人体传感器\",\n" +
                "      \"did\": \"lumi.158d0002b9366f\",\n" +
                "      \"model\": \"lumi.sensor_motion.aq2\",\n" +
                "      \"parentDeviceId\": \"lumi.158d0002722815\",\n" +
                "      \"positionId\": \"real2.519113576481292288\",\n" +
                "      \"state\": 1\n" +
                "    }\n" +
                "  ]\n" +
                "}";
        JSON.parseObject(json);
        // No observeOn is applied, so both callbacks run on whatever thread the repository's
        // stream emits on; btn_add reaches this method through runInBackground.
        DeviceRepository.getInstance(getApplicationContext()).loadDevicePage("real1.519113576363851776",
                "", "", "", 0, 10)
                .subscribe(p->{
                    Logger.log(new Object[]{"biu biu --->> load more finish"});
                } ,e->{
                    Logger.log(new Object[]{"biu biu --->> load more failed", e.getMessage()});
                });
    }

    /**
     * Example: with lastTimeStamp at 1,000,000,000,000, the request covers 999,222,400,000 to
     * 1,000,000,000,000. The success callback calls pair.second.size(), so the second element must
     * not be null.
     */
    private void refreshHistory() {
        // 777600000 ms: a nine-day window ending at lastTimeStamp
        DeviceRepository.getInstance(this).loadLogsByType("lumi.158d0002418ea0", eventNames, lastTimeStamp
                - 777600000L, lastTimeStamp, 0,0,10)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair ->
                                Logger.log(new Object[]{"biu biu biu === >>>> refresh :", pair.first,
                                        pair.second.size()} ),
                        Throwable::printStackTrace);
    }

    /**
     * Anchors the same window at the current time instead of the last observed log; the clock is
     * read twice, so the end can be a few milliseconds later than the start plus the window.
     */
    private void refreshHistoryNow() {
        DeviceRepository.getInstance(this).loadLogsByType("lumi.158d0002418ea0", eventNames,
                System.currentTimeMillis() - 777600000L
                        , System.currentTimeMillis(), 0,0,10)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair ->
                        Logger.log(new Object[]{"biu biu biu === >>>> refresh :", pair.first,
                                pair.second.size()} ),
                        Throwable::printStackTrace);

    }


    /**
     * Starts a new, unpooled thread for each call, so two quick clicks run at the same time with
     * no set order between them.
     */
    private void runInBackground(Runnable runnable) {
        new Thread(runnable).start();
    }


    private void observeDeviceChanges() {

        // Asks for up to 1000 logs of one device and, as the observer is tied to the lifecycle, is
        // removed on destroy.
        DeviceRepository.getInstance(this).getLogs("lumi.158d0002418ea0", 1000).observe(this, devs->{
            Logger.log(new Object[]{"=======================DB change================================"});
            Logger.log(new Object[]{"count :" + devs.size()});
            Logger.json(JSON.toJSON(devs).toString());
            // An empty list leaves lastTimeStamp as it was; otherwise it takes the last element's
            // timestamp, so the order the repository returns decides which log anchors
            // refreshHistory.
            if (devs.size() > 0) {
                lastTimeStamp = devs.get(devs.size() - 1).getTimeStamp();
            }
        });
    }

    private void observeScenesFromDb() {
        // Each emission from the scene query is logged as JSON for as long as this activity is
        // alive.
        roomDb.getUserInfoDao().queryAllScenes().observe(this, scenes -> {
            Logger.log(new Object[]{"biu biu -----load sceneLis from db"});
            Logger.json(JSON.toJSONString(scenes));
        });
    }

    private void observeAutomationsFromDb() {
        // Each emission from the automation query is logged as JSON in the same way.
        roomDb.getUserInfoDao().queryAllAutomations().observe(this, autos -> {
            Logger.log(new Object[]{"biu biu -->>load auto from db"});
            Logger.json(JSON.toJSONString(autos));
        });
    }

    private void observeAllDevices() {
        // Logs the full device list on each emission from the DAO.
        roomDb.getServiceTypeDao().getAllDevices().observe(this, devs-> {
            Logger.log(new Object[]{"=======================show all device ===================="});
            Logger.json(JSON.toJSONString(devs));
        });
    }

    private void logObserverStatus() {
        // hasActiveObservers counts only observers whose lifecycle is at least started, while
        // hasObservers counts any registered observer, so true then false is not possible but
        // false then true is.
        Logger.log(new Object[]{"biu biu ------>>检查数据库的表是否有观察的---》》"
                , PositionManager.getDefault().getHomeListSource().hasActiveObservers()
                , PositionManager.getDefault().getHomeListSource().hasObservers()});
    }

    /**
     * A raw Observer; the instanceof check skips values that are not ApiResult, including null.
     */
    public Observer testResultObserver = o -> {
        if (o instanceof ApiResult) {
            Logger.log(new Object[]{"biu bi bu ---test resutl:" + ((ApiResult) o).getType()});
        }
    };

    /**
     * Works like testResultObserver and only logs the result type.
     */
    public Observer roomInfoObserver = o -> {
        if (o instanceof ApiResult) {
            Logger.log(new Object[]{"biu bi bu ---load room info:" + ((ApiResult) o).getType()});
        }
    };

    private void observePositionChanges() {
        // Asks for a reload first, then attaches homeListObserver to the home-list LiveData.
        PositionManager.getDefault().reloadPositions();

        PositionManager.getDefault().getHomeListLiveData().observe(this, homeListObserver);
        // The second observer is added 500 ms later on the main handler; LiveData delivers its
        // current value to a newly active observer, so this one still logs the latest home list.
        MainHandler.getInstance().getHandler().postDelayed(()-> {
            PositionManager.getDefault().getHomeListLiveData().observe(this, o ->
                    Logger.log(new Object[]{"biu biu -------new one position observer -->>" + o})
            );
        }, 500);
    }

    /**
     * Stays attached through loading and error results and removes itself after the first success;
     * this.homeListObserver is read when the lambda runs, by which time the field is set.
     */
    public Observer<ApiResult<List<HomeEntity>>> homeListObserver = homeEntities -> {
        if (homeEntities == null) {
            // doNothing
            return;
        }
        Logger.log(new Object[]{"biu bi ---------->>", homeEntities.getType()});
        // The type is compared against TYPE_SUCCESS, so the observer detaches only on a success
        // result and not on an error.
        if (homeEntities.getType() == ApiResult.TYPE_SUCCESS) {
            PositionManager.getDefault().getHomeListLiveData().removeObserver(this.homeListObserver);
        }
    };

    private void loadPositionsFromViewModel() {
        positionViewModel = ViewModelProviders.of(this).get(PositionViewModel.class);
        // Each call adds another observer to the same LiveData, so after repeated btn_show clicks
        // every emission is logged once per call.
        positionViewModel.getHomesLiveData().observe(this,recourse -> {
             if (recourse.getType() == ApiResult.TYPE_LOADING) {
                Logger.log(new Object[]{"biu biu biu -->> status loading -->>"});
                // homes is refreshed on loading (type 3), error (type 2) and success (type 1), so
                // the paging offset used by btn_show3 follows the latest data.
                homes = recourse.getData();
            } else if (recourse.getType() == ApiResult.TYPE_ERROR) {
                Logger.log(new Object[]{"biu biu biu -->> status error-->>",recourse.getCode(),recourse.getMessage()});
                homes = recourse.getData();
            } else if (recourse.getType() == ApiResult.TYPE_SUCCESS) {
                 Logger.log(new Object[]{"biu biu biu -->> status success-->>"});
                 Logger.json(JSON.toJSONString(recourse.getData()));
                 homes = recourse.getData();
                }
        });

        // The observer is attached first, then the refresh is requested.
        positionViewModel.refreshHomes(true);
    }

    /**
     * add a new home
     */
    public void addNewHome(Context context) {
        String json = "{\n" +
                "  \"homeName\": \"fsdfs \",\n" +
                "  \"homeId\": \"real1.527138299244969984\",\n" +
                "  \"timeZone\": \"+8\",\n" +
                "  \"createTime\": 1545721134763,\n" +
                "  \"roomCount\": 1,\n" +
                "  \"rooms\": [\n" +
                "    {\n" +
                "      \"roomName\": \"默认房间s\",\n" +
                "      \"roomId\": \"real2.527138299337244672\",\n" +
                "      \"createTime\": 1545721134782,\n" +
                "      \"isDefault\": 1\n" +
                "    },\n" +
                "    {\n" +
                "      \"roomName\": \"默认房间f\",\n" +
                "      \"roomId\": \"real2.527138299337244672\",\n" +
                "      \"createTime\": 1545721134782,\n" +
                "      \"isDefault\": 1\n" +
                "    }\n" +
                "  ]\n" +
                "}";
        HomeEntity homeEntity = null;
        // The null start value is overwritten at once by the parse result.
        homeEntity = JSON.parseObject(json, HomeEntity.class);
        PositionEntity entity = new PositionEntity();
        // The home row takes the home's name, id, option, room count, time zone and create time.
        PositionDbEntity main_ = new PositionDbEntity();
        main_.setPositionName(homeEntity.getHomeName());
        main_.setPositionId(homeEntity.getHomeId());
        main_.setOption(homeEntity.getOption());
        main_.setRoomCount(homeEntity.getRoomCount());
        main_.setTimeZone(homeEntity.getTimeZone());
        main_.setType("home");
        main_.setSavedTime(homeEntity.getCreateTime());
        List<PositionDbEntity> mainList = new ArrayList<>();

        // fastjson leaves a missing rooms key null, and size() would then throw; the size is read
        // once before the loop.
        int len = homeEntity.getRooms().size();
        for (int i = 0;i <len;i++) {
            RoomsEntity roomsEntity = homeEntity.getRooms().get(i);
            // This local shadows the roomDb field, so the database is not touched inside the loop.
            PositionDbEntity roomDb = new PositionDbEntity();
            roomDb.setType("room");
            roomDb.setPositionName(roomsEntity.getRoomName());
            roomDb.setPositionId(roomsEntity.getRoomId());
            roomDb.setDefault(roomsEntity.isDefault());
            roomDb.setParentPositionId(homeEntity.getHomeId());
            // Each room is parented to the home id and reuses the home's option as its
            // description.
            roomDb.setPositionDescriptions(homeEntity.getOption());
            roomDb.setSavedTime(roomsEntity.getCreateTime());
            mainList.add(roomDb);
        }

        entity.setPositionDbEntity(main_);
        entity.setPositionDbEntityList(mainList);
        PositionRepository2.getInstance(getApplicationContext()).saveHome(entity);
        Logger.log(new Object[]{"biu bi ----add new home"});
    }

}
