/*
 * Wraps the camera linkage endpoints of CameraApi as Flowable streams of ApiResponseWithJava
 * results. Each public method calls createFlowable with a lambda that builds an anonymous
 * NetworkResource from the lambda's argument. The NetworkResource's getRemoteData gets CameraApi
 * from ApiServiceProvider and makes one request. Its processResponse maps the payload. Only
 * queryConnectSubject changes the payload, filling in icon fields on each entity; every other
 * method passes the payload through unchanged, and the class keeps no fields of its own.
 */
package com.drabevan.module.camera.model.repository

import com.drabevan.arms.base.provider.ApiServiceProvider
import app.camera.api2.CameraApi
import com.alibaba.android.arouter.launcher.ARouter
import com.drabevan.arms.base.viewmodel.BaseModel
import com.drabevan.common.service.device.IDeviceIcon
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.http.NetworkResource
import com.drabevan.module.camera.addevent.bean.AddConnectEventEntity
import com.drabevan.module.camera.addevent.bean.ColorEntity
import com.drabevan.module.camera.addevent.bean.ConnectEventEntity
import com.drabevan.module.camera.addevent.bean.DeleteEventEntity
import com.drabevan.module.camera.addevent.bean.EventEntity
import com.drabevan.module.camera.addevent.bean.SubjectEntity
import com.drabevan.module.camera.addevent.bean.UpdateEventEntity
import io.reactivex.Flowable
import io.reactivex.Single
import java.util.ArrayList

/**
 * Extends BaseModel, which supplies createFlowable, and passes itself as the first argument to
 * ApiServiceProvider.getService in every request.
 */
class ConnectEventRepository : BaseModel() {
    /**
     * 查询被联动设备
     */
    fun queryConnectSubject(observerSubjectId: String, startIndex: Int, size: Int): Flowable<ApiResponseWithJava<ArrayList<SubjectEntity>>> {
        // The NetworkResource takes the same type for its two type parameters, so processResponse
        // returns the list it was given after changing it in place.
        return createFlowable {
            object : NetworkResource<ArrayList<SubjectEntity>, ArrayList<SubjectEntity>>(it) {
                override fun processResponse(result: java.util.ArrayList<SubjectEntity>): java.util.ArrayList<SubjectEntity> {
                    // runCatching discards any exception from the loop. If the router lookup or a
                    // cast fails on the third entity, for example, that entity and the ones after
                    // it keep their original icon fields, and the list is still returned.
                    runCatching {
                        for (subjectEntity in result) {
                            // The IDeviceIcon service is looked up through ARouter again for every
                            // entity. The cast to IDeviceIcon throws if navigation returns
                            // something else, and runCatching then stops the loop.
                            val deviceIcon =
                                ARouter.getInstance().build("/device/IDeviceIcon")
                                    .navigation() as IDeviceIcon
                            subjectEntity.iconId = deviceIcon.iconIdFor(subjectEntity.subjectModel)
                            // An icon URL is kept only when subjectIconType for the entity's
                            // subjectType returns 1; any other value stores an empty string. The
                            // iconId, by contrast, is always derived from subjectModel.
                            subjectEntity.iconUrl =
                                if (deviceIcon.subjectIconType(subjectEntity.subjectType) == 1) deviceIcon.iconUrlFor(
                                    subjectEntity.subjectModel
                                ) else ""
                        }
                    }
                    // The same list instance comes back, now carrying the icon fields that were
                    // written before any failure.
                    return result
                }

                override fun getRemoteData(): Single<ApiResponseWithJava<ArrayList<SubjectEntity>>> {
                    // observerSubjectId, startIndex and size are forwarded unchanged to
                    // querySubjectList, so any range checking is left to the server.
                    return ApiServiceProvider.getService(this@ConnectEventRepository, CameraApi::class.java)
                        .querySubjectList(observerSubjectId, startIndex, size)
                }
            }
        }
    }

