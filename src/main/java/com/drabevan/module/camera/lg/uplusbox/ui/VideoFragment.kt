/*
 * Plays one video from a shared gallery list. The fragment reads its list index and a view model
 * class name from its arguments, observes that view model's gallery items, shows the item's
 * thumbnail and feeds the item's File into an AbstractPlayer. Playback reaches
 * OnVideoFragmentListener as a duration once prepared, positions from a handler loop while
 * playing, and play-state changes, each reported only while the fragment is resumed. onPause
 * remembers whether the video was playing and pauses it, and onResume reloads data and restarts if
 * needed. The player lives from onViewCreated to onDestroyView, so the public control methods need
 * the view to exist.
 */
package com.drabevan.module.camera.lg.uplusbox.ui

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.Surface
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders

import com.google.gson.JsonObject
import com.drabevan.common.image.glide.loader.ImageLoader
import app.arms.base.util.context.AppContextHolder
import com.drabevan.external.base.ui.fragment.BaseFragment
import com.drabevan.external.utils.json.toBean
import com.drabevan.module.camera.R
import com.drabevan.module.camera.lg.uplusbox.ui.entity.GalleryData
import com.drabevan.module.camera.lg.uplusbox.ui.entity.UBoxGalleryData
import com.drabevan.module.camera.lg.uplusbox.viewmodel.GalleryPlayerViewModel
import com.drabevan.module.camera.lg.uplusbox.viewmodel.GetGalleryPlayerViewModel
import com.drabevan.module.player.AbstractPlayer
import app.resources.ids.MediaPlayerImpl
import com.drabevan.module.player.render.listener.OnSurfaceListener
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import io.reactivex.functions.Consumer

import java.io.File
import java.io.FileNotFoundException

import kotlinx.android.synthetic.main.camera_fragment_video.*

import retrofit2.HttpException

open class VideoFragment : BaseFragment() {

    /**
     * Receives clicks on the video view; the click-tracking call runs after it.
     */
    var videoViewClickListener: View.OnClickListener? = null

    /**
     * File now loaded into the player. loadData compares against it so a repeated emission of the
     * same file does not reset and re-prepare; null makes startPlayer load data instead of
     * starting.
     */
    var currentData: File? = null

    /**
     * Item at position in the observed list, set by the LiveData observer; until the first
     * emission loadData does nothing.
     */
    private var galleryData: GalleryData<Any, Any>? = null

    private var galleryDataList: MutableList<GalleryData<Any, Any>>? = null

    private var galleryPlayerViewModel: GalleryPlayerViewModel? = null

    private var onVideoFragmentListener: OnVideoFragmentListener? = null

    /**
     * Assigned in onViewCreated; calling pausePlayer, startPlayer or seekTo before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var player: AbstractPlayer

    /**
     * Index into the gallery list, read from the "GALLERY_DATA" argument; stays 0 when there are
     * no arguments.
     */
    private var position = 0

    /**
     * progressRunnable reschedules itself on this handler, which is the one stopProgress clears.
     */
    private val handler = Handler()

    var isPlaying: Boolean = false
        set(value) {
            // Every assignment calls startProgress or stopProgress, even when the value is
            // unchanged; their progressStarted guards make repeats harmless.
            field = value
            if (value) {
                startProgress()
            } else {
                stopProgress()
            }
            // onPause clears isResume before setting isPlaying to false, so a pause is not
            // reported to the listener as a stop.
            if (isResume) {
                onVideoFragmentListener?.onPlayingChanged(value)
            }
        }

    /**
     * Whether onResume should start playback. onPause captures the player's state here, and
     * onPrepared sets it when preparation ends while the fragment is not resumed.
     */
    var isPlayingOnPause = false

    var isResume = false

    /**
     * Ensures only one progressRunnable chain is pending at a time.
     */
    private var progressStarted = false

    // Reports the playback position roughly every frame while playing
    private var progressRunnable: Runnable = object : Runnable {
        override fun run() {
            // When the player stops on its own, for example at completion, the loop ends and
            // clears the flag so a later startProgress can post again.
            if (player.isPlaying) {
                val currentPosition = player.currentPosition
                if (isResume) {
                    onVideoFragmentListener?.onProgressChanged(currentPosition)
                }
                handler.postDelayed(this, 16L)
            } else {
                progressStarted = false
            }
        }
    }

