/*
 * Loads, merges and stores the main page's card configurations and their live data for one
 * position. A network response's configList becomes MainPageConfigEntity rows that keep their own
 * raw JSON. getDeviceInfoList turns those rows into a device request, which queryMainPageData
 * sends in batches of 20 and merges per subjectId. updateMainPageData then writes each merged data
 * string back onto its config. Rows are written through the Room DAO inside a transaction, UI
 * state comes from NetworkBoundLoader mapped to ApiResult, and a per-position timestamp lives in
 * preferences through the companion.
 */
package com.evririo.aqara.main.repository

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import app.net.scene.ApiResult
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.evririo.aqara.architecture.db.BaseRoomDb
import com.evririo.aqara.architecture.vo.Resource
import app.core.common.base.context.AppContext
import com.evririo.aqara.common.net.api.MainPageAPI
import app.device.util2.JsonUtils
import app.device.util2.PrefsUtils
import com.evririo.aqara.main.bean.BlockData
import app.view.cache.MainPageConfigDao
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Takes a Context only to open the Room database in init; callers share one instance through
 * getOrCreate in the companion.
 */
class MainPageRepository(context: Context) {
    /**
     * Set once in init; if it stays null, insertPushData and insertFirstPageData throw on the !!
     * inside their try, so they only print a stack trace.
     */
    private var roomDb: BaseRoomDb? = null

    /**
     * Every DAO call goes through ?., so with a null DAO clearing the cache silently does nothing.
     */
    private var dao: MainPageConfigDao? = null

