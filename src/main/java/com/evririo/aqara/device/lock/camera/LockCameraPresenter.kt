/*
 * Drives two-way voice talk with a lock camera and keeps the phone's audio routing in step with
 * it. setup stores the device id and fetches its P2P connector; startTalk hands the connector's
 * share key and the inner callback to the talk manager, whose callbacks forward captured frames to
 * the connector and toggle playback, the call flag and the audio mode. attachView registers a
 * receiver for Bluetooth and wired headset events and detachView unregisters it, so the two must
 * be called in pairs. Three flags jointly decide whether Bluetooth SCO runs and whether the
 * speakerphone is on, and each change to one of them re-applies that routing.
 */
package com.evririo.aqara.device.lock.camera

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.drabevan.module.lock.camera.bean.LockCameraFrameEntity
import camera.talk.LockCameraTalkCallback
import camera.talk.LockCameraTalkManager
import app.arms.base.util.context.AppContextHolder
import com.evririo.aqara.application.base.BaseDeviceEntity
import com.evririo.aqara.device.devicepage.subdevice.SubDeviceBasePresenter
import app.lock.camera.auth2.LockCameraApi
import app.player.LockCameraP2pConnector

class LockCameraPresenter : SubDeviceBasePresenter<LockCameraContract.View, BaseDeviceEntity>(), LockCameraContract.Presenter {

    companion object {
        const val TAG = "CameraPresenter"
    }

    private var view: LockCameraContract.View? = null
    private var did: String? = null
    /**
     * Connection state of a Bluetooth headset, set by the receiver and by checkBluetoothState.
     */
    private var connectedBluetooth = false
    private var headsetPlug = false
    /**
     * True only between the talk manager's onStart and its onFinished or onError.
     */
    private var isVoiceCalling = false
    private var p2pConnector: LockCameraP2pConnector? = null
    /**
     * Talk callbacks post their flag and routing changes here, so those changes run on the main
     * thread, as the receiver's updates do.
     */
    private var mainHandler: Handler = Handler(Looper.getMainLooper())
    private var audioManager: AudioManager = AppContextHolder.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Returns a new empty entity on every call.
     */
    override fun getDevice(): BaseDeviceEntity {
        return BaseDeviceEntity()
    }

    override fun stopTalk() {
        LockCameraTalkManager.getInstance().stopTalk()
    }


    /**
     * setup must run first; while did is null the !! throws before any talk starts.
     */
    override fun startTalk() {
        LockCameraTalkManager.getInstance().startTalk(LockCameraApi.getInstance().getP2pConnector(did!!).p2pShareKey, talkCallback)
    }

    inner class TalkCallback : LockCameraTalkCallback {


        /**
         * Each captured frame goes straight to the connector; without a connector the frame is
         * dropped and an error is logged.
         */
        override fun onProgress(frameEntity: LockCameraFrameEntity) {
            p2pConnector?.apply {
                this.sendTalk(frameEntity)
            } ?: run {
                Log.e(TAG, "没有初始化控制器")
            }
        }

        override fun onFinished() {
            p2pConnector?.apply {
                this.startAudio()
                mainHandler.post {
                    isVoiceCalling = false
                    updateBluetoothSoc()
                    updateSpeakerPhone()
                    audioManager.mode = AudioManager.MODE_NORMAL
                }
                view?.onTalkResult(true)
            } ?: run {
                Log.e(TAG, "没有初始化控制器")
            }
        }

        /**
         * Playback from the connector is stopped while talking, and the communication mode is set
         * together with the SCO and speaker state.
         */
        override fun onStart() {
            p2pConnector?.apply {
                view?.onTalkStart()
                this.stopAudio()
                mainHandler.post {
                    isVoiceCalling = true
                    updateBluetoothSoc()
                    updateSpeakerPhone()
                    audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
                }
            } ?: run {
                Log.e(TAG, "没有初始化控制器")
            }
        }

        /**
         * Restores the same audio state as onFinished but reports failure to the view.
         */
        override fun onError() {
            p2pConnector?.apply {
                this.startAudio()
                mainHandler.post {
                    isVoiceCalling = false
                    updateBluetoothSoc()
                    updateSpeakerPhone()
                    audioManager.mode = AudioManager.MODE_NORMAL
                }
                view?.onTalkResult(false)
            } ?: run {
                Log.e(TAG, "没有初始化控制器")
            }
        }
    }

    private val talkCallback = TalkCallback()

    /**
     * The connector fetched here is the one the callbacks use; startTalk fetches it again by the
     * same id.
     */
    override fun setup(did: String) {
        this.did = did
        p2pConnector  = LockCameraApi.getInstance().getP2pConnector(did)
    }

    /**
     * Reads the current Bluetooth state immediately, since the receiver only reports later
     * changes.
     */
    override fun attachView(uiView: LockCameraContract.View?) {
        this.view = uiView
        val intentFilter = IntentFilter()
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG)
        AppContextHolder.getContext().registerReceiver(audioStateReceiver, intentFilter)
        checkBluetoothState()
    }




    override fun detachView() {
        view = null
        AppContextHolder.getContext().unregisterReceiver(audioStateReceiver)
        checkBluetoothState()
    }

    private val audioStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            intent.action?.run {
                if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED == this) {
                    // Only CONNECTED and DISCONNECTED change the flag; intermediate states and a
                    // missing extra (-1) are ignored.
                    val state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1)
                    when (state) {
                        BluetoothProfile.STATE_CONNECTED -> {
                            setConnectBluetoothState(true)
                        }
                        BluetoothProfile.STATE_DISCONNECTED -> {
                            setConnectBluetoothState(false)
                        }
                    }
                } else if (Intent.ACTION_HEADSET_PLUG == this) {
                    // A state of 1 means plugged and 0 unplugged; any other value or a missing
                    // extra leaves the flag unchanged.
                    if (intent.hasExtra("state")) {
                        val headset = intent.getIntExtra("state", 0)
                        if (headset == 1) {
                            setHeadsetPlug(true)
                        } else if (headset == 0) {
                            setHeadsetPlug(false)
                        }
                    }
                }
            }
        }
    }

    private fun checkBluetoothState() {
        if (isBluetoothHeadsetConnected()) setConnectBluetoothState(true) else setConnectBluetoothState(false)
    }

    /**
     * Reports false when there is no adapter or it is disabled, without querying the profile.
     */
    private fun isBluetoothHeadsetConnected(): Boolean {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        return if (adapter != null && adapter.isEnabled) {
            adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED
        } else false
    }


    /**
     * SCO starts only when a Bluetooth headset is connected during a call, e.g. connecting one
     * mid-call starts it and ending the call stops it.
     */
    private fun updateBluetoothSoc() {
        if (connectedBluetooth && isVoiceCalling) {
            audioManager.startBluetoothSco()
        } else {
            audioManager.stopBluetoothSco()
        }
    }


    /**
     * The speaker stays on except while a wired headset is plugged in during a call.
     */
    private fun updateSpeakerPhone() {
        audioManager.isSpeakerphoneOn = !(headsetPlug && isVoiceCalling)
    }


    fun setHeadsetPlug(headsetPlug: Boolean) {
        this.headsetPlug = headsetPlug
        updateSpeakerPhone()
    }


    private fun setConnectBluetoothState(connected: Boolean) {
        connectedBluetooth = connected
        updateBluetoothSoc()
    }
}
