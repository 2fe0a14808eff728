/*
 * Loads and pages a lock's event log from two sources: records read from the lock over Bluetooth
 * (local) and property history from the cloud (remote). Each source keeps a raw list and a display
 * list. The display list holds only entries for which LockLogProps gives text for the device
 * model, and pages of up to 100 entries are posted through LiveData. Bluetooth replies arrive in
 * observerUpData, which sends bulk records to setLogList and single pushed records to
 * setUploadLog. Remote pages come from loadLockRemoteLog, which keeps a running offset. selectTime
 * is the upper time bound for both sources, and setEndTime clears both when it changes; the model
 * and did are read from the device field each time they are needed.
 */
package com.evririo.aqara.device.lock.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.drabevan.blelibrary.ble.ReceiveDataEntity;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.event.DevicePropChangeEvent;
import com.evririo.aqara.device.lock.bean.CmdEntity;
import com.evririo.aqara.device.lock.bean.LogEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.logging.Logger;
import app.device.util2.DateUtils3;
import app.api.requests.ResourceApi;
import app.device.lock.util.LockDateUtils;
import app.device.util2.MainThreadCallback;
import app.lock.ble.impl.BleLogImpl;
import app.lock.ble.impl.BleReqImpl;
import app.lock.cmd.LongCommandGroup;
import app.lock.cmd.RecordCommandGroup;
import app.lock.cmd.SystemCmds;
import app.lock.constant.LockLogProps;

import org.jetbrains.annotations.NotNull;

public final class LockLogViewModel extends BaseLockViewModel {
   /**
    * End of the visible time range in epoch milliseconds. A value of 0 means unset, and
    * getStartAndEndTime then replaces it with the current time.
    */
   public long selectTime;
   /**
    * Timestamp of the bottom display entry, captured just before the next page is appended.
    */
   public long lastLocalListTime;
   public long lastRemoteListTime;
   /**
    * Timestamp of the top display entry, captured just before pushed records are inserted above
    * it.
    */
   public long lastLocalTopTime;
   public long lastRemoteTopTime;
   @NotNull
   public final MutableLiveData<List<LogEntity>> localLogListLiveData = new MutableLiveData<>();
   @NotNull
   public final MutableLiveData<List<LogEntity>> remoteLogListLiveData = new MutableLiveData<>();
   @NotNull
   public final MutableLiveData<List<LogEntity>> localLogReportLiveData = new MutableLiveData<>();
   @NotNull
   public final MutableLiveData<List<LogEntity>> remoteLogReportLiveData = new MutableLiveData<>();
   /**
    * Refresh flag remembered from loadLockLocalLog, because the lock's reply is handled later in
    * observerUpData.
    */
   public boolean mIsRefresh;
   /**
    * Number of raw server records received since the last clearRemoteData; it is sent as the
    * paging offset.
    */
   private int remoteOffset;
   public ArrayList<LogEntity> localLogList = new ArrayList<>();
   public ArrayList<LogEntity> remoteLogList = new ArrayList<>();
   /**
    * Display lists: they keep only entries for which LockLogProps gives text for the device model.
    */
   public ArrayList<LogEntity> modelLocalList = new ArrayList<>();
   public ArrayList<LogEntity> modelRemoteList = new ArrayList<>();
   public BaseDeviceEntity device = new BaseDeviceEntity();
   /**
    * Matches the record range 0 to 749 that is requested from the lock.
    */
   public static final int MAX_LOG_COUNT = 750;
   public static final int PAGE_SIZE = 100;
   public static final String DATE_FORMAT = "yyyy-MM-dd";
   public static final long ONE_DAY_MILLIS = 86400000L;
   /**
    * 90 × ONE_DAY_MILLIS, that is 90 × 86,400,000 = 7,776,000,000; this is the width of every
    * remote query window.
    */
   public static final long NINETY_DAYS_MILLIS = 7776000000L;
   public static final Companion Companion = new Companion();