    /**
     * 查询被联动事件
     */
    fun querySubjectEvent(observerSubjectId: String): Flowable<ApiResponseWithJava<ArrayList<ConnectEventEntity>>> {
        return createFlowable {
            object :
                NetworkResource<ArrayList<ConnectEventEntity>, ArrayList<ConnectEventEntity>>(it) {
                override fun processResponse(result: ArrayList<ConnectEventEntity>): ArrayList<ConnectEventEntity> {
                    // No mapping is applied; the ConnectEventEntity list from querySubjects is
                    // returned as received.
                    return result
                }

                override fun getRemoteData(): Single<ApiResponseWithJava<ArrayList<ConnectEventEntity>>> {
                    return ApiServiceProvider.getService(this@ConnectEventRepository, CameraApi::class.java)
                        .querySubjects(observerSubjectId)
                }
            }
        }
    }

    /**
     * 查询联动事件
     */
    fun queryConnectEvent(
        observerSubjectId: String,
        linkSubjectId: String?
    ): Flowable<ApiResponseWithJava<ArrayList<EventEntity>>> {
        return createFlowable {
            object : NetworkResource<ArrayList<EventEntity>, ArrayList<EventEntity>>(it) {
                override fun processResponse(result: ArrayList<EventEntity>): ArrayList<EventEntity> {
                    return result
                }

                override fun getRemoteData(): Single<ApiResponseWithJava<ArrayList<EventEntity>>> {
                    // linkSubjectId may be null and is forwarded to queryEventDefinitions exactly
                    // as given.
                    return ApiServiceProvider.getService(this@ConnectEventRepository, CameraApi::class.java)
                        .queryEventDefinitions(observerSubjectId, linkSubjectId)
                }
            }
        }
    }

    /**
     * 添加联动
     */
    fun addConnectEvent(addEntity: AddConnectEventEntity): Flowable<ApiResponseWithJava<String>> {
        return createFlowable {
            object : NetworkResource<String, String>(it) {
                /**
                 * The String payload of the add request is returned without inspection.
                 */
                override fun processResponse(result: String): String {
                    return result
                }

                override fun getRemoteData(): Single<ApiResponseWithJava<String>> {
                    // The whole AddConnectEventEntity is sent as one request argument, so what is
                    // stored depends on how it was filled before this call.
                    return ApiServiceProvider.getService(this@ConnectEventRepository, CameraApi::class.java)
                        .addConnectEvent(addEntity)
                }
            }
        }
    }

    /**
     * 删除联动
     */
    fun deleteConnectEvent(deleteEntity: DeleteEventEntity): Flowable<ApiResponseWithJava<String>> {
        // Follows the same pattern as addConnectEvent, but with DeleteEventEntity and the
        // deleteConnectEvent endpoint, returning the String payload untouched.
        return createFlowable {
            object : NetworkResource<String, String>(it) {
                override fun processResponse(result: String): String {
                    return result
                }

                override fun getRemoteData(): Single<ApiResponseWithJava<String>> {
                    return ApiServiceProvider.getService(this@ConnectEventRepository, CameraApi::class.java)
                        .deleteConnectEvent(deleteEntity)
                }
            }
        }
    }

    /**
     * 编辑联动
     */
    fun updateConnectEvent(updateEntity: UpdateEventEntity): Flowable<ApiResponseWithJava<String>> {
        // Follows the same pattern with UpdateEventEntity and the updateConnectEvent endpoint.
        return createFlowable {
            object : NetworkResource<String, String>(it) {
                override fun processResponse(result: String): String {
                    return result
                }

                override fun getRemoteData(): Single<ApiResponseWithJava<String>> {
                    return ApiServiceProvider.getService(this@ConnectEventRepository, CameraApi::class.java)
                        .updateConnectEvent(updateEntity)
                }
            }
        }
    }

    /**
     * 获取联动事件色值
     */
    fun queryEventColor(observerSubjectId: String): Flowable<ApiResponseWithJava<ArrayList<ColorEntity>>> {
        // Fetches the colour options for observerSubjectId through queryColorOptions and returns
        // the ColorEntity list unchanged.
        return createFlowable {
            object : NetworkResource<ArrayList<ColorEntity>, ArrayList<ColorEntity>>(it) {
                override fun processResponse(result: ArrayList<ColorEntity>): ArrayList<ColorEntity> {
                    return result
                }

                override fun getRemoteData(): Single<ApiResponseWithJava<ArrayList<ColorEntity>>> {
                    return ApiServiceProvider.getService(this@ConnectEventRepository, CameraApi::class.java)
                        .queryColorOptions(observerSubjectId)
                }
            }
        }
    }
}
