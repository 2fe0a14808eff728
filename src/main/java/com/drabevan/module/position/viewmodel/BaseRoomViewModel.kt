package com.drabevan.module.position.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.drabevan.external.base.viewmodel.BaseRefreshViewModel
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.utils.json.JsonsKt
import com.drabevan.module.position.model.entity.result.PositionViewBean
import com.drabevan.module.position.model.entity.result.PositionViewBeanKt
import com.drabevan.module.position.model.repository.PositionRepository
import com.evririo.aqara.service.bean.RoomsEntity
import com.uber.autodispose.AutoDispose
import io.reactivex.schedulers.Schedulers

/**
 * Base of the room lists of a home (room management, change room): loads the rooms of the home,
 * wraps each as a PositionViewBean and posts them to roomsResult; retry loads them again.
 */
open class BaseRoomViewModel : BaseRefreshViewModel() {

    var homeId: String = ""

    val roomsResult by lazy {
        MutableLiveData<ApiResponseWithJava<List<PositionViewBean<RoomsEntity>>>>()
    }

    fun queryRooms(homeId: String) {
        this.homeId = homeId
        PositionRepository.getInstance().loadHomeRoomsInfo(0, ROOM_COUNT, homeId)
                .subscribeOn(Schedulers.io())
                .map { response ->
                    val result = ApiResponseWithJava.copyStatus<List<PositionViewBean<RoomsEntity>>>(response)
                    if (response.isSuccess) {
                        val beans = ArrayList<PositionViewBean<RoomsEntity>>()
                        if (!TextUtils.isEmpty(response.data)) {
                            JsonsKt.toList(response.data, RoomsEntity::class.java).forEach {
                                beans.add(PositionViewBeanKt.buildFromRoom(it))
                            }
                        }
                        // Subclasses see the list as loaded, before anything changes it
                        afterWrap(beans)
                        result.data = beans
                    }
                    result
                }
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe {
                    roomsResult.postValue(it)
                }
    }

    /**
     * Called with the rooms of each successful load, before they are posted.
     */
    open fun afterWrap(positionViews: List<PositionViewBean<RoomsEntity>>) {
    }

    override fun retry() {
        queryRooms(homeId)
    }

    /** Pull-to-refresh of a room list page loads the rooms of the home again. */
    override fun refresh() {
        queryRooms(homeId)
    }

    /** The rooms of a home come in one request, so there is never a further page. */
    override fun loadMore() {
        loadMoreEnd.postValue(true)
    }

    companion object {
        /** The rooms of a home are loaded in one request of at most this many. */
        const val ROOM_COUNT = 100
    }
}