   public final long getLastLocalListTime() {
      return this.lastLocalListTime;
   }

   public final long getLastLocalTopTime() {
      return this.lastLocalTopTime;
   }

   public final long getLastRemoteListTime() {
      return this.lastRemoteListTime;
   }

   public final long getLastRemoteTopTime() {
      return this.lastRemoteTopTime;
   }

   @NotNull
   public final MutableLiveData<List<LogEntity>> getLocalLogListLiveData() {
      return this.localLogListLiveData;
   }

   @NotNull
   public final MutableLiveData<List<LogEntity>> getRemoteLogListLiveData() {
      return this.remoteLogListLiveData;
   }

   /**
    * Returns the live display list, not a copy, so callers see later inserts and clears.
    */
   @NotNull
   public final ArrayList<LogEntity> getModelLocalData() {
      return this.modelLocalList;
   }

   @NotNull
   public final ArrayList<LogEntity> getModelRemoteData() {
      return this.modelRemoteList;
   }

   @NotNull
   public final MutableLiveData<List<LogEntity>> getLocalLogReportLiveData() {
      return this.localLogReportLiveData;
   }

   @NotNull
   public final MutableLiveData<List<LogEntity>> getRemoteLogReportLiveData() {
      return this.remoteLogReportLiveData;
   }

   /**
    * Tests the display list, not the raw list.
    */
   public final boolean hasLocalData() {
      return this.modelLocalList.size() > 0;
   }

   public final boolean hasRemoteData() {
      return this.modelRemoteList.size() > 0;
   }

   /**
    * Puts records pushed by the lock in front of existing ones. The raw list takes all of them,
    * and the display list takes only the displayable ones. For example, with pushed [a, b] and
    * display [x], the display list becomes [a, b, x].
    */
   private final synchronized void addLocalReportData(List<? extends LogEntity> list) {
      this.localLogList.addAll(0, list);
      if (this.hasLocalData()) {
         // Read before the insert below, so this holds the timestamp of the previous top entry.
         this.lastLocalTopTime = this.modelLocalList.get(0).timeStamp;
      }

      // new records go to the top, keeping their own order
      int index = 0;
      for (LogEntity entity : list) {
         LockLogProps props = LockLogProps.INSTANCE;
         String model = this.device.getModel();
         if (props.getLogText(entity, model) != null) {
            this.modelLocalList.add(index, entity);
            ++index;
         }
      }

   }

   /**
    * Appends the displayable entries of one page to the bottom of the display list; the raw list
    * is filled separately by addLocalSourceData.
    */
   private final synchronized void addLocalModelData(List<? extends LogEntity> list) {
      if (this.hasLocalData()) {
         // Taken before the append, so this is the timestamp of the previous bottom entry.
         this.lastLocalListTime = this.modelLocalList.get(this.modelLocalList.size() - 1).timeStamp;
      }

      for (LogEntity entity : list) {
         LockLogProps props = LockLogProps.INSTANCE;
         String model = this.device.getModel();
         if (props.getLogText(entity, model) != null) {
            this.modelLocalList.add(entity);
         }
      }

   }

   private final synchronized void addLocalSourceData(List<? extends LogEntity> list) {
      this.localLogList.addAll(list);
   }

   /**
    * Same front insertion as addLocalReportData, applied to server records.
    */
   private final synchronized void addRemoteReportData(List<? extends LogEntity> list) {
      int index = 0;
      this.remoteLogList.addAll(0, list);
      if (this.hasRemoteData()) {
         this.lastRemoteTopTime = this.modelRemoteList.get(0).timeStamp;
      }

      for (LogEntity entity : list) {
         LockLogProps props = LockLogProps.INSTANCE;
         String model = this.device.getModel();
         if (props.getLogText(entity, model) != null) {
            this.modelRemoteList.add(index, entity);
            ++index;
         }
      }

   }