    companion object {

        const val timestampPositionIdKey = "timestamp_position_id";

        const val timestampKey = "key_timestamp"

        /**
         * Volatile so that a thread skipping the lock in getOrCreate sees an instance fully built
         * by another thread.
         */
        @Volatile
        private var instance: MainPageRepository? = null

        /**
         * Double-checked locking: the outer check avoids the lock once the instance exists, and
         * the inner one stops two threads that both saw null from building two repositories. Only
         * the first call's context is used; later calls return the existing instance and ignore
         * their argument.
         */
        fun getOrCreate(context: Context): MainPageRepository? {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = MainPageRepository(context)
                    }
                }
            }
            return instance
        }

        /**
         * Reads the stored timestamp for positionId through the application context. A missing
         * entry, or any value that is not a Long, yields 0, so any positive server timestamp
         * counts as newer for a position never seen before.
         */
        fun getTimestamp(positionId: String): Long {
            return    PrefsUtils.getPref(
                AppContext.get(),
                positionId,
                0L,
                timestampKey
            ) as? Long ?: 0L
        }

        /**
         * Writes with the same positionId and timestampKey arguments that getTimestamp and
         * removeTimestamp pass, so all three must stay in step.
         */
        fun saveTimestamp(timestamp: Long?, positionId: String) {
            PrefsUtils.putPref(
                AppContext.get(),
                positionId,
                timestamp,
                timestampKey
            )
        }

        /**
         * Drops the stored timestamp, after which getTimestamp returns 0 again for this position.
         */
        fun removeTimestamp(positionId: String) {
            PrefsUtils.removePref(
                AppContext.get(),
                positionId,
                timestampKey
            )
        }

    }


    val mockSingleDataStr =
        "{\n" +
                "                \"data\":[\n" +
                "                    {\n" +
                "                        \"dataKey\":\"3.1.85\",\n" +
                "                        \"time\":1588257336677,\n" +
                "                        \"value\":\"0\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"dataKey\":\"deviceName\",\n" +
                "                        \"value\":\"门窗传感器-1\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"dataKey\":\"positionId\",\n" +
                "                        \"value\":\"real2.704391739467186176\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"dataKey\":\"positionName\",\n" +
                "                        \"value\":\"3130\"\n" +
                "                    }\n" +
                "                ],\n" +
                "                \"state\":1,\n" +
                "                \"subjectId\":\"lumi.158d0003cd370d\"\n" +
                "            }"

    val mockSingleDataStr2 =
        "{\n" +
                "        \"subjectId\": \"abcd\",\n" +
                "        \"subjectName\": \"control\",\n" +
                "        \"positionId\": \"xxx\",\n" +
                "        \"positionName\": \"xxx\",\n" +
                "        \"iconId\": \"xxx\",\n" +
                "        \"state\": 1,\n" +
                "        \"index\": 1,\n" +
                "        \"data\": [\n" +
                "          {\n" +
                "            \"dataKey\": \"4.1.85\",\n" +
                "            \"desc\": \"xxx\",\n" +
                "            \"value\": \"1\",\n" +
                "            \"icon\": \"xxx\",\n" +
                "            \"valueList\": [\n" +
                "              {\n" +
                "                \"desc\": \"xxx\",\n" +
                "                \"value\": \"\",\n" +
                "                \"icon\": \"xxx\"\n" +
                "              }\n" +
                "            ]\n" +
                "          }\n" +
                "        ]\n" +
                "      }"

    val mockSingleDataStr3 =
        "{\n" +
                "        \"subjectId\": \"qwer\",\n" +
                "        \"subjectName\": \"control\",\n" +
                "        \"positionId\": \"xxx\",\n" +
                "        \"positionName\": \"xxx\",\n" +
                "        \"iconId\": \"xxx\",\n" +
                "        \"state\": 1,\n" +
                "        \"index\": 1,\n" +
                "        \"data\": [\n" +
                "          {\n" +
                "            \"dataKey\": \"xxx\",\n" +
                "            \"desc\": \"xxx\",\n" +
                "            \"value\": \"\",\n" +
                "            \"icon\": \"xxx\",\n" +
                "            \"valueList\": [\n" +
                "              {\n" +
                "                \"desc\": \"xxx\",\n" +
                "                \"value\": \"\",\n" +
                "                \"icon\": \"xxx\"\n" +
                "              }\n" +
                "            ]\n" +
                "          }\n" +
                "        ]\n" +
                "      }"

    val mockSingleConfigStr =
        "{\n" +
                "" +
                "\"method\":{" +
                "\"unpacking\":[" +
                "{" +
                "\"datakeys\":[\"device:temperature\"]," +
                "\"js\":\"var unpacking = function(devices) { return [{\\\"dataKey\\\":\\\"3.1.85\\\", \\\"name\\\":\\\"haha\\\"}];}\"\n" +
                "}" +
                "]" +
                "},\n" +
                "\t\t\t\"bg\": {\n" +
                "\t\t\t\t\"default\": {\n" +
                "\t\t\t\t\t\"rule\": \"\${confirmStatus}=={1}&&\${alertStatus}=={0}\"\n" +
                "\t\t\t\t},\n" +
                "\t\t\t\t\"alarming\": {\n" +
                "\t\t\t\t\t\"rule\": \"\${confirmStatus}=={0}&&\${alertStatus}=={1}\"\n" +
                "\t\t\t\t},\n" +
                "\t\t\t\t\"alarmed\": {\n" +
                "\t\t\t\t\t\"rule\": \"\${confirmStatus}=={1}&&\${alertStatus}=={1}\"\n" +
                "\t\t\t\t},\n" +
                "\t\t\t\t\"unfirmed\": {\n" +
                "\t\t\t\t\t\"rule\": \"\${confirmStatus}=={0}&&\${alertStatus}=={0}\"\n" +
                "\t\t\t\t}\n" +
                "\t\t\t},\n" +
                "\t\t\t\"uiElement\": [{\n" +
                "\t\t\t\t\"dataKey\": \"3.1.85\",\n" +
                "\t\t\t\t\"subTitle\": {\n" +
                "\t\t\t\t\t\"default\": \"- | -\",\n" +
                "\t\t\t\t\t\"value\": \"\${3.1.85} | \${positionName}\"\n" +
                "\t\t\t\t},\n" +
                "\t\t\t\t\"hint\": {\n" +
                "\t\t\t\t\t\"default\": \"-\",\n" +
                "\t\t\t\t\t\"value\": \"T{3.1.85}\"\n" +
                "\t\t\t\t},\n" +
                "\t\t\t\t\"valueList\": [{\n" +
                "\t\t\t\t\t\"name\": \"关\",\n" +
                "\t\t\t\t\t\"value\": \"0\"\n" +
                "\t\t\t\t}, {\n" +
                "\t\t\t\t\t\"name\": \"开\",\n" +
                "\t\t\t\t\t\"value\": \"1\"\n" +
                "\t\t\t\t}],\n" +
                "\t\t\t\t\"icon\": {\n" +
                "\t\t\t\t\t\"default\": \"\",\n" +
                "\t\t\t\t\t\"key\": \"3.1.85\"\n" +
                "\t\t\t\t},\n" +
                "\t\t\t\t\"key\": \"main\",\n" +
                "\t\t\t\t\"desc\": {\n" +
                "\t\t\t\t\t\"default\": \"-\",\n" +
                "\t\t\t\t\t\"value\": \"\${3.1.85}\"\n" +
                "\t\t\t\t}\n" +
                "\t\t\t}],\n" +
                "\t\t\t\"options\": \"\",\n" +
                "\t\t\t\"version\": \"1.0\",\n" +
                "\t\t\t\"subjectId\": \"lumi.158d0003cd370d\",\n" +
                "\t\t\t\"group\": {\n" +
                "\t\t\t\t\"access\": \"r\",\n" +
                "\t\t\t\t\"function\": \"device\",\n" +
                "\t\t\t\t\"index\": \"0\",\n" +
                "\t\t\t\t\"main\": {\n" +
                "\t\t\t\t\t\"dataKey\": \"3.1.85\",\n" +
                "\t\t\t\t\t\"default\": \"#{default_name}\"\n" +
                "\t\t\t\t}\n" +
                "\t\t\t},\n" +
                "\t\t\t\"status\": {\n" +
                "\t\t\t\t\"normal\": {\n" +
                "\t\t\t\t\t\"rule\": \"\${device_offline_status}=={0}\"\n" +
                "\t\t\t\t},\n" +
                "\t\t\t\t\"lowBattery\": {\n" +
                "\t\t\t\t\t\"rule\": \"\${8.0.9001}=={1}\"\n" +
                "\t\t\t\t},\n" +
                "\t\t\t\t\"disable\": {\n" +
                "\t\t\t\t\t\"rule\": \"\${device_offline_status}=={1}\"\n" +
                "\t\t\t\t}\n" +
                "\t\t\t}\n" +
                "\t\t}"

    val mockSingleConfigStr2 = """      {
        "widgetId": "control/info(传感器或者是控制类)",
        "version": "1.0",
        "subjectId": "qwer",
        "subjectModel": "对象模型",
        "serviceId": "兼容当前App",
        "group": {
          "access": "rw(读写，这里的字段都是云端使用，前端不暂时不需要)",
          "function": "type_ifttt",
          "index": "0",
          "main": {
            "dataKey": "4.1.85",
            "name": "#{sensor_name}"
          }
        },
        "bg": {
          "default": {
            "rule": "== 0"
          },
          "alarming": {
            "rule": "== 1"
          },
          "alarmed": {
            "rule": "== 1"
          },
          "unfirmed": {
            "rule": "== 0"
          }
        },
        "status": {
          "normal": {
            "rule": " == 0"
          },
          "selected": {
            "rlue": " == 1"
          },
          "disable": {
            "rule": " == 1(>= || <=)"
          }
        },
        "uiElement": [
          {
            "dataKey": "4.1.85",
            "key": "main(主要的块)",
            "valueList": [
              {
                "name": "关",
                "value": "1"
              },
              {
                "name": "开",
                "value": "2"
              }
            ],
            "hint": {
              "default": "-",
              "value": "hinthinthinthinthinthinthinthinthinthint"
            },
            "title": {
              "default": "title"
            },
            "desc": {
              "default": "-",
              "value": ""
            },
            "subTitle": {
              "default": "-",
              "value": "subTitlesubTitlesubTitlesubTitlesubTitlesubTitlesubTitle"
            },
            "icon": {
              "default": "默认图片",
              "value": "这里是图片的前缀",
              "imgurl": "service_camera"
            }
          },
          {
            "dataKey": "信息",
            "key": "rtop_label",
            "title": {
              "default": ""
            }
          },
          {
            "key": "rtop_switch",
            "dataKey": "开关",
            "valueList": [
              {
                "value": "0",
                "icon": "这里暂时不需要map结构"
              },
              {
                "value": "1",
                "icon": ""
              }
            ],
            "nextPage": {
              "action": "按钮事件"
            }
          },
          {
            "key": "rtop_image",
            "datakey": "eg:红外码发送",
            "nextPage": {
              "action": "发码"
            }
          },
          {
            "key": "rbottom_image",
            "dataKey": "当前状态/过温/过载/低电量",
            "icon": {
              "value": "xxxxx"
            }
          }
        ]
      }
"""

    /**
     * Builds rows from merged data alone. Each data string becomes a row keyed by the subjectId
     * read from its own JSON, with the raw string as datas and updateType set to UPDATE_DATA.
     */
    private fun generateOnlyDataConfigList(map: Map<String, String>): List<MainPageConfigEntity> {

        val list = mutableListOf<MainPageConfigEntity>()


        map.values.forEach {

            val json = JsonUtils.parseJsonObject(it)

            val dataEntity = MainPageConfigEntity().apply {

                // A missing subjectId becomes the empty string, which the check below uses to drop
                // the entry.
                subjectId = json.getString("subjectId") ?: ""

                datas = it

                updateType = MainPageConfigEntity.UPDATE_DATA

            }
            // Rows without a subjectId are skipped, so the result can be shorter than the map; an
            // empty map gives an empty list.
            if (dataEntity.subjectId.isNotEmpty()) {
                list.add(dataEntity)
            }
        }

        return list

    }

    private fun handleData(positionId: String, list: List<MainPageConfigEntity>): Single<List<MainPageConfigEntity>> {

        return Single.create<List<MainPageConfigEntity>> { emitter ->

            val liveData = dao?.queryByPosition(positionId)

            if (liveData != null) {
                val observer = HandleDataObserver(liveData, emitter)

                liveData.observeForever(observer)
            }

        }.map(ConfigListMapper(list))
    }

    /**
     * Merges the raw data strings by subjectId. The first string for a subject is kept as it is.
     * Each later string is parsed, its data entries are appended to the stored block's data, and
     * the block is serialized again. Example: two strings for subject A, with data [x] and [y],
     * leave one entry for A whose data is [x, y], in arrival order.
     */
    private fun getDataMap(list: List<String>): Map<String, String> {

        val map = HashMap<String, String>()

        for (itemStr in list) {

            val newBlockData = JsonUtils.parseObject(itemStr, BlockData::class.java)

            val subjectId = newBlockData.subjectId

            if (map[subjectId.toString()] == null) {

                map[subjectId.toString()] = itemStr

            } else {
                try {
                    val mapBlockData = JsonUtils.parseObject(map[subjectId.toString()], BlockData::class.java)


                    if (mapBlockData != null) {
                        // Only the data array grows; every other field comes from the block first
                        // stored for this subject.
                        mapBlockData.data.addAll(newBlockData.data)

                        map[subjectId.toString()] = JsonUtils.toJson(mapBlockData)

                    } else {

                        // If the stored string no longer parses to a block, the newest string
                        // replaces it instead of being merged.
                        map[subjectId.toString()] = itemStr
                    }
                } catch (e: Exception) {

                }
            }

        }
        return map
    }

    /**
     * Runs after the property initializers above; until it completes, roomDb and dao are null.
     */
    init {
        roomDb = BaseRoomDb.getInstance(context)

        dao = roomDb?.getCategoryDeviceDao()
    }

    /**
     * 获取到具体的配置列表。
     */
    fun loadDataByNetwork(positionId: String): Single<List<MainPageConfigEntity>> {

        // Forces a fresh config query for the position and parses its configList into entities
        // before ConfigPairMapper runs. The timestamp in the pair is discarded, so nothing is
        // saved to preferences on this path.
        return MainPageAPI.forceQueryMainPageConfig(positionId)
                .map { getConfigListPair(it, positionId).second }
                .map(ConfigPairMapper(positionId))
    }


    fun getViewConfigInfo(positionId: String): LiveData<Resource<List<MainPageConfigEntity>>> {

        val loader = NetworkBoundLoader(this, positionId)

        return loader.asLiveData()

    }

    /**
     * The position's card configs as the main page's view model reads them: loading, then the
     * configs or the failure.
     */
    fun getPositionConfigs(positionId: String): LiveData<ApiResult<List<MainPageConfigEntity>>> =
        Transformations.map(getViewConfigInfo(positionId)) {
            // Maps Resource states onto ApiResult. Any state other than success or error,
            // including loading, becomes loading and still carries whatever data the resource
            // holds.
            when (it.status) {
                Resource.Status.SUCCESS -> ApiResult.success(it.data)
                // Errors get the fixed code -1 with the resource's message; any data the error
                // resource holds is not passed on.
                Resource.Status.ERROR -> ApiResult.failure(-1, it.message)
                else -> ApiResult.loading(it.data)
            }
        }

    /**
     * Applies pushed rows through updateDatasList inside one Room transaction. Any exception,
     * including one from a null roomDb, is printed and swallowed, so the caller is not told about
     * it.
     */
    fun insertPushData(list: List<MainPageConfigEntity>) {
        try {
            roomDb!!.runInTransaction(Callable<Unit> {
                dao?.apply {
                    updateDatasList(list)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 首页数据插入到数据库。
     */
    fun insertFirstPageData(list: List<MainPageConfigEntity>) {
        // Performs the same transactional updateDatasList write, with the same error handling, as
        // insertPushData.
        try {
            roomDb!!.runInTransaction(Callable<Unit> {
                dao?.apply {
                    updateDatasList(list)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 解析出时间戳和配置列表。
     */
    private fun getConfigListPair(
        json: String,
        positionId: String
    ): Pair<Long, List<MainPageConfigEntity>> {
        // Parses the server response; a null object or a missing configList both leave configList
        // empty, which yields an empty list.
        val dataJson = JsonUtils.parseJsonObject(json)

        var configList = ""

        var newTimeStamp = 0L;

        val tpstamp = dataJson?.getLong("timestamp")

        // The server timestamp is kept only when it is newer than the one stored for the position;
        // otherwise the pair carries 0. Example: with 100 stored, a response of 150 gives 150,
        // while 90 or a missing timestamp gives 0.
        if (tpstamp != null && tpstamp > getTimestamp(positionId)) {

            newTimeStamp = tpstamp
        }

        if (dataJson != null) {
            configList = dataJson.getString("configList") ?: ""
        }

        val configEntityList = mutableListOf<MainPageConfigEntity>()
        // configList is itself a JSON array of strings, each a whole config object; a null parse
        // result becomes an empty list.
        val parseArray: List<String> = JsonUtils.parseArray(configList, String::class.java) ?: ArrayList(0)
        for (item in parseArray) {
            // Items that do not parse to an entity are skipped, so the list can be shorter than
            // the array.
            val entity = JsonUtils.parseObject(item, MainPageConfigEntity::class.java)
            if (entity != null) {

                // Keeps the raw item text on the entity, so getOptions can later read fields the
                // entity does not map, such as options.
                entity.configJson = item

                // Every entity is tied to the requested position, whatever the item itself
                // contains.
                entity.positionId = positionId

                configEntityList.add(entity)
            }
        }
        return Pair(newTimeStamp, configEntityList)
    }

    /**
     * Builds the device request from the configs and queries the data for the position with it.
     */
    private fun queryMainPageDataMap(positionId: String, configList: List<MainPageConfigEntity>)= queryMainPageData(positionId, getDeviceInfoList(configList))

    /**
     * Builds one request object per config, in list order, carrying subjectId, index and version.
     * options is added only when the config's own JSON has a non-empty options string. Example:
     * two configs, only the first with options "x", give [{subjectId, index, version,
     * options:"x"}, {subjectId, index, version}].
     */
    private fun getDeviceInfoList(configList: List<MainPageConfigEntity>): JSONArray {
        val deviceInfoList = JSONArray()
        for (i in configList.indices) {
            deviceInfoList.add(JSONObject().also {
                it["subjectId"] = configList[i].subjectId
                it["index"] = configList[i].index
                it["version"]=configList[i].version
                val options=getOptions(configList[i].configJson)
                if (options.isNotEmpty()) {
                    it["options"] = options
                }
            })
        }
        return deviceInfoList
    }

    /**
     * Reads the options string from the stored config JSON; a missing parsed object or a missing
     * options field gives the empty string.
     */
    private fun getOptions(config: String?): String {
        return JSON.parseObject(config)?.getString("options") ?: ""
    }
    /**
     * 获取UI数据
     */
    fun updateMainPageData(
        positionId: String,
        configList: List<MainPageConfigEntity>
    ): Single<List<MainPageConfigEntity>> =
        queryMainPageDataMap(positionId, configList)
            .subscribeOn(Schedulers.io())
            .map {
                //判断是否为空
                if (configList.isNullOrEmpty()) {
                    // With no configs, the merged data alone decides the rows, built by
                    // generateOnlyDataConfigList; the query itself runs on the io scheduler.
                    return@map generateOnlyDataConfigList(it)
                }
                // The passed entities are changed in place and the same list is returned. A config
                // whose subjectId has no entry in the map gets datas set to null.
                for (config in configList) {
                    config.positionId=positionId
                    // The map is keyed by the string form of subjectId as built in getDataMap, so
                    // the lookup converts with toString() too.
                    config.datas = it[config.subjectId.toString()]
                }
                configList
            }

    /**
     * Deletes all cached rows through the DAO on the calling thread, since no scheduler is applied
     * here.
     */
    fun clearMainPageJsonCache() {
        dao?.deleteAll()
    }


    /**
     * 获取主页数据
     */
    fun queryMainPageData(positionId: String, array: JSONArray?): Single<Map<String, String>> {
        // A null request array short-circuits to an empty map without any network call.
        if (array == null) {
            return Single.just(HashMap())
        }
        val temList = mutableListOf<String>()

        // Shared by every retry of this one query and handed to RetryPolicy, so its state survives
        // resubscription.
        val retryFlag = AtomicBoolean(false)

        // Sends the device objects in batches of 20 through DataStrFlatMap; for example, 45
        // devices become requests of 20, 20 and 5. doOnSubscribe sits above retry, so each
        // resubscription by retry clears temList and every attempt starts with it empty. toList
        // only waits for all batches to finish, and the final map is built by getDataMap from
        // temList, which is handed to CollectDataStr. onTerminateDetach drops references along the
        // chain once it ends.
        return Observable.fromIterable(array)
            .buffer(20)
            .onTerminateDetach()
            .flatMap(DataStrFlatMap(positionId))
            .doOnSubscribe { temList.clear() }
            .retry(RetryPolicy(retryFlag))
            .map(CollectDataStr(temList))
            .toList().map { getDataMap(temList) }
    }
}
