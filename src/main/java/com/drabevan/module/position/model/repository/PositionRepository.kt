/*
 * Keeps a user's homes and rooms in step between a remote position API and a local Room database,
 * and wraps each API call as a Flowable of ApiResponseWithJava built from an anonymous
 * NetworkResource. Each NetworkResource supplies getRemoteData for the call and processResponse to
 * turn the raw reply into the emitted type; cached calls also override getLocalData,
 * saveRemoteResult, shouldCacheToDB and isRefresh. Home replies arrive as JSON strings and are
 * parsed into PositionEntity pairs: a home PositionDbEntity plus room rows whose parentPositionId
 * is the home id. Most database writes are submitted to a shared executor and grouped with
 * runInTransaction, and the PositionHelper singleton receives the home count, home list and
 * current home. The companion's SingletonHolder holds the instance, and its AtomicBoolean lets
 * default-home creation run once until cleanInstance resets it.
 */
package com.drabevan.module.position.model.repository

import android.arch.convert.RxJavaConvert
import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonObject
import com.drabevan.api.position.ISupportPosition
import com.drabevan.arms.base.provider.ApiServiceProvider
import com.drabevan.arms.base.viewmodel.BaseModel
import app.arms.base.util.context.AppContextHolder
import app.device.util2.SingletonHolder
import app.core.arms.utils.provider.ExecutorProvider
import com.drabevan.common.service.app.ITimeZone
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.http.NetworkResource
import com.drabevan.external.utils.FormatUtils
import com.drabevan.external.utils.json.JsonsKt
import com.drabevan.external.utils.log.Logs
import com.drabevan.module.position.R
import com.drabevan.module.position.model.PositionRoomDB
import position.api.PositionApi
import app.position.dao.PositionDao
import com.drabevan.module.position.model.entity.request.ChangeDevicePosBody
import com.drabevan.module.position.model.entity.request.CheckPosBody
import com.drabevan.module.position.model.entity.request.SortBody
import com.drabevan.module.position.model.entity.request.SortRoomsBody
import com.drabevan.module.position.model.entity.request.UpdatePositionBody
import com.drabevan.module.position.model.entity.result.CreateNewHomeEntity
import com.drabevan.module.position.model.entity.result.RecommendRoomsEntity
import com.drabevan.module.position.model.entity.result.RoomCountEntity
import app.location.timezone.PositionHelper
import com.evririo.aqara.device.bean.Position
import com.evririo.aqara.position.architecture.vo.PositionDbEntity
import com.evririo.aqara.position.architecture.vo.PositionEntity
import com.evririo.aqara.service.bean.HomeEntity
import com.evririo.aqara.service.bean.RoomsEntity
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.properties.Delegates

/**
 * The constructor is private, so instances come only from the companion's SingletonHolder; the
 * database and DAO are set up once per instance in init.
 */