   /**
    * Appends the displayable entries of one remote page; lastRemoteListTime records the bottom
    * timestamp as it was before the append.
    */
   private final synchronized void addRemoteModelData(List<? extends LogEntity> list) {
      if (this.hasRemoteData()) {
         this.lastRemoteListTime = this.modelRemoteList.get(this.modelRemoteList.size() - 1).timeStamp;
      }

      for (LogEntity entity : list) {
         LockLogProps props = LockLogProps.INSTANCE;
         String model = this.device.getModel();
         if (props.getLogText(entity, model) != null) {
            this.modelRemoteList.add(entity);
         }
      }

   }

   private final synchronized void addRemoteSourceData(List<? extends LogEntity> list) {
      this.remoteLogList.addAll(list);
   }

   /**
    * Cuts one page from the raw local list: entries at or before the end time from
    * getStartAndEndTime, taking the first 100 in list order. For local pages the start time stays
    * 0, so there is no lower bound.
    */
   private final ArrayList<LogEntity> filterLocalLog(boolean isRefresh) {
      long[] times = this.getStartAndEndTime(isRefresh, true);
      ArrayList<LogEntity> list = new ArrayList<>();

      for (LogEntity entity : this.localLogList) {
         if (entity.timeStamp <= times[1]) {
            list.add(entity);
            if (list.size() >= 100) {
               break;
            }
         }
      }

      return list;
   }

   /**
    * Stores a single record pushed by the lock at the top of both local lists. It is posted only
    * when it has display text and isValidTime accepts selectTime.
    */
   private final void setUploadLog(LogEntity data) {
      if (data != null) {
         List<LogEntity> list = Collections.singletonList(data);
         this.addLocalReportData(list);
         LockLogProps props = LockLogProps.INSTANCE;
         String model = this.device.getModel();
         if (props.getLogText(data, model) != null && LockDateUtils.isValidTime(this.selectTime)) {
            this.localLogReportLiveData.postValue(list);
         }

      }
   }

   /**
    * Sorts a copy of the batch with LogTimeComparator and appends it to the raw list. On success
    * it then cuts one page from the whole raw list and posts that page.
    */
   private final void setLogList(boolean success, boolean isRefresh, List<? extends LogEntity> list) {
      if (!list.isEmpty()) {
         ArrayList<LogEntity> sorted = new ArrayList<>(list);
         Collections.sort(sorted, new LogTimeComparator());
         this.addLocalSourceData(sorted);
      }

      if (success) {
         // Uses refresh mode when nothing is displayed yet, because non-refresh mode with an empty
         // display list returns the bounds [0, 0].
         ArrayList<LogEntity> filtered = this.filterLocalLog(isRefresh || !this.hasLocalData());
         this.addLocalModelData(filtered);
         this.localLogListLiveData.postValue(filtered);
      } else {
         this.remoteLogListLiveData.postValue(new ArrayList<>());
      }

   }

   public final void setDevice(@NotNull BaseDeviceEntity deviceEntity) {
      this.device = deviceEntity;
   }

   /**
    * Turns a live property change into a log entry at the top of the remote lists, but only after
    * a remote page has been loaded.
    */
   public final void onRemotePropChange(@NotNull DevicePropChangeEvent event) {
      // events stamped before 2020 are ignored
      if (event.getTimeStamp() > BleLogImpl.LOG_CUTOFF_MILLIS && this.remoteLogList.size() != 0) {
         LogEntity entity = new LogEntity();
         entity.attr = event.getAttr();
         entity.value = event.getValue();
         entity.timeStamp = event.getTimeStamp();

         List<LogEntity> list = Collections.singletonList(entity);
         this.addRemoteReportData(list);
         this.remoteLogReportLiveData.postValue(list);
      }
   }


