/*
 * Sets up and keeps a P2P session to a lock's camera through one shared instance. connect() first
 * asks whether the connector's stored session still answers. If it does not, connect() fetches P2P
 * info for the device and initializes the P2P layer with it. It then wakes the lock, by a network
 * property query when the device has a parent device id and then by repeated fastConnect attempts,
 * and authenticates with a fetched password key. Progress reaches the callback through onStatus,
 * and the result arrives on the main thread through onConnected or onError. release() sets
 * isTimeout and clears the callback, which ends the blocking retry loop and stops connect from
 * restarting.
 */
package app.lock.camera.auth2

import android.text.TextUtils
import app.camera.p2p.frame.DataPacketParser
import app.camera.log.CameraLogger
import camera.p2p.P2pException
import camera.p2p.manager.AsyncManager
import com.drabevan.module.lock.camera.bean.LockCameraCmdBody
import app.p2p.camera.DeviceP2pImpl
import app.arms.base.util.context.AppContextHolder
import com.evririo.aqara.common.net.error.ResponseError
import app.device.util2.NetworkUtils2
import com.evririo.aqara.device.DevicesHelper
import com.evririo.aqara.device.devicepage.subdevice.p2p.PwdKey
import com.evririo.aqara.device.devicepage.subdevice.p2p.entity.P2pInfoEntity
import app.player.LockCameraP2pConnector
import app.lock.constant.LockProps
import app.camera.p2p.DeviceModelUtils
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

/**
 * Instances come only from the companion's instance property. Building the instance also registers
 * a packet parser with AsyncManager.
 */
class LockCameraApi private constructor() {

    private var authImpl: LockCameraAuthImpl = LockCameraAuthImpl()
    private var cmdImpl: LockCameraCmdImpl = LockCameraCmdImpl()
    private var p2pImpl: DeviceP2pImpl = DeviceP2pImpl.getInstance()

    /**
     * Last session id stored by startConnectP2p. It stays -1 until a P2P connect succeeds, and
     * release() passes it to disConnect.
     */
    private var session: Int = -1

    /**
     * Written by connect() and release() and read by checkReleaseStatus on background threads, so
     * it is volatile.
     */
    @Volatile
    private var isTimeout: Boolean = false

    @Volatile
    private var status = 0

    /**
     * 连接流程的 Disposable
     */
    private var disposable: Disposable? = null

    /**
     * 唤醒状态回调
     */
    @Volatile
    private var callback: P2pConnectCallback? = null

    /**
     * Holds one connector per device id, created on first request. A connector's session and key
     * therefore outlive a single connect() call.
     */
    private val didToConnectorMap = HashMap<String, LockCameraP2pConnector>()

    fun getAuthImpl(): LockCameraAuthImpl {
        return authImpl
    }

    fun getCmdImpl(): LockCameraCmdImpl {
        return cmdImpl
    }

    fun getP2pImpl(): DeviceP2pImpl {
        return p2pImpl
    }

    /**
     * Treats the connection as released when release() has run or when no callback is set.
     */
    private fun checkReleaseStatus(): Boolean {
        if (isTimeout || callback == null) {
            CameraLogger.getInstance().d(TAG, "p2p connect has released")
            return true
        }
        return false
    }

    /**
     * 断开 P2P, 释放资源
     */
    fun release() {
        p2pImpl.disConnect(session, true)
        disposable?.dispose()
        // Setting isTimeout makes the error path report once instead of calling connect() again,
        // and it makes checkReleaseStatus end the fastConnect loop.
        isTimeout = true
        callback = null
    }

