/*
 * Removes one face from every routed device and then from the home. The removals run as a single
 * stream: device removals in order, stopping at the first failure, and the home removal only if no
 * device failed. The first answer that comes out of that stream decides the outcome. On success
 * the shared FaceShareViewModel is reset and the page pops; otherwise the answer's message is
 * shown as a toast.
 */
package com.drabevan.module.position.ui.fragment.face

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.drabevan.external.base.ui.fragment.BaseFragment
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.utils.clickWithFilter
import com.drabevan.module.position.R
import com.drabevan.module.position.binder.RemoveFaceBinder
import com.drabevan.module.position.model.bean.FaceDeviceInfo
import com.drabevan.module.position.model.bean.FaceInfo
import com.drabevan.module.position.viewmodel.FaceShareViewModel
import com.uber.autodispose.AutoDispose
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Predicate
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Deletes a face of the home that devices hold, opened by the face manager with those devices
 * ("extra_relation_devices") and the face ("face_info"): the face is taken off each device, then
 * off the home, and the list below reloads.
 */
@Route(path = "/position/RemoveFaceFragment")
class RemoveFaceFragment : BaseFragment() {

    /**
     * A null list is treated as empty; the face is then removed only from the home.
     */
    @Autowired(name = "extra_relation_devices")
    @JvmField
    var devices: List<FaceDeviceInfo>? = null

    /**
     * Without a face, the title is empty and confirm does nothing.
     */
    @Autowired(name = "face_info")
    @JvmField
    var faceInfo: FaceInfo? = null

    private val faceRepository by lazy(FaceRepositoryFactory)

    private val faceShareVM: FaceShareViewModel by activityViewModels()

    private val recyclerView by lazy { view?.findViewById<View>(R.id.recyclerView) as RecyclerView }

    private val confirmView by lazy { view?.findViewById<View>(R.id.confirm) as TextView }

    private var removing = false

    override fun getResLayoutId(): Int = R.layout.position_remove_face_fragment

    override fun isDarkMode(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injecting before super.onCreate sets faceInfo before setTitle reads it.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        setTitle(faceInfo?.faceName ?: "")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The rows list the devices that the face will be removed from.
        val adapter = MultiTypeAdapter(Items(devices ?: emptyList<FaceDeviceInfo>()))
        adapter.register(FaceDeviceInfo::class.java, RemoveFaceBinder())
        recyclerView.layoutManager = LinearLayoutManager(_mActivity)
        recyclerView.adapter = adapter
        confirmView.clickWithFilter { remove() }
    }

    private fun remove() {
        // The removing flag stops a second tap from starting another removal while one is running.
        val face = faceInfo ?: return
        if (removing) return
        removing = true
        // takeUntil lets through the answer of the first failing device, and the filter lets
        // through only failures. take(1) then either takes that failure and never subscribes to
        // the deferred home removal, or, if every device succeeded, takes the home removal's first
        // answer. Example: with devices A and B, if A succeeds and B fails, B's failure is the
        // response and the face stays on the home.
        val ids = arrayOf(face.faceId)
        // One device after another; the first failure stops the rest.
        Flowable.fromIterable(devices ?: emptyList<FaceDeviceInfo>())
            .concatMap { faceRepository.removeDeviceFace(it.did ?: "", ids).filter(NotLoadingStringFilter) }
            .takeUntil(Predicate<ApiResponseWithJava<String>> { !it.isSuccess })
            .filter { !it.isSuccess }
            .concatWith(Flowable.defer { faceRepository.removeUserFace(ids).filter(NotLoadingStringFilter) })
            .take(1)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(mScopeProvider))
            .subscribe({ response: ApiResponseWithJava<String> ->
                removing = false
                // Only the home removal's answer can be a success here, since device successes are
                // filtered out.
                if (response.isSuccess) {
                    faceShareVM.reset()
                    pop()
                } else {
                    // The message belongs to the first device that failed, or to the home removal.
                    showToast(response.message)
                }
            }, {
                removing = false
                it.printStackTrace()
            })
    }
}