   /**
    * Asks the lock for its records on the first load or on a refresh. Otherwise it cuts the next
    * page from the cached records without any Bluetooth traffic.
    */
   public final void loadLockLocalLog(boolean isRefresh) {
      // Read later by observerUpData when the lock answers.
      this.mIsRefresh = isRefresh;
      if (isRefresh) {
         this.clearLocalData();
      }

      if (this.localLogList.size() == 0 | isRefresh) {
         this.loadLockLocalLog();
      } else {
         // isRefresh is false on this branch, so the page continues just below the current bottom
         // display entry.
         ArrayList<LogEntity> list = this.filterLocalLog(isRefresh);
         this.addLocalModelData(list);
         this.localLogListLiveData.postValue(list);
      }

   }

   /**
    * Fetches the newest server records and reports at most one of them: the first entry that has
    * display text and passes the isValidTime check, and only if the remote list does not already
    * contain it.
    */
   private final void loadLogByNet() {
      String did = this.device.getDid();
      // The window runs from 90 days ago to one millisecond past now, starting at offset 0 and
      // taking at most 100 records.
      long startTime = System.currentTimeMillis() - NINETY_DAYS_MILLIS;
      long endTime = System.currentTimeMillis() + 1L;
      LockLogProps props = LockLogProps.INSTANCE;
      String model = this.device.getModel();
      List<String> propList = props.getPropList(model);
      ResourceApi.queryHistory(did, startTime, endTime, 0, 100, propList, new MainThreadCallback<String>() {
         @Override
         public void onFailedMain(int code, @NotNull String errorMessage) {
         }

         @Override
         public void onSuccessMain(@NotNull String s) {
            try {
               List<LogEntity> list = JSON.parseArray(JSON.parseObject(s).getString("resultList"), LogEntity.class);
               if (list != null && list.size() > 0) {
                  // only the first displayable record is reported, unless it is already known
                  for (LogEntity entity : list) {
                     LockLogProps logProps = LockLogProps.INSTANCE;
                     String deviceModel = LockLogViewModel.this.device.getModel();
                     if (logProps.getLogText(entity, deviceModel) == null
                             || !LockDateUtils.isValidTime(LockLogViewModel.this.selectTime)) {
                        continue;
                     }

                     // A qualifying entry that the remote list already contains ends the scan with
                     // nothing posted.
                     if (LockLogViewModel.this.remoteLogList.contains(entity)) {
                        return;
                     }

                     List<LogEntity> single = Collections.singletonList(entity);
                     LockLogViewModel.this.addRemoteReportData(single);
                     LockLogViewModel.this.getRemoteLogReportLiveData().postValue(single);
                     return;
                  }
               }
            } catch (Exception e) {
               // Parse errors are logged, and nothing is posted.
               Logger.error(e);
            }

         }
      });
   }

   private final void loadLockLocalLog() {
      // ask the lock for log records 0 to 749
      BleReqImpl.Companion.getInstance().getLogImpl().requestLogs(0, 749);
   }

   /**
    * Handles Bluetooth replies. Record-update commands and lock command responses carry batches of
    * records, and system commands 28 and 29 carry one pushed record.
    */
   @Override
   public void observerUpData(@NotNull byte[] value, @NotNull ReceiveDataEntity dataEntity) {
      boolean isRefresh;
      if (Objects.equals(CmdEntity.Companion.fromReceiveData(dataEntity), RecordCommandGroup.INSTANCE.getRecordUpdateCmd())) {
         // Any record-update payload whose length is not 4 posts an empty local page.
         if (dataEntity.getData().length != 4) {
            this.localLogListLiveData.postValue(new ArrayList<>());
            return;
         }

         // A 4-byte payload whose first two bytes are 0 is parsed as a log list; other 4-byte
         // payloads post nothing.
         if (dataEntity.getData().length == 4 && dataEntity.getData()[0] == 0 && dataEntity.getData()[1] == 0) {
            isRefresh = this.mIsRefresh;
            byte[] data = dataEntity.getData();
            String model = this.device.getModel();
            this.setLogList(true, isRefresh, BleLogImpl.Companion.parseLogList(data, model));
         }
      }

      // Checked independently of the block above, using the response form of the command.
      CmdEntity cmd = CmdEntity.Companion.fromResponse(dataEntity);
      if (Objects.equals(cmd, LongCommandGroup.INSTANCE.getLockCmd())) {
         isRefresh = this.mIsRefresh;
         byte[] data = dataEntity.getData();
         String model = this.device.getModel();
         this.setLogList(true, isRefresh, BleLogImpl.Companion.parseLogList(data, model));
      } else if (Objects.equals(cmd, SystemCmds.INSTANCE.getSysCmd28()) || Objects.equals(cmd, SystemCmds.INSTANCE.getSysCmd29())) {
         String model = this.device.getModel();
         this.setUploadLog(BleLogImpl.Companion.parseLog(dataEntity, model));
      }
   }

