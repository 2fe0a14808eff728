/*
 * As an RxJava mapping step it returns the response untouched and merges the rooms parsed from its
 * JSON into the cached home matching homeId in PositionHelper's home list. With count above zero
 * cached rooms are kept and only fetched rooms with new roomIds are appended; otherwise the
 * fetched rooms replace them. Empty JSON, an empty parse or a null home list leave the cache as it
 * was.
 */
package com.drabevan.module.position.model.repository

import android.text.TextUtils
import app.location.timezone.PositionHelper
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.utils.json.JsonsKt
import com.evririo.aqara.service.bean.RoomsEntity
import io.reactivex.functions.Function

internal class RoomsMerger(private val homeId: String, private val count: Int) : Function<ApiResponseWithJava<String>, ApiResponseWithJava<String>> {


    override fun apply(response: ApiResponseWithJava<String>): ApiResponseWithJava<String> {
        val json = response.data
        if (TextUtils.isEmpty(json)) {
            return response
        }
        val rooms = JsonsKt.toList(json, RoomsEntity::class.java)
        val roomsList = mutableListOf<RoomsEntity>()
        if (rooms == null || rooms.isEmpty()) {
            return response
        }
        val positionHelper = PositionHelper.getInstance()
        val homes = positionHelper.homeList
        if (homes != null) {
            for (home in homes) {
                // The match is on homeId being equal, and only the first such home is
                // rewritten because of the break below.
                if (TextUtils.equals(homeId, home.homeId)) {
                    // For example, cached [A, B] and fetched [B, C]: count 2 gives [A, B, C],
                    // count 0 gives [B, C].
                    if (count > 0) {
                        val parentRooms = home.rooms
                        // A home with no cached rooms simply takes all fetched rooms.
                        roomsList.addAll(parentRooms)
                        // Fetched rooms are checked only against the cached ones, so a roomId
                        // repeated within the fetched list is appended twice.
                        for (room in rooms) {
                            var contains = false
                            for (innerRoom in parentRooms) {
                                if (TextUtils.equals(innerRoom.roomId, room.roomId)) {
                                    contains = true
                                    break
                                }
                            }
                            if (!contains) {
                                roomsList.add(room)
                            }
                        }
                    } else {
                        for (room in rooms) {
                            roomsList.add(room)
                        }
                    }
                    // roomsList is complete before clearing, so the cached rooms survive even if
                    // parentRooms is the same list as home.rooms.
                    home.rooms.clear()
                    home.rooms.addAll(roomsList)
                    break
                }
            }
        }
        return response
    }
}