    /**
     * 建立P2P连接，状态和结果通过 callback 回调
     */
    @Synchronized
    fun connect(p2pConnector: LockCameraP2pConnector, callback: P2pConnectCallback) {
        // Cleared first so that a connect() after release() can run the flow and retry again.
        isTimeout = false

        this.callback = callback

        // A network type of 0 ends the attempt at once with P2pException(1), before any status
        // change.
        if (NetworkUtils2.networkType(AppContextHolder.AppContext) == 0) {
            if (this.callback != null) this.callback?.onError(P2pException(1))
            else release()
            return
        }
        // status, STATE_CONNECTING
        setStatus(STATE_CONNECTING)

        // Reuses the connector's session when it still passes checkSession. Otherwise it runs the
        // full info, wake-up and auth sequence in getP2pSession.
        disposable = checkP2pSession(p2pConnector).flatMap {
            if (it) {
                CameraLogger.getInstance().d(TAG, "old session can use")
                Single.just(p2pConnector.session)
            } else {
                CameraLogger.getInstance().d(TAG, "old session can't use, reconnect!")
                getP2pSession(p2pConnector)
            }
        }.q().subscribeOn(Schedulers.b()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
            // On success the status goes back to 0 (STATE_NONE) and the session id goes to
            // onConnected. If the callback was cleared meanwhile, release() runs instead.
            setStatus(0)
            if (this.callback != null) this.callback?.onConnected(it)
            else release()
        }, Consumer {
            setStatus(0)
            // Until release() sets isTimeout, any error restarts the whole connect() with the same
            // connector and callback, with no delay or count limit. After release, the callback is
            // normally null, so release() runs again.
            if (isTimeout) {
                if (this.callback != null) this.callback?.onError(it)
                else release()
            } else {
                connect(p2pConnector, callback)
            }
        })
    }

    /**
     * Stores the status and forwards it to the current callback, if there is one.
     */
    private fun setStatus(status: Int) {
        this.status = status
        if (callback != null) {
            this.callback?.onStatus(status)
        }
    }

    /**
     * Synchronized so that concurrent callers asking for the same did get the same connector.
     */
    @Synchronized
    fun getP2pConnector(did: String): LockCameraP2pConnector {
        var connector: LockCameraP2pConnector? = didToConnectorMap[did]
        if (connector == null) {
            connector = LockCameraP2pConnector(did)
            didToConnectorMap[did] = connector
        }
        return connector
    }

    private fun checkP2pSession(connector: LockCameraP2pConnector): Single<Boolean> {
        return Single.unsafeCreate<Boolean> {
            // A stored session of 0 or below counts as unusable without asking the P2P layer. A
            // positive one counts as usable when checkSession returns 0 or more.
            if (connector.session > 0) {
                val result = p2pImpl.checkSession(connector.session) >= 0
                it.onSuccess(result)
            } else {
                it.onSuccess(false)
            }
        }
    }

    private fun getP2pSession(p2pConnector: LockCameraP2pConnector): Single<Int> {
        return getP2pInfo(p2pConnector).flatMap {
            // The wake-up chain emits Any, and only a P2pInfoEntity goes on to authentication. The
            // -1 that startConnectP2p returns after a release becomes P2pException(1) here.
            if (it is P2pInfoEntity) {
                getP2pDecryptKey(p2pConnector, it)
            } else {
                Single.error<Int>(P2pException(1))
            }
        }
    }

    /**
     * 获取p2p连接信息
     */
    private fun getP2pInfo(p2pConnector: LockCameraP2pConnector): Single<Any> {
        return authImpl.getDQ1P2pInfo(
            p2pConnector.did
        ).flatMap {
            // A negative result from p2pImpl.init stops the flow with P2pException(2) before any
            // wake-up.
            val state = initP2pInfo(it)
            if (state < 0) {
                Single.error<Any>(P2pException(2))
            } else {
                wakeup(it, p2pConnector)
            }
        }

    }

    private fun wakeup(p2pInfoEntity: P2pInfoEntity, p2pConnector: LockCameraP2pConnector): Single<Any> {
        return checkDeviceStatus(p2pConnector.did, p2pInfoEntity).flatMap {
            CameraLogger.getInstance().d(TAG, "get device info success")
            // A device with a parent device id is first woken through a network request. Other
            // devices go straight to the P2P attempt.
            if (it) wakeupByNet(p2pInfoEntity, p2pConnector) else wakeupByP2p(p2pInfoEntity, p2pConnector, false)
        }
    }

    /**
     * 发起网络唤醒请求
     */
    private fun wakeupByNet(did: String): Single<String> {
        // Looks up the device to get its did and model, then sends the model's wake-up property
        // through queryWithParams. It emits whatever that query returns.
        return DevicesHelper.getInstance().fetchDeviceRx(did).flatMap {
            val devicesHelper: DevicesHelper = DevicesHelper.getInstance()
            val entityDid: String? = it.did
            val model: String = it.model
            devicesHelper.queryWithParams(entityDid, getWakeupNetParams(model))
        }
    }

    private fun getWakeupNetParams(model: String): java.util.HashMap<String, String> {
        val params: HashMap<String, String> = HashMap<String, String>()
        params[LockProps.KEY_MODEL_PARAM.getPropKey(model)]
        // The same model-specific key gets "25" for models that DeviceModelUtils reports as smart
        // locks and "255" for all others.
        if (DeviceModelUtils.isSmartLockModel(model)) {
            params[LockProps.KEY_MODEL_PARAM.getPropKey(model)] = "25"
        } else {
            params[LockProps.KEY_MODEL_PARAM.getPropKey(model)] = "255"
        }
        return params
    }

    /**
     * 通过网络唤醒门锁
     */
    private fun wakeupByNet(p2pInfoEntity: P2pInfoEntity, p2pConnector: LockCameraP2pConnector): Single<Any> {
        // The network wake-up result itself is discarded. Success or failure only sets
        // isZigbeeSuccess for the P2P attempt, which runs in both cases.
        val p2pInfoEntitySingle = wakeupByNet(p2pConnector.did)
        return p2pInfoEntitySingle.flatMap {
            CameraLogger.getInstance().d(TAG, "wakeupByNet success")
            wakeupByP2p(p2pInfoEntity, p2pConnector, true)
        }.onErrorResumeNext(Function<Throwable, SingleSource<out Any>> {
            CameraLogger.getInstance().d(TAG, "wakeupByNet fail")
            wakeupByP2p(p2pInfoEntity, p2pConnector, false)
        })
    }

    private fun initP2pInfo(p2pInfoEntity: P2pInfoEntity): Int {
        return p2pImpl.init(p2pInfoEntity.initStringApp)
    }

    /**
     * 获取门锁session key
     */
    private fun getP2pDecryptKey(p2pConnector: LockCameraP2pConnector, p2pInfoEntity: P2pInfoEntity): Single<Int> {
        // Fetches the password key with the connector's devPwd. checkPwdKey then authenticates it
        // over the session opened during wake-up.
        return authImpl.getDQ1P2pPwd(
            p2pConnector.did, p2pConnector.devPwd, p2pInfoEntity
        ).flatMap {
            val result: Any = checkPwdKey(it, p2pConnector)
            if (result is P2pException) {
                Single.error<Int>(result)
            } else {
                Single.just(result as Int)
            }
        }
    }

    private fun checkPwdKey(pwdKey: PwdKey, p2pConnector: LockCameraP2pConnector): Any {
        // requestDG1Auth runs synchronously on the P2P session. On success the key is kept on the
        // connector and the session id becomes the result.
        val cmdBody: LockCameraCmdBody = cmdImpl.requestDG1Auth(p2pConnector.session, pwdKey)
        return if (cmdBody.isSuccess) {
            p2pConnector.key = pwdKey
            p2pConnector.session
        } else {
            // Resetting the session to -1 makes the next checkP2pSession report it unusable, so a
            // retry performs a fresh connect. The returned exception carries the command's result
            // code and type 3.
            p2pConnector.session = -1
            P2pException(cmdBody.resultCode, 3, cmdBody)
        }
    }

    /**
     * 检查门锁设备状态
     */
    private fun checkDeviceStatus(did: String, p2pInfoEntity: P2pInfoEntity): Single<Boolean> {
        return DevicesHelper.getInstance().fetchDeviceRx(did).flatMap {
            // Returns true exactly when parentDeviceId is non-empty.
            if (!TextUtils.isEmpty(it.parentDeviceId)) {
                Single.just(true)
            } else {
                Single.just(false)
            }
        }
    }


    /**
     * 发起P2P连接
     *
     * @return 大于等于0的数字是正常的sessionID，小于0的表示连接失败
     */
    private fun connect(p2pInfoEntity: P2pInfoEntity, p2pConnector: LockCameraP2pConnector): Int {
        // Retries fastConnect in a loop until it returns a session of 0 or more. The only other
        // exit is checkReleaseStatus, which returns -1 once release() sets isTimeout or clears the
        // callback.
        if (checkReleaseStatus()) {
            return -1
        }
        var connect = p2pImpl.fastConnect(p2pInfoEntity.p2pId)
        while (connect < 0) {
            val p2pInfoEntitySingle = wakeupByNet(p2pConnector.did)
            // Between attempts, another network wake-up request is sent and waited for. Its
            // failure is turned into an empty string so the loop keeps going.
            p2pInfoEntitySingle.onErrorReturnItem("").blockingGet()
            CameraLogger.getInstance().d(TAG, "p2p connect fail : $connect, retrying...")
            if (checkReleaseStatus()) {
                return -1
            }
            connect = p2pImpl.fastConnect(p2pInfoEntity.p2pId)
        }
        return connect
    }

    /**
     * 尝试发起P2P连接，成功时返回 p2pInfoEntity
     */
    private fun startConnectP2p(p2pInfoEntity: P2pInfoEntity, p2pConnector: LockCameraP2pConnector): Any {
        // startConnectP2p has three outcomes. A negative session yields P2pException(sessionId,
        // 2). A release after a successful connect yields -1. Otherwise the entity is returned and
        // the session is stored on both the connector and this instance.
        setStatus(STATE_WAKING_UP)
        var result: Any = p2pInfoEntity
        val sessionId = connect(p2pInfoEntity, p2pConnector)
        if (sessionId < 0) {
            //连接失败
            result = P2pException(sessionId, 2, "")
        } else if (checkReleaseStatus()) {
            result = -1
        } else {
            //连接成功
            p2pConnector.session = sessionId
            this.session = sessionId
        }
        return result
    }

    /**
     * 尝试发起P2P连接，返回结果
     */
    private fun wakeupByP2p(
        p2pInfoEntity: P2pInfoEntity, p2pConnector: LockCameraP2pConnector, isZigbeeSuccess: Boolean
    ): Single<Any> {
        val result = startConnectP2p(p2pInfoEntity, p2pConnector)
        // When the P2P attempt fails, the P2pException passes on only if the network wake-up
        // succeeded. Otherwise a ResponseError(-1) takes its place. A plain -1 result is not an
        // exception and is emitted as a value.
        return if (result is P2pException) {
            if (isZigbeeSuccess) {
                CameraLogger.getInstance().d(TAG, "wakeupByP2p fail and zigbee success")
                Single.error<Any>(result)
            } else {
                CameraLogger.getInstance().d(TAG, "wakeupByP2p fail and zigbee error")
                Single.error<Any>(ResponseError(-1, "wakeupByP2p fail and zigbee error"))
            }
        } else {
            CameraLogger.getInstance().d(TAG, "wakeupByP2p success")
            Single.just(result)
        }
    }

    companion object {

        /**
         * Created once, on first access, under a lock.
         */
        val instance: LockCameraApi by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { LockCameraApi() }

        /**
         * 正常
         */
        const val STATE_NONE = 0

        /**
         * 连接中
         */
        const val STATE_CONNECTING = 1

        /**
         * 正在唤醒
         */
        const val STATE_WAKING_UP = 2

        /**
         * P2P连接失败
         */
        const val ERROR_P2P_CONNECT = 3

        /**
         * P2P传流失败
         */
        const val ERROR_P2P_STREAM = 1

        /**
         * 请求失败
         */
        const val ERROR_HTTP_ERROR = 2

        private const val TAG = "DQ1CameraApi"

        /**
         * Every method has an empty default, so callers override only the events they need.
         */
        open class P2pConnectCallback {
            open fun onConnected(session: Int) {}

            open fun onStatus(status: Int) {}

            open fun onError(e: Throwable) {}

        }

    }

    init {
        authImpl = LockCameraAuthImpl()
        cmdImpl = LockCameraCmdImpl()

        //启动帧分包
        val dataParser = DataPacketParser()
        // The parser is registered once per instance, and the lazy property keeps that to a single
        // time.
        AsyncManager.getInstance().registerAsPacketParser(dataParser)
    }
}