   /**
    * Requests the next page of server history of up to 100 records, drops pre-cutoff entries and
    * entries with battery levels that are not low, then appends the rest to both remote lists and
    * posts them.
    */
   public final void loadLockRemoteLog(@NotNull BaseDeviceEntity baseDeviceEntity, boolean isRefresh) {
      if (isRefresh) {
         this.clearRemoteData();
      }

      // Always uses refresh mode, so the window runs from selectTime minus 90 days to selectTime.
      // For example, selectTime 8,000,000,000 gives [224,000,000, 8,000,000,000]. Paging then
      // moves by remoteOffset, not by the time bounds.
      long[] times = this.getStartAndEndTime(true, false);
      List<String> propList = new ArrayList<>();
      LockLogProps props = LockLogProps.INSTANCE;
      String model = this.device.getModel();
      propList.addAll(props.getPropList(model));
      // The offset is the number of records the server has returned so far, counted before any
      // filtering.
      ResourceApi.queryHistory(baseDeviceEntity.getDid(), times[0], times[1], this.remoteOffset, 100, propList, new MainThreadCallback<String>() {
         @Override
         public void onFailedMain(int code, @NotNull String errorMessage) {
            // A failed request posts an empty page and leaves remoteOffset unchanged.
            LockLogViewModel.this.getRemoteLogListLiveData().postValue(new ArrayList<>());
         }

         @Override
         public void onSuccessMain(@NotNull String s) {
            if (!TextUtils.isEmpty(s)) {
               List<LogEntity> resultList = null;
               try {
                  resultList = JSON.parseArray(JSON.parseObject(s).getString("resultList"), LogEntity.class);
               } catch (Exception e) {
                  Logger.error(e);
               }
               // A missing or unparsable resultList posts an empty page without moving the offset.
               if (resultList == null) {
                  LockLogViewModel.this.getRemoteLogListLiveData().postValue(new ArrayList<>());
                  return;
               }
               // For example, 100 records returned with 12 dropped below still advances the offset
               // by 100.
               LockLogViewModel.this.remoteOffset += resultList.size();
               ArrayList<LogEntity> list = new ArrayList<>();

               for (LogEntity entity : resultList) {
                  try {
                     // records before 2020 and dry battery levels are skipped;
                     // battery levels are kept only when low
                     if (entity.timeStamp > BleLogImpl.LOG_CUTOFF_MILLIS && !Objects.equals(entity.attr, "dry_bat_remain_percentage")) {
                        if (Objects.equals(entity.attr, "li_bat_remain_percentage")) {
                           // Threshold is 5: a value of "5" is kept and "6" is dropped.
                           int percentage = Integer.MAX_VALUE;

                           try {
                              percentage = Integer.parseInt(entity.value);
                           } catch (Exception e) {
                              // unreadable value counts as not low
                           }

                           if (percentage <= 5) {
                              list.add(entity);
                           }
                        } else if (Objects.equals(entity.attr, "batt_0_remain_percentage")) {
                           // Threshold is 20: a value of "20" is kept and "21" is dropped.
                           int percentage = Integer.MAX_VALUE;

                           try {
                              percentage = Integer.parseInt(entity.value);
                           } catch (Exception e) {
                              // unreadable value counts as not low
                           }

                           if (percentage <= 20) {
                              list.add(entity);
                           }
                        } else {
                           list.add(entity);
                        }
                     }
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }

               // The raw list is appended before the display list.
               LockLogViewModel.this.addRemoteSourceData(list);
               // Both lists receive the filtered batch, so the raw remote list holds no skipped
               // battery entries and no pre-cutoff entries.
               LockLogViewModel.this.addRemoteModelData(list);
               // The posted page can include entries that addRemoteModelData left out of the
               // display list.
               LockLogViewModel.this.getRemoteLogListLiveData().postValue(list);
            }

         }
      });
   }

   /**
    * Returns the bounds {start, end} in milliseconds. In refresh mode the end is selectTime.
    * Otherwise the end is one millisecond before the bottom display entry. Remote windows span 90
    * days back from the bottom entry, while local starts stay 0.
    */
   private final long[] getStartAndEndTime(boolean isRefresh, boolean isLocal) {
      long endTime = this.selectTime;
      long startTime = 0L;
      if (endTime == 0L) {
         // Side effect: an unset selectTime is replaced by the current time.
         this.selectTime = System.currentTimeMillis();
         endTime = System.currentTimeMillis();
      }

      if (isRefresh) {
         // Local queries keep start 0, so only the end bounds them.
         if (!isLocal) {
            startTime = endTime - 7776000000L;
         }
      } else {
         long lastTime;
         if (isLocal) {
            if (!this.modelLocalList.isEmpty()) {
               lastTime = this.modelLocalList.get(this.modelLocalList.size() - 1).timeStamp;
            } else {
               lastTime = 0L;
            }
         } else if (!this.modelRemoteList.isEmpty()) {
            lastTime = this.modelRemoteList.get(this.modelRemoteList.size() - 1).timeStamp;
         } else {
            lastTime = 0L;
         }

         // With no displayed entries there is nothing to continue from, so [0, 0] is returned.
         if (lastTime <= 0L) {
            return new long[]{0L, 0L};
         }

         if (!isLocal) {
            // For example, a bottom entry at 10,000,000,000 gives [2,224,000,000, 9,999,999,999].
            startTime = lastTime - 7776000000L;
         }

         // continue just before the oldest record already loaded
         endTime = lastTime - 1L;
      }

      return new long[]{startTime, endTime};
   }

   /**
    * Sets selectTime to the end of the chosen day: the parsed time plus one day, less one
    * millisecond. An empty string selects the current time.
    */
   public final void setEndTime(@NotNull String dateString) {
      long endTime;
      if (TextUtils.isEmpty(dateString)) {
         endTime = System.currentTimeMillis();
      } else {
         // last millisecond of the chosen day
         endTime = DateUtils3.parseTime(dateString, DATE_FORMAT) + ONE_DAY_MILLIS - 1L;
      }

      // Clearing happens only on a change, so picking the same day again keeps the loaded pages.
      if (endTime != this.selectTime) {
         this.selectTime = endTime;
         this.clearLocalData();
         this.clearRemoteData();
      }

   }

   /**
    * Synchronized on the same monitor as the add methods, so a clear cannot interleave with an
    * insert.
    */
   public final synchronized void clearLocalData() {
      this.localLogList.clear();
      this.modelLocalList.clear();
   }

   public final synchronized void clearRemoteData() {
      this.remoteLogList.clear();
      this.modelRemoteList.clear();
      // Restarts server paging from the first record.
      this.remoteOffset = 0;
   }

   public static final class Companion {
      public Companion() {
      }
   }
}
