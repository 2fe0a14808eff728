/*
 * Shows the progress and then the outcome of relating scenes to a device, polling the server until
 * no relevant scene is pending. The isLoading flag picks between two screens: the loading branch
 * of updateUI starts querySceneList, whose result either closes the activity on success or sets
 * isLoading to false and redraws the failure screen. Tapping retry resubmits the related list held
 * in the activity-scoped ScenePanelViewModel and goes back to loading. Views are bound in
 * onViewCreated before bindViewModel and updateUI run, and updateUI depends on that order.
 */
package com.evririo.aqara.common.ui

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import app.net.error.ApiException2
import app.model3.SceneConfig
import app.api.requests.DeviceApi
import app.net.retry.RetryWithDelay
import app.net.scene.ApiResult
import app.log.Logger
import com.google.gson.Gson
import com.evririo.aqara.R
import com.evririo.aqara.application.base.BaseFragment
import app.core.common.base.mvp.BasePresenter
import com.evririo.aqara.common.ui.titlebar.TitleBar
import com.evririo.aqara.device.devicepage.scenepanel.RelatedSceneFragment
import com.evririo.aqara.device.devicepage.scenepanel.ScenePanelViewModel
import com.evririo.aqara.device.devicewidgets.scenepanel.SceneRelatedBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import kotlinx.android.synthetic.main.fragment_add_fail.*
import org.greenrobot.eventbus.EventBus

class CommonFailFragment : BaseFragment<BasePresenter<*>>() {


    lateinit var tv_fail_context: TextView
    private lateinit var scenePanelViewModel: ScenePanelViewModel