    /**
     * Acts only while resumed and after the observer has set galleryData. For UBoxGalleryData the
     * known length is reported at once in milliseconds, e.g. a videoLen of 12 gives 12000.
     */
    private fun loadData() {
        if (isResume) {
            galleryData?.let { data ->
                if (data is UBoxGalleryData) {
                    post {
                        data.video?.videoLen?.let { videoLen ->
                            onVideoFragmentListener?.onDurationReady(videoLen * 1000L)
                        }
                    }
                }
                // The subscription is disposed at ON_PAUSE, so an unfinished load is dropped when
                // the page leaves; onResume calls loadData again. Because the observer, onResume
                // and startPlayer all call this, the currentData check below stops duplicate
                // prepares.
                galleryData!!.data.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_PAUSE))).subscribe(Consumer { data ->
                    when (data) {
                        is File -> {
                            if (data != currentData) {
                                currentData = data
                                player.reset()
                                player.setDataSourceWithHeaders(Uri.fromFile(data).toString(), null)
                                player.prepareAsync()
                            }
                        }
                        else -> {
                            // Any emission that is not a File raises this error.
                            throw IllegalArgumentException("${data::class.java.simpleName} type is not support")
                        }
                    }
                }, Consumer { e ->
                    when (e) {
                        is FileNotFoundException -> {
                            showToast(AppContextHolder.getContext().getString(R.string.camera_ubox_video_is_not_exist))
                        }
                        is HttpException -> {
                            // Shows the "message" field from the JSON error body when it is
                            // present and non-empty; without a response, a body or that field, it
                            // falls through to the generic network toast.
                            e.response()?.let { response ->
                                response.errorBody()?.let { responseBody ->
                                    val responseJO = responseBody.string().toBean(JsonObject::class.java)
                                    val message = responseJO["message"]?.asString
                                    if (!message.isNullOrEmpty()) {
                                        showToast(message)
                                        return@Consumer
                                    }
                                }
                            }
                            showCenteredToast(AppContextHolder.getContext(), AppContextHolder.getContext().getString(R.string.public_network_exception))
                        }
                        else -> {
                            showCenteredToast(AppContextHolder.getContext(), AppContextHolder.getContext().getString(R.string.public_network_exception))
                        }
                    }
                })
            }
        }
    }

    /**
     * The first tick is posted immediately; later ticks come from the runnable itself.
     */
    private fun startProgress() {
        if (progressStarted) return
        post(progressRunnable)
        progressStarted = true
    }

    private fun stopProgress() {
        if (!progressStarted) return
        handler.removeCallbacks(progressRunnable)
        progressStarted = false
    }

    private fun showCenteredToast(context: Context, message: String) {
        val toast = Toast.makeText(context.applicationContext, message, Toast.LENGTH_SHORT)
        // Looks up the platform's "message" TextView inside the toast layout; when the toast has
        // no view or no such child, the toast is shown with its default alignment.
        val idMessage = Resources.getSystem().getIdentifier("message", "id", "android")
        val tvTitle: TextView? = toast.view?.findViewById(idMessage)
        tvTitle?.gravity = Gravity.CENTER
        toast.show()
    }

    fun requestAudioFocus(context: Context?): Boolean {
        return if (context != null) {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // True only if focus is granted; no focus-change listener is registered, and the
            // onInfo caller ignores the result.
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        } else false
    }

    fun pausePlayer() {
        player.pause()
        // Reads the state back from the player, so isPlaying stays correct even if pause had no
        // effect.
        isPlaying = player.isPlaying
    }

    fun resetZoom() {
        video_view.engine.reset()
    }

    fun startPlayer() {
        // With nothing loaded yet, playback begins from onPrepared once loadData's file has been
        // prepared, and only while resumed.
        if (currentData == null) {
            loadData()
        } else {
            player.start()
            isPlaying = player.isPlaying
        }
    }

    fun seekTo(progress: Long) {
        player.seekTo(progress)
    }

    override fun getResLayoutId(): Int {
        return R.layout.camera_fragment_video
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        Log.d(TAG, "onActivityCreated $this")
        super.onActivityCreated(savedInstanceState)

        // The view model comes from the activity's ViewModelProviders, so fragments in one
        // activity share it. The named class must implement GetGalleryPlayerViewModel; if it
        // cannot be found, galleryPlayerViewModel stays null and the !! below throws.
        if (activity != null) {
            try {
                arguments!!.getString("VIEW_MODEL_CLASS")?.let { viewModelClassName ->
                    galleryPlayerViewModel = (ViewModelProviders.of(activity!!).get(Class.forName(viewModelClassName) as Class<ViewModel>) as GetGalleryPlayerViewModel).get()
                }
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            }
        }
        // Bound to viewLifecycleOwner, so the observer lives exactly as long as the view and the
        // player.
        galleryPlayerViewModel?.galleryItems!!.observe(
            viewLifecycleOwner,
            Observer {
                galleryDataList = it
                // position must be a valid index; each new list re-picks the item and subscribes
                // to its thumbnail again.
                galleryData = galleryDataList?.get(position)

                galleryData!!.thumbnail.`as`(AutoDispose.autoDisposable(mScopeProvider)).subscribe(Consumer { url ->
                    ImageLoader.with(this).load(url).placeholder(R.drawable.camera_album_default_pic)
                        .error(R.drawable.camera_album_error_pic).into(iv_thumbnail)
                })
                // If the first list arrives before onResume, this does nothing and onResume
                // performs the load.
                loadData()
            })
    }

    override fun onAttach(activity: Activity) {
        Log.d(TAG, "onAttachActivity $this")
        super.onAttach(activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d(TAG, "onCreate $this")
        super.onCreate(savedInstanceState)

        arguments?.let {
            // The key holds the list index that newInstance stores, not gallery data.
            position = it.getInt("GALLERY_DATA")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh player is created for each view and released in onDestroyView.
        player = MediaPlayerImpl(applicationContext)
        player.createPlayer()
        player.setListener(object : AbstractPlayer.PlayerListener {
            override fun onError() {
                Log.e(TAG, "player error")
                // Setting isPlaying to false also stops the progress loop.
                isPlaying = false
            }

            override fun onInfo(what: Int, extra: Int) {
                isPlaying = player.isPlaying
                // 3: rendering started, hide the thumbnail
                if (what == 3) {
                    // The thumbnail covers the surface until rendering begins.
                    requestAudioFocus(context)
                    iv_thumbnail.visibility = View.GONE
                }
            }

            override fun onVideoSizeChanged(width: Int, height: Int) {
                video_view.setVideoSize(width, height)
                isPlaying = player.isPlaying
            }

            override fun onCompletion() {
                isPlaying = false
            }

            override fun onPrepared() {
                // Read before start() below, so it reflects the state before playback begins;
                // later onInfo and onVideoSizeChanged calls refresh it.
                isPlaying = player.isPlaying
                // Preparation ends in playback while resumed; otherwise playback waits for onResume.
                if (isResume) {
                    player.start()
                } else {
                    isPlayingOnPause = true
                }
                if (isResume) {
                    onVideoFragmentListener?.onDurationReady(player.duration)
                }
            }
        })

        video_view.renderView.setOnSurfaceListener(object : OnSurfaceListener {
            override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture?) {
            }

            override fun onSurfaceAvailable(surface: Surface?) {
                // The player has no output until the render view supplies its Surface.
                player.setSurface(surface)
            }

            override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture?) {
            }
        })

        // Limits pinch zoom to 3.0 times.
        video_view.setMaxZoom(3.0f, 0)
        video_view.setOverPinchable(false)
        video_view.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                videoViewClickListener?.onClick(v)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })

        video_view.engine.addListener(EngineGestureListener())
    }

    override fun onDestroy() {
        Log.d(TAG, "onDestroy $this")
        super.onDestroy()
    }

    override fun onDestroyView() {
        Log.d(TAG, "onDestroyView $this")
        // The view is released before the player it draws from.
        video_view.release()
        player.release()
        super.onDestroyView()
    }

    override fun onDetach() {
        Log.d(TAG, "onDetach $this")
        super.onDetach()
    }

    override fun onPause() {
        Log.d(TAG, "onPause  $this")
        super.onPause()
        // isResume is cleared first so the isPlaying change below is not reported, and the
        // player's state is captured before pause() changes it.
        isResume = false
        isPlayingOnPause = player.isPlaying
        player.pause()
        isPlaying = false
    }

    override fun onResume() {
        Log.d(TAG, "onResume $this")
        super.onResume()
        // Set before the listener call and loadData, because both depend on it.
        isResume = true
        onVideoFragmentListener?.onFragmentResumed(this)
        loadData()
        // isPlayingOnPause is not cleared here; the next onPause overwrites it.
        if (isPlayingOnPause) {
            player.start()
            isPlaying = true
        }
    }

    override fun onStart() {
        Log.d(TAG, "onStart $this")
        super.onStart()
    }

    override fun onStop() {
        Log.d(TAG, "onStop $this")
        super.onStop()
    }

    /**
     * Each callback is delivered only while the fragment is resumed.
     */
    interface OnVideoFragmentListener {
        fun onDurationReady(duration: Long)
        fun onProgressChanged(progress: Long)
        fun onPlayingChanged(playing: Boolean)
        fun onFragmentResumed(videoFragment: VideoFragment)
    }

    companion object {
        val TAG: String = VideoFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(listener: OnVideoFragmentListener, position: Int, viewModelClassName: String): VideoFragment {
            return VideoFragment().apply {
                arguments =
                    Bundle().apply {
                        putInt("GALLERY_DATA", position)
                        putString("VIEW_MODEL_CLASS", viewModelClassName)
                    }
                this.onVideoFragmentListener = listener
            }
        }
    }
}