class PositionRepository
private constructor() : BaseModel() {

    // JSON key of the home array in a home-list reply; loadMoreHomes and watchPositionTable read
    // it and re-serialize it with toString before parsing.
    val HOMES: String = "homes"

    // JSON key of the total home count in the same reply, read with asInt by both home loaders.
    val HOME_COUNT: String = "homeCount"

    // Assigned once in init; the notNull delegate makes any read before that assignment throw.
    var positionDao: PositionDao by Delegates.notNull()

    // Kept so that DAO writes can be grouped with runInTransaction; other classes reach it only
    // through getDatabaseStatic.
    private var database: PositionRoomDB by Delegates.notNull()

    init {
        // Opens "position.db" with this repository as owner; the DAO must be read after this line
        // because it comes from the database.
        database = ApiServiceProvider.provideDatabase(this, PositionRoomDB::class.java, "position.db")
        positionDao = database.positionDao
    }

    // Asks the PositionSupportService route to create one default home on the server, used when
    // the home list comes back empty. If the route does not resolve to an ISupportPosition the
    // method returns before touching the flag, so a later call can still try.
    private fun addDefaultHome() {
        Logs.d("call add default home")
        val obj = ARouter.getInstance().build("/position/PositionSupportService").navigation()
        if (obj == null || obj !is ISupportPosition) return
        // Only the first caller gets past compareAndSet; every later call just logs, until
        // cleanInstance sets the flag back to false.
        if (hasAddDefaultHome.compareAndSet(false, true)) {
            val positionEntity = PositionDbEntity()
            // The offset comes from getTimeZone, which falls back to the device default zone.
            positionEntity.timeZone = FormatUtils.getCurrentTimezoneOffset(getTimeZone())
            positionEntity.positionName = AppContextHolder.getContext().getString(R.string.position_default_home)
            // The emitted value is discarded and errors are only printed; the flag stays set
            // either way.
            obj.createHome(positionEntity)
                    .observeOn(Schedulers.io())
                    .subscribe({ }, { it.printStackTrace() })
        } else Logs.d("has add default home,no need add again")

    }

    // Turns a JSON array of HomeEntity into PositionEntity pairs of a home row and its room rows.
    // Empty input or an empty parsed array gives an empty list, never null. Example: a home h1
    // with one room r1 yields one PositionEntity whose home row has positionId h1 and whose room
    // list holds r1 with parentPositionId h1.
    private fun parseHomeString2POJO(jsonString: String): List<PositionEntity> {
        val houseList = mutableListOf<PositionEntity>()
        if (TextUtils.isEmpty(jsonString)) {
            Logs.d("response is empty")
            return houseList
        }
        val list = JsonsKt.toList(jsonString, HomeEntity::class.java)
        if (list.isEmpty()) {
            Logs.d("home list is empty")
            return houseList
        }
        // (PositionHelper.getInstance().convertPositions(list): this PositionHelper's convertPositions takes the PositionEntity rows built below, not the parsed homes; its result was unused)
        for (homeEntity in list) {
            val connectHome = PositionEntity()
            val positionDbEntity = PositionDbEntity()
            positionDbEntity.positionName = homeEntity.homeName
            positionDbEntity.timeZone = homeEntity.timeZone
            positionDbEntity.timeZoneRegion = homeEntity.timeZoneCity
            positionDbEntity.positionId = homeEntity.homeId
            positionDbEntity.option = homeEntity.option
            positionDbEntity.roomCount = homeEntity.roomCount
            // The same "home" literal is passed to getPositionsByType in watchPositionTable and to
            // deleteByTypeKeepLatest in saveHomeInfo2DB.
            positionDbEntity.type = "home"
            // Server creation time is stored as savedTime, for homes here and for rooms below.
            positionDbEntity.savedTime = homeEntity.createTime
            positionDbEntity.background = homeEntity.background
            positionDbEntity.permission = homeEntity.permission
            positionDbEntity.shareCount = homeEntity.shareCount
            positionDbEntity.locationId = homeEntity.locationId
            positionDbEntity.shareId = homeEntity.shareId
            positionDbEntity.summerTimeZoneAutoSwitch = homeEntity.summerTimeZoneAutoSwitch

            val roomList = mutableListOf<PositionDbEntity>()
            // Room rows carry only name, id, default flag, description, time and background;
            // roomCount and the sharing fields exist on the home row alone.
            if (homeEntity.rooms.isNotEmpty())
                for (roomEntity in homeEntity.rooms) {
                    val roomPositionDbEntity = PositionDbEntity()
                    roomPositionDbEntity.type = "room"
                    roomPositionDbEntity.positionName = (roomEntity.roomName)
                    roomPositionDbEntity.positionId = (roomEntity.roomId)
                    roomPositionDbEntity.isDefault = roomEntity.isDefault
                    // The home id as parent is what getChildPositions and deleteByParentId
                    // elsewhere in this class are given to find these rooms.
                    roomPositionDbEntity.parentPositionId = homeEntity.homeId
                    roomPositionDbEntity.positionDescriptions = roomEntity.roomDesc
                    roomPositionDbEntity.savedTime = roomEntity.createTime
                    roomPositionDbEntity.background = roomEntity.background
                    roomList.add(roomPositionDbEntity)
                }
            // The room list is kept beside the home row rather than inside it; saveHomeInfo2DB
            // later inserts both.
            connectHome.positionDbEntity = positionDbEntity
            connectHome.positionDbEntityList = roomList
            houseList.add(connectHome)
        }
        return houseList
    }

    // Prefers the zone of the TimeZoneService route; if the route is missing, has the wrong type,
    // returns a null zone or throws during lookup, the result is TimeZone.getDefault().
    private fun getTimeZone(): TimeZone {
        var result = TimeZone.getDefault()
        try {
            val iTimeZone = ARouter.getInstance().build("/timeZone/TimeZoneService").navigation()
            result = if (iTimeZone is ITimeZone) iTimeZone.systemTimeZone
                    ?: TimeZone.getDefault() else TimeZone.getDefault()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }

        return result
    }

    // Reads a universal config value by key and extracts recommended rooms from it. The reply is
    // parsed in layers: the outer object, the "recommend_room" string parsed again as an object,
    // its "recommendRoomList" element re-serialized, then the list itself. A missing field or
    // malformed layer throws inside runCatching, so the caller gets an empty list instead of an
    // error.
    fun queryRecommendRooms(config: String): Flowable<ApiResponseWithJava<List<RecommendRoomsEntity>>> {
        return createFlowable { emitter ->
            object : NetworkResource<List<RecommendRoomsEntity>, String>(emitter) {
                override fun processResponse(result: String): List<RecommendRoomsEntity> {
                    val roomList = ArrayList<RecommendRoomsEntity>()
                    // the room list is a JSON string nested inside the "recommend_room" field
                    runCatching {
                        JsonsKt.toList(JsonsKt.toBean(JsonsKt.toBean(result, JsonObject::class.java)
                                .get("recommend_room")
                                .asString, JsonObject::class.java)
                                .get("recommendRoomList")
                                .toString(), RecommendRoomsEntity::class.java)
                    }.onSuccess { roomList.addAll(it) }
                            .onFailure { it.printStackTrace() }
                    // An empty list here means either no recommendations or an unparseable
                    // payload; the caller cannot tell the two apart.
                    return roomList
                }

                override fun getRemoteData() =
                        ApiServiceProvider.provide(this@PositionRepository, PositionApi::class.java).queryUniversalConfig(config)
            }
        }
    }

    // Maps PositionEntity rows back to HomeEntity with RoomsEntity children, copying the response
    // status. Null strings become "", a null permission becomes -1 and a null share count becomes
    // 0. A null data list yields an empty list and leaves PositionHelper untouched; otherwise
    // PositionHelper's home list and possibly its current home are replaced.
    fun convertToHomeData(responseWithJava: ApiResponseWithJava<List<PositionEntity>>): ApiResponseWithJava<List<HomeEntity>> {

        val oldPositionList = responseWithJava.data
        val oldRes: ApiResponseWithJava<List<HomeEntity>> = ApiResponseWithJava.copyStatus(responseWithJava)
        if (oldPositionList != null) {
            val newHomeList = mutableListOf<HomeEntity>()
            for (positionEntity in oldPositionList) {
                // A PositionEntity without a home row still produces a HomeEntity, built from an
                // empty PositionDbEntity.
                val dbEntity = positionEntity.positionDbEntity ?: PositionDbEntity()
                val newHomeEntity = HomeEntity()
                newHomeEntity.homeId = (dbEntity.positionId)
                newHomeEntity.homeName = (dbEntity.positionName)
                newHomeEntity.roomCount = (dbEntity.roomCount)
                newHomeEntity.createTime = (dbEntity.savedTime)
                newHomeEntity.timeZone = (dbEntity.timeZone ?: "")
                newHomeEntity.timeZoneCity = (dbEntity.timeZoneRegion ?: "")
                newHomeEntity.background = (dbEntity.background ?: "")
                newHomeEntity.permission = (dbEntity.permission?.toInt() ?: -1)
                newHomeEntity.shareCount = (dbEntity.shareCount?.toInt() ?: 0)
                newHomeEntity.shareId = (dbEntity.shareId ?: "")
                newHomeEntity.locationId = (dbEntity.locationId ?: "")
                newHomeEntity.summerTimeZoneAutoSwitch = (dbEntity.summerTimeZoneAutoSwitch)
                //init room info
                val roomEntities = mutableListOf<RoomsEntity>()
                val dbEntities = positionEntity.positionDbEntityList
                if (dbEntities != null) {
                    for (dbEntityRoom in dbEntities) {
                        val roomEntity = RoomsEntity()
                        roomEntity.roomId = (dbEntityRoom.positionId)
                        roomEntity.roomName = (dbEntityRoom.positionName)
                        roomEntity.isDefault = (dbEntityRoom.isDefault)
                        roomEntity.createTime = (dbEntityRoom.savedTime)
                        roomEntity.background = (dbEntityRoom.background ?: "")
                        roomEntities += roomEntity
                    }
                }


                if (newHomeEntity.homeId
                        == PositionHelper.getInstance().homeIdData.value) {
                    PositionHelper.getInstance().currentHome = newHomeEntity
                    // Only the home whose id equals homeIdData.value becomes currentHome, and its
                    // zone becomes the process-wide default, which later TimeZone.getDefault
                    // calls, including the fallback in getTimeZone, return.
                    TimeZone.setDefault(FormatUtils.getCurrentTZ(newHomeEntity.timeZone))

                }
                newHomeEntity.rooms = (roomEntities)
                newHomeList += newHomeEntity
            }
            oldRes.data = (newHomeList)
            // The shared list is cleared and refilled, not merged, so it holds exactly the homes
            // of this response.
            PositionHelper.getInstance().homeList.clear()
            PositionHelper.getInstance().homeList.addAll(newHomeList)
        } else oldRes.data = ArrayList<HomeEntity>()
        return oldRes

    }


    // Asks the server for the positions of one or more devices given as a comma-separated id
    // string, and passes the reply list through unchanged. One trailing comma is cut: "d1,d2,"
    // becomes "d1,d2", while a lone "," is sent as is because of the length check.
    fun fetchDevicePosInfo(did: String): Flowable<ApiResponseWithJava<List<Position>>> {
        var newDid = did
        if (newDid.endsWith(",") && newDid.length > 1) {
            //drop the trailing comma
            newDid = newDid.substring(0, newDid.length - 1)
        }
        return createFlowable { emitter ->
            object : NetworkResource<List<Position>, List<Position>>(emitter) {
                override fun getRemoteData() =
                        ApiServiceProvider.provide(this@PositionRepository, PositionApi::class.java).queryDevicePositions(newDid)

                override fun processResponse(result: List<Position>): List<Position> {
                    return result
                }
            }
        }
    }


    // Fetches details of several positions and caches them, while exposing the local rows for the
    // same ids. Ids are joined with commas, e.g. ["p1","p2"] gives "p1,p2"; an empty list gives an
    // empty string.
    fun watchPositionsDetailTable(positionIds: List<String>): Flowable<ApiResponseWithJava<List<PositionDbEntity>>> {
        val stringBuilder = StringBuilder()

        for (id in positionIds) {
            stringBuilder.append(id)
            stringBuilder.append(",")
        }

        val end = stringBuilder.length
        // The trailing comma is removed only when something was appended, so an empty id list
        // leaves the builder empty.
        if (end > 0) {
            stringBuilder.replace(end - 1, end, "")
        }

        return createFlowable { emitter ->
            object : NetworkResource<List<PositionDbEntity>, List<PositionDbEntity>>(emitter) {
                // Server rows go through the single-argument saveRoomInfo2DB, which inserts
                // without deleting anything first.
                override fun saveRemoteResult(item: List<PositionDbEntity>) {
                    saveRoomInfo2DB(item)
                }

                // Local rows are looked up by the original id list, not the joined string, and
                // delivered on the main thread.
                override fun getLocalData(): Flowable<List<PositionDbEntity>> {
                    return RxJavaConvert.toFlowable(positionDao.getPositionsByIds(positionIds))
                            .observeOn(AndroidSchedulers.mainThread())
                }

                override fun getRemoteData() =
                        ApiServiceProvider.provide(this@PositionRepository, PositionApi::class.java)
                                .queryPositionDetails(stringBuilder.toString())

                override fun processResponse(result: List<PositionDbEntity>): List<PositionDbEntity> {
                    return result
                }

                override fun shouldCacheToDB(): Boolean {
                    return true
                }
            }
        }
    }


    // Returns one raw page of rooms of a home; the query map is built when this is called, so
    // later changes to the arguments do not matter.
    fun queryRoomsInfo(startIndex: Int, count: Int, homeId: String): Flowable<ApiResponseWithJava<String>> {
        val queryMap = getQueryMap(startIndex, count, homeId)
        return createFlowable { emitter ->
            object : NetworkResource<String, String>(emitter) {
                override fun getRemoteData() =
                        ApiServiceProvider.provide(this@PositionRepository, PositionApi::class.java).queryRoomList(queryMap)

                override fun processResponse(result: String): String {
                    return result
                }
            }
        }
    }

    // Returns one raw page of homes; the query map carries no homeId.
    fun queryHomeInfo(startIndex: Int, pageSize: Int): Flowable<ApiResponseWithJava<String>> {
        return createFlowable { emitter ->
            object : NetworkResource<String, String>(emitter) {
                override fun getRemoteData() =
                        ApiServiceProvider.provide(this@PositionRepository, PositionApi::class.java)
                                .queryHomeList(getQueryMap(startIndex, pageSize))

                override fun processResponse(result: String): String {
                    return result
                }
            }
        }
    }

    // Builds the paging query shared by home and room requests. needDefaultRoom is always "false";
    // size is added only for a positive page size and homeId only when non-empty. Example: (0, 20,
    // "h1") gives startIndex=0, needDefaultRoom=false, size=20, homeId=h1, while (40, 0) gives
    // only startIndex=40 and needDefaultRoom=false.
    internal fun getQueryMap(startIndex: Int, pageSize: Int, homeId: String = ""): Map<String, String> {
        val queryMap = hashMapOf<String, String>()
        queryMap["startIndex"] = startIndex.toString()
        queryMap["needDefaultRoom"] = false.toString()
        if (pageSize > 0) {
            queryMap["size"] = pageSize.toString()
        }
        if (!TextUtils.isEmpty(homeId)) queryMap["homeId"] = homeId
        return queryMap
    }

    // Parses a room JSON array into room rows under the given parent id; empty input returns an
    // empty mutable list, and an empty array simply produces no rows.
    private fun parseRoomString2POJO(parentPositionId: String, jsonString: String): MutableList<PositionDbEntity> {
        val roomList = mutableListOf<PositionDbEntity>()
        if (TextUtils.isEmpty(jsonString)) return roomList
        val list = JsonsKt.toList(jsonString, RoomsEntity::class.java)

        list.forEach {
            val dbEntity = PositionDbEntity()
            dbEntity.type = "room"
            dbEntity.positionName = it.roomName
            dbEntity.positionId = it.roomId
            dbEntity.isDefault = it.isDefault
            dbEntity.parentPositionId = parentPositionId
            dbEntity.positionDescriptions = it.roomDesc
            dbEntity.savedTime = it.createTime
            dbEntity.background = it.background
            roomList += dbEntity
        }

        return roomList
    }

    // Loads a further page of homes, caches it and returns the total home count together with the
    // parsed page. An empty reply gives (0, empty list). Otherwise saveHomeInfo2DB runs inside
    // map, in a transaction, before the result is built. The response status is copied so error
    // codes still reach the subscriber.
    fun loadMoreHomes(startIndex: Int, count: Int): Flowable<ApiResponseWithJava<Pair<Int, List<PositionEntity>>>> {
        return queryHomeInfo(startIndex, count)
                .subscribeOn(Schedulers.computation())
                .map { response ->
                    val result: ApiResponseWithJava<Pair<Int, List<PositionEntity>>> =
                            ApiResponseWithJava.copyStatus(response)
                    if (TextUtils.isEmpty(response.data)) {
                        result.data = Pair(0, ArrayList())
                    } else {
                        val jsonObject = JsonsKt.toBean(response.data, JsonObject::class.java)
                        val homes = jsonObject.get(HOMES).toString()
                        // The total comes from the reply, not from the page size, so it can exceed
                        // the number of homes parsed here.
                        val homeCount = jsonObject.get(HOME_COUNT).asInt
                        val homeList = parseHomeString2POJO(homes)
                        saveHomeInfo2DB(homeList, startIndex)
                        result.data = Pair(homeCount, homeList)
                    }
                    result
                }
    }

    // Loads a further page of rooms of one home and caches it. The first pair element is always
    // -1, as no room total is read. With startIndex 0 the cached rooms of the home are replaced,
    // later pages are added; the save is submitted to the executor, so the page may be emitted
    // before it is stored.
    fun loadMoreRooms(homeId: String, startIndex: Int, count: Int): Flowable<ApiResponseWithJava<Pair<Int, List<PositionDbEntity>>>> {
        return queryRoomsInfo(startIndex, count, homeId)
                .subscribeOn(Schedulers.computation())
                .map { apiResponse ->
                    val res: ApiResponseWithJava<Pair<Int, List<PositionDbEntity>>> =
                            ApiResponseWithJava.copyStatus(apiResponse)

                    if (TextUtils.isEmpty(apiResponse.data)) {
                        res.data = (Pair(-1, mutableListOf<PositionDbEntity>()))
                    } else {
                        val parseRoomString2POJO = parseRoomString2POJO(homeId, apiResponse.data)
                        saveRoomInfo2DB(parseRoomString2POJO, homeId, startIndex)
                        res.data = Pair(-1, parseRoomString2POJO)
                    }

                    res
                }

    }

    // Same room query, but the raw JSON string is returned; a non-empty reply is parsed and cached
    // on the side with the same first-page replace rule.
    fun loadHomeRoomsInfo(startIndex: Int, count: Int, homeId: String): Flowable<ApiResponseWithJava<String>> {
        return queryRoomsInfo(startIndex, count, homeId)
                .map { response ->
                    if (!TextUtils.isEmpty(response.data)) {
                        saveRoomInfo2DB(parseRoomString2POJO(homeId, response.data), homeId, startIndex)
                    }
                    response
                }
    }

    // The DAO as the split-out transaction pieces (ReplaceChildrenTransactionBody,
    // UpdateLocationTransactionBody) reach it.
    internal fun getPositionDao2(): PositionDao = positionDao

    // Renames a cached position in the background; the method returns before the write and reports
    // no outcome.
    fun updatePositionDB(positionId: String, positionName: String) {
        ExecutorProvider.from(AppContextHolder.getContext()).executor().submit {
            positionDao.updatePositionName(positionId, positionName)
        }
    }

    // Both zone columns of the home are written one after the other in the same background task;
    // note that updateTimeZone takes the zone first and the id second, the reverse of
    // updateTimezoneCity.
    fun updateTimeZoneDB(homeId: String, timeZone: String, timeZoneCity: String) {
        ExecutorProvider.from(AppContextHolder.getContext()).executor().submit {
            positionDao.updateTimeZone(timeZone, homeId)
            positionDao.updateTimezoneCity(homeId, timeZoneCity)
        }
    }

    // Stores the given int flag for the position in the background, as passed.
    fun updateTimeZoneAutoSwitch(positionId: String, isOpenDST: Int) {
        ExecutorProvider.from(AppContextHolder.getContext()).executor().submit {
            positionDao.updateSummerTimeZoneAutoSwitch(positionId, isOpenDST)
        }
    }

    // updateLocationId takes the id first, updateTimeZone takes it second.
    fun updateLocationIdAndTimeZone(homeId: String, locationId: String, timeZone: String) {
        ExecutorProvider.from(AppContextHolder.getContext()).executor().submit {
            positionDao.updateLocationId(homeId, locationId)
            positionDao.updateTimeZone(timeZone, homeId)
        }
    }

    // The entity handed to deletePosition carries only the trimmed id; no other field is set.
    fun deletePositionFromDB(positionId: String) {
        ExecutorProvider.from(AppContextHolder.getContext()).executor().submit {
            //delete the room type item
            val positionDbEntity = PositionDbEntity()
            positionDbEntity.setPositionId(positionId.trim())
            positionDao.deletePosition(positionDbEntity)
        }
    }

    // Deletes a room and sets its home's room count in one transaction, so both changes land or
    // neither does. The caller passes the new count, e.g. 3 after deleting one of four rooms; this
    // method does not compute it.
    fun deleteRoomFromDB(positionId: String, parentId: String, roomCountInHome: Int) {
        ExecutorProvider.from(AppContextHolder.getContext()).executor().submit {
            val positionDbEntity = PositionDbEntity()
            positionDbEntity.positionId = positionId.trim()
            database.runInTransaction {
                positionDao.updateRoomCount(parentId.trim(), roomCountInHome)
                positionDao.deletePosition(positionDbEntity)
            }
        }
    }

    // Wipes every cached position in the background and re-arms default-home creation; the flag is
    // reset at once, while the delete may run later.
    fun cleanInstance() {
        ExecutorProvider.from(AppContextHolder.getContext()).executor().submit { positionDao.deleteAllPositions() }
        hasAddDefaultHome.set(false)
    }

    // Inserts rows without removing old ones; an empty list makes the transaction do nothing.
    fun saveRoomInfo2DB(data: List<PositionDbEntity>) {
        ExecutorProvider.from(AppContextHolder.getContext()).executor().submit {
            database.runInTransaction {
                if (data.isNotEmpty())
                    positionDao.insertPositions(data)
            }
        }
    }

    // Paged variant: with startIndex 0 all rows under homeId are deleted first in the same
    // transaction, so a fresh first page replaces stale rooms and an empty first page clears them;
    // later pages only insert.
    fun saveRoomInfo2DB(data: List<PositionDbEntity>, homeId: String, startIndex: Int) {
        ExecutorProvider.from(AppContextHolder.getContext()).executor().submit {
            database.runInTransaction {
                if (startIndex == 0) {//the first page replaces the cached rooms of this home
                    positionDao.deleteByParentId(homeId)
                }
                if (data.isNotEmpty())
                    positionDao.insertPositions(data)
            }
        }
    }

    // Sends a new room order in which each room's list position becomes its sort index, e.g. [r7,
    // r3, r9] gives (r7,0), (r3,1), (r9,2). The local cache is not touched.
    fun sortRooms(rooms: List<RoomsEntity>): Flowable<ApiResponseWithJava<String>> {
        val body = SortRoomsBody()
        body.list = mutableListOf<SortBody>().apply {
            rooms.forEachIndexed { i, roomsEntity -> add(SortBody(roomsEntity.roomId, i)) }
        }

        return createFlowable { emitter ->
            object : NetworkResource<String, String>(emitter) {
                override fun getRemoteData() =
                        ApiServiceProvider.provide(this@PositionRepository, PositionApi::class.java).sortRooms(body)

                override fun processResponse(result: String): String {
                    return result
                }
            }
        }

    }

    // Writes a page of homes and their rooms in one transaction on the calling thread, with no
    // executor hop. deleteByTypeKeepLatest is called with the page's start index and "home" before
    // any insert, and each home row is inserted before its rooms.
    private fun saveHomeInfo2DB(positionEntities: List<PositionEntity>, startIndex: Int) {
        database.runInTransaction {
            positionDao.deleteByTypeKeepLatest(startIndex, "home")
            for (positionEntity in positionEntities) {
                positionEntity.positionDbEntity?.let { positionDao.insertPosition(it) }
                val mRoomList = positionEntity.positionDbEntityList
                if (mRoomList != null && mRoomList.isNotEmpty()) {
                    // a trailing default room is not stored
                    if (mRoomList[mRoomList.size - 1].isDefault) {
                        // Only the last element is checked, so a default room at any other place
                        // in the list is inserted with the rest.
                        mRoomList.removeAt(mRoomList.size - 1)
                    }

                    positionDao.insertPositions(mRoomList)
                }
            }
        }
    }

    // Streams cached homes and refreshes them from the first page of PAGE_SIZE (100) homes; server
    // results are saved through saveHomeInfo2DB with start index 0.
    fun watchPositionTable(isForceRefresh: Boolean): Flowable<ApiResponseWithJava<List<PositionEntity>>> {
        return createFlowable { emitter ->
            object : NetworkResource<List<PositionEntity>, String>(emitter) {
                // An empty reply, or a home count of zero or less, calls addDefaultHome; in the
                // second case the homes array is still parsed and returned.
                override fun processResponse(result: String): List<PositionEntity> {
                    if (TextUtils.isEmpty(result)) {
                        Logs.d("response is empty,need to add default home")
                        addDefaultHome()
                        return ArrayList()
                    }
                    val jsonObject = JsonsKt.toBean(result, JsonObject::class.java)
                    val homes = jsonObject.get(HOMES).toString()
                    val homeCount = jsonObject.get(HOME_COUNT).asInt
                    val positionHelper = PositionHelper.getInstance()
                    // The count reaches PositionHelper before the homes are parsed, so it is
                    // updated even if parsing then throws.
                    positionHelper.homeCount = homeCount
                    if (homeCount <= 0) {
                        Logs.d("home count == 0,needs to add default home")
                        addDefaultHome()
                    }
                    return parseHomeString2POJO(homes)
                }

                // Local homes are the rows typed "home", delivered on the main thread.
                override fun getLocalData(): Flowable<List<PositionEntity>> {
                    return RxJavaConvert.toFlowable(positionDao.getPositionsByType("home"))
                            .observeOn(AndroidSchedulers.mainThread())
                }

                override fun getRemoteData() =
                        ApiServiceProvider.provide(this@PositionRepository, PositionApi::class.java)
                                .queryHomeList(getQueryMap(0, PAGE_SIZE))

                // Hands the caller's force-refresh flag to NetworkResource.
                override fun isRefresh(): Boolean {
                    return isForceRefresh
                }

                override fun saveRemoteResult(item: List<PositionEntity>) {
                    saveHomeInfo2DB(item, 0)
                }

                override fun shouldCacheToDB(): Boolean {
                    return true
                }
            }
        }
    }

    // Room counterpart of watchPositionTable for one home: local rows are the home's children, and
    // server pages are parsed with the home id as parent and saved through the paged
    // saveRoomInfo2DB, so startIndex 0 replaces the cached rooms.
    fun watchRoomTable(isForceRefresh: Boolean, homeId: String, pageSize: Int, startIndex: Int): Flowable<ApiResponseWithJava<List<PositionDbEntity>>> {
        val queryMap = getQueryMap(startIndex, pageSize, homeId)
        return createFlowable { emitter ->
            object : NetworkResource<List<PositionDbEntity>, String>(emitter) {
                override fun processResponse(result: String): List<PositionDbEntity> {
                    return parseRoomString2POJO(homeId, result)
                }

                override fun getLocalData(): Flowable<List<PositionDbEntity>> {
                    return RxJavaConvert.toFlowable(positionDao.getChildPositions(homeId))
                            .observeOn(AndroidSchedulers.mainThread())
                }

                override fun getRemoteData() =
                        ApiServiceProvider.provide(this@PositionRepository, PositionApi::class.java).queryRoomList(queryMap)

                override fun isRefresh(): Boolean {
                    return isForceRefresh
                }

                override fun saveRemoteResult(item: List<PositionDbEntity>) {
                    saveRoomInfo2DB(item, homeId, startIndex)
                }

                override fun shouldCacheToDB(): Boolean {
                    return true
                }
            }
        }
    }


    // One-shot detail query with the same comma join as watchPositionsDetailTable, but nothing is
    // cached and no local rows are read.
    fun queryPositionDetail(positionIds: List<String>): Flowable<ApiResponseWithJava<List<PositionDbEntity>>> {
        val stringBuilder = StringBuilder()

        for (id in positionIds) {
            stringBuilder.append(id)
            stringBuilder.append(",")
        }

        val end = stringBuilder.length
        if (end > 0) {
            stringBuilder.replace(end - 1, end, "")
        }

        return createFlowable { emitter ->
            object : NetworkResource<List<PositionDbEntity>, List<PositionDbEntity>>(emitter) {
                override fun getRemoteData() =
                        ApiServiceProvider.provide(this@PositionRepository, PositionApi::class.java)
                                .queryPositionDetails(stringBuilder.toString())

                override fun processResponse(result: List<PositionDbEntity>): List<PositionDbEntity> {
                    return result
                }
            }
        }
    }

    // Queries the sensors of one position and returns the server's string unchanged.
    fun querySoftSensing(positionId: String): Flowable<ApiResponseWithJava<String>> {
        return createFlowable { emitter ->
            object : NetworkResource<String, String>(emitter) {
                override fun getRemoteData() =
                        ApiServiceProvider.provide(this@PositionRepository, PositionApi::class.java).querySensors(positionId)

                override fun processResponse(result: String): String {
                    return result
                }
            }
        }
    }

    // LiveData read straight from the DAO; unlike watchRoomTable it never contacts the server.
    fun getRoomsByHomeId(homeId: String): LiveData<List<PositionDbEntity>> {
        return positionDao.getChildPositions(homeId)
    }

    // Creates a home on the server and caches the result. positionType is always "1"; null
    // background and locationId are sent as "".
    fun addNewHome(position: PositionDbEntity): Flowable<ApiResponseWithJava<PositionDbEntity>> {

        val params = hashMapOf<String, String>()

        params.put("positionName", position.positionName)
        params.put("positionType", "1")
        // options "0" is sent only when the switch is exactly 0; null or any other value leaves it
        // out.
        if (position.summerTimeZoneAutoSwitch != null && position.summerTimeZoneAutoSwitch == 0)
            params.put("options", "0")
        params.put("timeZone", position.timeZone)
        params.put("background", position.background ?: "")
        params.put("locationId", position.locationId ?: "")


        return createFlowable { emitter ->
            object : NetworkResource<PositionDbEntity, CreateNewHomeEntity>(emitter) {
                // The home row, its rooms and the homeCount increment all run in one background
                // task, with the increment after the inserts.
                override fun saveRemoteResult(item: PositionDbEntity) {
                    ExecutorProvider.from(AppContextHolder.getContext()).executor().submit {
                        database.runInTransaction {
                            positionDao.insertPosition(item)
                            if (item.subPositionList.isNotEmpty()) {
                                positionDao.insertPositions(item.subPositionList)
                            }
                            val positionHelper = PositionHelper.getInstance()
                            positionHelper.homeCount = positionHelper.homeCount + 1
                        }
                    }
                }

                override fun getRemoteData() =
                        ApiServiceProvider.provide(this@PositionRepository, PositionApi::class.java).createPosition(params)

                // Builds the cached home from the reply's ids and the request's name; when the
                // reply carries a roomId, a default room is added that reuses the home's name and
                // points back to the home.
                override fun processResponse(result: CreateNewHomeEntity): PositionDbEntity {
                    val homeEntity = PositionDbEntity()
                    val positionName = position.positionName
                    val homeId = result.homeId
                    homeEntity.positionId = homeId
                    homeEntity.positionName = positionName
                    homeEntity.type = "home"
                    val roomId = result.roomId
                    if (!TextUtils.isEmpty(roomId)) {
                        // the server also created a default room for the new home
                        val roomList = ArrayList<PositionDbEntity>()
                        val defaultRoom = PositionDbEntity()
                        defaultRoom.positionId = roomId
                        defaultRoom.positionName = positionName
                        defaultRoom.type = "room"
                        defaultRoom.parentPositionId = homeId
                        defaultRoom.isDefault = true
                        roomList.add(defaultRoom)
                        homeEntity.subPositionList = roomList
                    }
                    if (TextUtils.isEmpty(homeEntity.timeZone)) {
                        homeEntity.timeZone = position.timeZone
                    }
                    if (TextUtils.isEmpty(homeEntity.background)) {
                        homeEntity.background = position.background
                    }
                    // Equals the number of rows in subPositionList, so 1 when the default room was
                    // added.
                    homeEntity.roomCount = homeEntity.subPositionList.size
                    // savedTime is the device clock at processing time, not a server creation
                    // time.
                    homeEntity.savedTime = System.currentTimeMillis()
                    return homeEntity
                }

                override fun shouldCacheToDB(): Boolean {
                    return true
                }
            }
        }
    }

    // Deletes a position on the server, then its cached row. The id is trimmed for the request and
    // again in deletePositionFromDB, so surrounding spaces reach neither side.
    fun deletePosition(positionId: String): Flowable<ApiResponseWithJava<String>> {
        val positionParams = hashMapOf<String, String>()

        positionParams.put("positionId", positionId.trim())
        return createFlowable { emitter ->
            object : NetworkResource<String, String>(emitter) {
                override fun getRemoteData() =
                        ApiServiceProvider.provide(this@PositionRepository, PositionApi::class.java).deletePosition(positionParams)

                override fun processResponse(result: String): String {
                    return result
                }

                override fun saveRemoteResult(item: String) {
                    deletePositionFromDB(positionId)
                }

                override fun shouldCacheToDB(): Boolean {
                    return true
                }
            }
        }
    }

    // Moves devices to a position; the comma-separated did string becomes a list in the request
    // body, e.g. "d1,d2" gives ["d1","d2"].
    fun changeDevicePosition(did: String, positionId: String): Flowable<ApiResponseWithJava<String>> {
        val split = did.split(",")
        return createFlowable { emitter ->
            object : NetworkResource<String, String>(emitter) {
                override fun getRemoteData() =
                        ApiServiceProvider.provide(this@PositionRepository, PositionApi::class.java)
                                .assignDevicePosition(ChangeDevicePosBody(split, positionId))

                override fun processResponse(result: String): String {
                    return result
                }
            }
        }
    }

    // Creates a room under a home and caches it; background is sent only when not blank.
    fun addNewRoom(roomName: String, homeId: String, isDefault: Boolean, roomCountInHome: Int, background: String = ""): Flowable<ApiResponseWithJava<PositionDbEntity>> {
        val roomPositionParams = hashMapOf<String, String>()

        roomPositionParams.put("parentPositionId", homeId)
        roomPositionParams.put("positionName", roomName)
        // The flag is sent as "1" for a default room and "0" otherwise.
        roomPositionParams.put("isDefault", (if (isDefault) 1 else 0).toString())
        if (!background.isBlank()) roomPositionParams.put("background", background)


        return createFlowable { emitter ->
            object : NetworkResource<PositionDbEntity, String>(emitter) {
                override fun getRemoteData() =
                        ApiServiceProvider.provide(this@PositionRepository, PositionApi::class.java).createRoom(roomPositionParams)

                override fun processResponse(result: String): PositionDbEntity {
                    val roomEntity = PositionDbEntity()
                    // The new room id comes from the reply's "roomId" field; a reply without it
                    // throws here.
                    roomEntity.positionId = JsonsKt.toBean(result, JsonObject::class.java).get("roomId").asString
                    roomEntity.positionName = roomName
                    roomEntity.type = "room"
                    roomEntity.parentPositionId = homeId
                    roomEntity.isDefault = isDefault
                    roomEntity.background = background
                    roomEntity.savedTime = System.currentTimeMillis()
                    return roomEntity
                }

                // Inserts the room and sets the home's room count to roomCountInHome + 1 in one
                // transaction, e.g. 3 becomes 4, so the caller must pass the count from before the
                // add.
                override fun saveRemoteResult(item: PositionDbEntity) {
                    ExecutorProvider.from(AppContextHolder.getContext()).executor().submit {
                        database.runInTransaction {
                            positionDao.insertPosition(item)
                            positionDao.updateRoomCount(homeId, roomCountInHome + 1)
                        }
                    }
                }

                override fun shouldCacheToDB(): Boolean {
                    return true
                }
            }
        }
    }

    // Passes the position id and count through; count defaults to 1.
    fun queryRoomCount(positionId: String, count: Int = 1): Flowable<ApiResponseWithJava<RoomCountEntity>> {
        return createFlowable { emitter ->
            object : NetworkResource<RoomCountEntity, RoomCountEntity>(emitter) {
                override fun getRemoteData() =
                        ApiServiceProvider.provide(this@PositionRepository, PositionApi::class.java).queryRoomCount(positionId, count)

                override fun processResponse(result: RoomCountEntity): RoomCountEntity {
                    return result
                }
            }
        }
    }

    // Sends only the fields that are set: an empty locationId, timeZone or timeZoneCity is left
    // out. The local cache is not updated here; updateTimeZoneDB and updateLocationIdAndTimeZone
    // do that separately.
    fun updatePositionTimezone(updatePositionBody: UpdatePositionBody): Flowable<ApiResponseWithJava<String>> {
        val params = hashMapOf<String, String>()
        params.put("positionId", updatePositionBody.positionId)

        if (!TextUtils.isEmpty(updatePositionBody.locationId))
            params.put("locationId", updatePositionBody.locationId)

        if (!TextUtils.isEmpty(updatePositionBody.timeZone))
            params.put("timeZone", updatePositionBody.timeZone)

        if (!TextUtils.isEmpty(updatePositionBody.timeZoneCity))
            params.put("timeZoneCity", updatePositionBody.timeZoneCity)

        // Zero counts as set: -1 omits defaultSummer, 0 sends "0".
        if (updatePositionBody.defaultSummer >= 0)
            params.put("defaultSummer", updatePositionBody.defaultSummer.toString())



        return createFlowable { emitter ->
            object : NetworkResource<String, String>(emitter) {
                override fun getRemoteData() =
                        ApiServiceProvider.provide(this@PositionRepository, PositionApi::class.java).updatePositionInfo(params)

                override fun processResponse(result: String): String {
                    return result
                }
            }
        }
    }


    // Renames a position on the server and returns the raw reply.
    fun updatePositionInfo(positionId: String, positionName: String): Flowable<ApiResponseWithJava<String>> {
        val positionNameParams = hashMapOf<String, String>()

        positionNameParams.put("positionId", positionId)
        positionNameParams.put("positionName", positionName)

        return createFlowable { emitter ->
            object : NetworkResource<String, String>(emitter) {
                override fun getRemoteData() =
                        ApiServiceProvider.provide(this@PositionRepository, PositionApi::class.java)
                                .updatePositionInfo(positionNameParams)

                override fun processResponse(result: String): String {
                    return result
                }

                // On success the cached row is renamed too, through the background write of
                // updatePositionDB.
                override fun saveRemoteResult(item: String) {
                    updatePositionDB(positionId, positionName)
                }

                override fun shouldCacheToDB(): Boolean {
                    return true
                }
            }
        }
    }

    // Asks the server whether a position exists and returns its string reply unchanged.
    fun checkPosExist(body: CheckPosBody): Flowable<ApiResponseWithJava<String>> {
        return createFlowable { emitter ->
            object : NetworkResource<String, String>(emitter) {
                override fun getRemoteData() =
                        ApiServiceProvider.provide(this@PositionRepository, PositionApi::class.java).checkPositionExist(body)

                override fun processResponse(result: String): String {
                    return result
                }
            }
        }
    }

    // Supplies the single instance from the private constructor reference; the fields below live
    // in the companion, so every instance shares them.
    companion object : SingletonHolder<PositionRepository>(::PositionRepository) {
        /**
         * Used only as the page size of watchPositionTable's first-page request.
         */
        private const val PAGE_SIZE = 100

        /**
         * Guards addDefaultHome: false until the first successful compareAndSet, set back to false
         * only in cleanInstance.
         */
        private var hasAddDefaultHome = AtomicBoolean(false)

        // The private database of a repository, for the transaction pieces
        // (ReplaceChildrenTransaction, UpdateLocationTransaction) that run in it.
        @JvmStatic
        internal fun getDatabaseStatic(repository: PositionRepository): PositionRoomDB = repository.database

    }

}