    companion object {
        /**
         * The flag is stored under "Key" and is read back into isLoading in onViewCreated, so true
         * opens on the loading screen and false opens on the failure screen.
         */
        fun newInstance(flag: Boolean): CommonFailFragment {
            val args = Bundle()
            val fragment = CommonFailFragment()
            args.putBoolean("Key",flag)
            fragment.arguments = args
            return fragment
        }
        const val FLAG_OFF = 0;
        const val FLAG_ON = 1;
    }
    /**
     * These views are found in onViewCreated and must be assigned before updateUI runs.
     */
    lateinit var retryBut: TextView
    lateinit var id_addfail_txt: TextView
    lateinit var id_addfail_warning: TextView
    /**
     * True means the relating or polling screen is shown; false means the failure screen is shown.
     */
    private var isLoading = true
    @SuppressLint("CheckResult")
    private fun retryRelate(list: List<SceneRelatedBean>?) {
        // Sends the device id and the given list, which may be null, to the server; on success the
        // screen goes back to loading and polling restarts through updateUI.
        val d = DeviceApi.configScenePanel(deviceEntity?.did,list).firstOrError()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    isLoading = true
                    updateUI()
                }, ::handleCommonRxHttpError)
        compositeDisposable.add(d)
    }

    @SuppressLint("CheckResult")
    private fun bindViewModel() {
        // Scoped to the host activity, so any fragment of that activity that asks for this
        // ViewModel gets the same instance, including its device and related-scene data.
        scenePanelViewModel = ViewModelProviders.of(activity!!).get(ScenePanelViewModel::class.java)
        deviceEntity = scenePanelViewModel.deviceEntityLiveData().value
        // Scenes are reloaded only when the fragment opens on the failure screen; the loading path
        // queries through querySceneList instead.
        if (!isLoading) {
            scenePanelViewModel.loadScenes(deviceEntity?.did)
        }
    }
    private fun updateUI() {
        if (isLoading) {
            id_addfail_txt.text = getString(R.string.scene_relating)
            // Reassigning the same layoutParams makes the view request a new layout, so the
            // changed top margin takes effect.
            if (id_addfail_txt.layoutParams is RelativeLayout.LayoutParams){
                (id_addfail_txt.layoutParams as RelativeLayout.LayoutParams).topMargin = id_addfail_txt.resources.getDimensionPixelOffset(R.dimen.px220)
                id_addfail_txt.layoutParams = id_addfail_txt.layoutParams
            }
            id_addfail_warning.text = ""
            tv_fail_context.text = ""
            spinView.visibility = View.VISIBLE
            iv_fail_icon.visibility = View.INVISIBLE
            tv_retry.visibility = View.GONE
            // Each time the loading screen is shown, a new poll starts.
            querySceneList()

        } else {
            if (id_addfail_txt.layoutParams is RelativeLayout.LayoutParams){
                (id_addfail_txt.layoutParams as RelativeLayout.LayoutParams).topMargin = id_addfail_txt.resources.getDimensionPixelOffset(R.dimen.px166)
                id_addfail_txt.layoutParams = id_addfail_txt.layoutParams
            }
            id_addfail_txt.text = getString(R.string.scene_related_fail)
            id_addfail_warning.text = getString(R.string.device_join_warning_content)
            tv_fail_context.text = getString(R.string.scene_related_content)
            tv_retry.visibility = View.VISIBLE
            iv_fail_icon.visibility = View.VISIBLE
            spinView.visibility = View.INVISIBLE
        }
    }


    private fun querySceneList() {
        // The response JSON is parsed into a bean list. The mapping step runs after observeOn so
        // the LiveData write and the toast happen on the main thread.
        val d = DeviceApi.querySceneInfoByConfig(deviceEntity?.did,2, arrayListOf("1","2","3","4","5","6"))
                .firstOrError()
                .map { Gson().fromJson<List<SceneRelatedBean>>(it, SceneRelatedListTypeToken().type) }
                .observeOn(AndroidSchedulers.mainThread())
                .map(object : Function<List<SceneRelatedBean>, Boolean> {
                    // false when a scene failed; throws to retry while scenes are still pending
                    @Throws(ApiException2::class)
                    override fun apply(relatedSceneList: List<SceneRelatedBean>): Boolean {
                        scenePanelViewModel.relatedLiveData().value = ApiResult.success(relatedSceneList)
                        val scenePanelBeans = ArrayList<SceneRelatedBean>()
                        for (sceneRelatedBean in relatedSceneList) {
                            // Beans whose configValue equals 2 are skipped; beans with a null
                            // configValue are kept.
                            if (sceneRelatedBean.configValue?.equals(2) != true) {
                                scenePanelBeans.add(sceneRelatedBean)
                            }
                        }
                        // Example: kept states [1,3] return false; [0,2] throw and are retried;
                        // [2,2] show success, close the activity and return true.
                        val failedScene = scenePanelBeans.firstOrNull { bean -> bean.state == 3 }
                        if (failedScene == null) {
                            val jointSmart = scenePanelBeans.firstOrNull { bean -> bean.state == 1 || bean.state == 0 }
                            if (jointSmart != null) {
                                // This error reaches retryWhen, which resubscribes as
                                // RetryWithDelay(2,5000) decides, so the query runs again.
                                throw ApiException2(4, "retry relating")
                            } else {
                                showToast(getString(R.string.scene_related_success))
                                finishAndRefresh()
                                return true
                            }
                        } else {
                            return false
                        }
                    }
                })
                .retryWhen(RetryWithDelay(2,5000))
                .subscribe( Consumer<Boolean> {
                    // A true result needs no further work, because success has already closed the
                    // activity.
                    if (!it) {
                        isLoading = false
                        updateUI()
                    }
                }, Consumer<Throwable> {
                    Logger.error("场景", it)
                    // Any error that retryWhen passes on, including pending scenes that are still
                    // unresolved, ends on the failure screen.
                    isLoading = false
                    updateUI()
                })
        compositeDisposable.add(d)
    }
    fun finishAndRefresh() {
        // Finishes the host activity and posts SceneConfig(101) on the default EventBus so that
        // subscribers can react.
        activity?.finish()
        EventBus.getDefault().post(SceneConfig(101))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_fail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        retryBut = view.findViewById(com.evririo.aqarahome.R.id.retryBut)
        id_addfail_txt = view.findViewById(com.evririo.aqarahome.R.id.id_addfail_txt)
        id_addfail_warning = view.findViewById(com.evririo.aqarahome.R.id.id_addfail_warning)
        tv_fail_context = view.findViewById(R.id.tv_fail_context)

        // When no argument is given, the fragment defaults to the loading screen.
        isLoading = arguments?.getBoolean("Key")?:true

        titleBar.ivLeft.visibility = View.GONE
        titleBar.setTextViewRight(getString(R.string.confirm))
        titleBar.setOnRightClickListener(object : TitleBar.OnRightClickListener{
            override fun onRightClick() {
                finishAndRefresh()
            }
        })
        retryBut.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        retryBut.paint.isAntiAlias = true
        // Resubmits whatever list the shared ViewModel currently holds, which is null if nothing
        // has been loaded.
        tv_retry.setOnClickListener { view ->
            retryRelate((scenePanelViewModel.relatedLiveData().value as ApiResult<List<SceneRelatedBean>>?)?.data)
        }
        retryBut.setOnClickListener {
            // Returns to an existing RelatedSceneFragment behind this one; otherwise calls
            // startWithPop with a new one.
            if (preFragment is RelatedSceneFragment){
                pop()
            }else {
                startWithPop(RelatedSceneFragment.newInstance())
            }

        }
        // The ViewModel must be bound first, because updateUI may call querySceneList, which uses
        // scenePanelViewModel and deviceEntity.
        bindViewModel()
        updateUI()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
