/*
 * A debug settings screen for React Native bundle loading. It shows and edits the packager host,
 * the current model and the project name, selects one load mode, clears cached bundles and starts
 * a direct online debug load. onCreate builds the cell lists in initView, then initData ticks the
 * switch that matches the stored load mode. Tapping an editable cell sets up a ClearableEditDialog
 * and sets the type on the one shared MyOnRightClickListener, whose confirm handler stores the
 * value for that type and redraws the labels. Switch changes clear the other switches and store
 * the resulting LoadMode through ReactBundleUtils.
 */
package reactnative

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.facebook.react.packagerconnection.PackagerConnectionSettings
import com.evririo.aqara.R
import com.evririo.aqara.application.base.BaseActivity
import com.evririo.aqara.application.base.IBasePresenter
import com.evririo.aqara.common.ui.cell.CommonCell
import app.ui.dialog.ClearableEditDialog
import app.rn.util.FileUtil
import app.rn.util.ReactBundleUtil
import app.rn.util.ToastUtil
import reactnative.bean.DeviceEntity
import app.router.RnLoader
import app.loadmanager.PreLoadManager
import app.model.LoadMode
import reactnative.utils.ReactBundleUtils
import reactnative.utils.SharedPrefsUtil
import java.io.File

class RnSettingsListActivity : BaseActivity<IBasePresenter<*>>(), View.OnClickListener,
    CommonCell.OnSwitchClickListener {

    /**
     * One listener instance serves every dialog, and its type field decides which setting a
     * confirm writes, so onClick must set type before the dialog is shown.
     */
    private var myOnRightClickListener: MyOnRightClickListener? = null
    private var editDialog: ClearableEditDialog? = null
    /**
     * The three editable info cells (host, model, project name), which onSwitchChanged enables or
     * greys out together.
     */
    private var ipAndModelAndName: MutableList<CommonCell>? = null
    /**
     * The four load-mode switches in the order dev, native, assets, hot load; onSwitchChanged maps
     * the first selected one in this order to a LoadMode.
     */
    private var switchModels: MutableList<CommonCell>? = null
    private var myContext: Context? = null
    /**
     * Fallback shown and edited when nothing is stored under the current-model key.
     */
    private val DEFAULT_MODEL = "aqara.lock.dacn03"


    /**
     * Deletes the cached assets directory and the base bundle directory under filesDir, redraws
     * the labels, then asks PreLoadManager to preload the base bundle again; an exception at any
     * step shows the failure toast, and steps already done stay done.
     */
    private fun clearCacheFile() {
        try {
            FileUtil.deletePath(applicationContext.filesDir.absolutePath + File.separator + ReactBundleUtils.getCacheAssetsDir(), false)

            //清除基础包
            FileUtil.deletePath(applicationContext.filesDir.absolutePath + File.separator + ReactBundleUtil.getInstance().bundleDir, false)

            showIpAndModelAndProName()
            ToastUtil.showToast(applicationContext, "清除数据成功！")
            //重新加载基础包
            PreLoadManager.getInstance().preLoadBundle(applicationContext)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil.showToast(applicationContext, "清除数据失败！")
        }

    }

    /**
     * Any other stored mode, such as DEBUG_ON_LINE_DIRECTLY, matches the else branch and leaves
     * every switch unselected.
     */
    private fun initData() {
        myContext = this
        when (ReactBundleUtils.getCurrentLoadType()) {
            LoadMode.DEVELOPMENT -> findViewById<CommonCell>(R.id.id_dev_model_switch).ivCellRightSelected = true
            LoadMode.NATIVE -> {
                // Writes NATIVE back as the stored load type before ticking the native switch.
                ReactBundleUtils.setCurrentLoadType(LoadMode.NATIVE)
                findViewById<CommonCell>(R.id.id_native_model_switch).ivCellRightSelected = true
            }
            LoadMode.ASSETS -> findViewById<CommonCell>(R.id.id_inner_bundle_model_switch).ivCellRightSelected = true
            LoadMode.HOTLOAD -> findViewById<CommonCell>(R.id.id_hot_load_model_switch).ivCellRightSelected = true
            else -> {
            }
        }


    }

    /**
     * Confirm handler keyed by type: 0 host, 1 model, 2 project name, 5 download path; any other
     * type, such as the 4 set by the debug bundle cell, stores nothing but still redraws the
     * labels and closes the dialog.
     */
    private inner class MyOnRightClickListener(var type: Int) : ClearableEditDialog.OnRightClickListener {


        /**
         * Built once per listener; the label redraw reads the host through a new
         * PackagerConnectionSettings instance instead of this one.
         */
        val packagerSettings: PackagerConnectionSettings =
                PackagerConnectionSettings(applicationContext)

        @SuppressLint("SetTextI18n")
        override fun onRightClick(content: String?) {
            // Null or empty input is ignored, and the dialog stays open.
            if (!TextUtils.isEmpty(content)) {
                when (type) {
                    0 -> {
                        //ip地址切换
                        val ipContent = if (content?.contains(":") == true) content else "$content:8081"
                        packagerSettings.debugServerHost = ipContent
                    }
                    1 -> {
                        //rn的模型切换
                        SharedPrefsUtil.putPreference(applicationContext, ReactBundleUtils.getKeyCurrentModel(), content, ReactBundleUtils.getBundleConfigsKey())
                    }
                    2 -> {
                        //rn的projectName切换
                        SharedPrefsUtil.putPreference(applicationContext, ReactBundleUtils.getKeyCurrentProjectName(), content, ReactBundleUtils.getBundleConfigsKey())
                    }
                    5 -> {
                        //下载路径设置
                        SharedPrefsUtil.putPreference(applicationContext, ReactBundleUtils.getDownloadPathKey(), content, ReactBundleUtils.getBundleConfigsKey())
                    }
                }
                // Dismissing also fires the dismiss listener set in onClick, which redraws the
                // labels a second time.
                showIpAndModelAndProName()
                editDialog?.apply {
                    dismiss()
                }
            }
        }
    }

    /**
     * Every lookup uses findViewById, so this must run after setContentView; it registers the
     * activity for clicks and switch changes, then draws the current values.
     */
    private fun initView() {
        myOnRightClickListener = MyOnRightClickListener(0)
        ipAndModelAndName = mutableListOf<CommonCell>(findViewById(R.id.id_ip_address_cell), findViewById(R.id.id_model_cell), findViewById(R.id.id_rn_project_name_cell))
        switchModels = mutableListOf<CommonCell>(findViewById(R.id.id_dev_model_switch), findViewById(R.id.id_native_model_switch), findViewById(R.id.id_inner_bundle_model_switch), findViewById(R.id.id_hot_load_model_switch))
        ipAndModelAndName?.forEach {
            it.setOnClickListener(this)
        }
        switchModels?.forEach {
            it.setOnSwitchClickListener(this)
        }
        findViewById<TextView>(R.id.clear_cache_cell).setOnClickListener(this)

        mutableListOf(findViewById<CommonCell>(R.id.debug_directly_cell), findViewById<CommonCell>(R.id.debug_bundle_package_cell)).forEach {
            it.setOnClickListener(this)
        }
        showIpAndModelAndProName()
    }

    //更新数据
    @SuppressLint("SetTextI18n")
    fun showIpAndModelAndProName() {


        // Each value is read again from storage on every call, so the labels follow edits; the
        // model falls back to DEFAULT_MODEL and the project name to ReactBundleUtils' default.
        findViewById<CommonCell>(R.id.id_ip_address_cell).setTvCellLeft("ip：" + PackagerConnectionSettings(applicationContext).debugServerHost)
        findViewById<CommonCell>(R.id.id_model_cell).setTvCellLeft("model：" + SharedPrefsUtil.getPreference(applicationContext, ReactBundleUtils.getKeyCurrentModel(), DEFAULT_MODEL, ReactBundleUtils.getBundleConfigsKey()))
        findViewById<CommonCell>(R.id.id_rn_project_name_cell).setTvCellLeft("rnProjectName：" + SharedPrefsUtil.getPreference(applicationContext, ReactBundleUtils.getKeyCurrentProjectName(), ReactBundleUtils.getDefaultProjectName(), ReactBundleUtils.getBundleConfigsKey()))
        //显示base包的版本号
        var baseVersion: String? = ReactBundleUtils.getBundleNameFromAsserts()
        findViewById<TextView>(R.id.id_baseVersion_text).setText("base包的版本号：$baseVersion")
    }

    /**
     * The host, model, project-name and debug-bundle cells only set the listener type and then
     * fall through to the shared dialog code below; the clear-cache and direct-debug cells return
     * early.
     */
    override fun onClick(v: View?) {

        val editBuilder = ClearableEditDialog.ClearableEditBuilder(this).setLeftText(
                resources.getString(android.R.string.cancel)).setRightText(resources.getString(R.string.confirm))

        when (v?.id) {
            //ip配置
            R.id.id_ip_address_cell -> {
                editBuilder.setHint("请输入ip地址和端口(如192.168.1.113:10086:8081)")
                editBuilder.setText(PackagerConnectionSettings(applicationContext).debugServerHost)
                myOnRightClickListener?.type = 0
            }
            //model
            R.id.id_model_cell -> {
                // The cast assumes the stored preference is a String.
                editBuilder.setText(SharedPrefsUtil.getPreference(applicationContext, ReactBundleUtils.getKeyCurrentModel(), DEFAULT_MODEL, ReactBundleUtils.getBundleConfigsKey()) as String)
                myOnRightClickListener?.type = 1
            }
            //projectName
            R.id.id_rn_project_name_cell -> {
                editBuilder.setText(SharedPrefsUtil.getPreference(applicationContext, ReactBundleUtils.getKeyCurrentProjectName(), ReactBundleUtils.getDefaultProjectName(), ReactBundleUtils.getBundleConfigsKey()) as String)
                myOnRightClickListener?.type = 2
            }
            R.id.clear_cache_cell -> {
                clearCacheFile()
                return
            }

            R.id.debug_directly_cell -> {
                // Uses its own fallback model rather than DEFAULT_MODEL; myContext is set in
                // initData, which onCreate runs before any click can arrive.
                val model = SharedPrefsUtil.getPreference(applicationContext, ReactBundleUtils.getKeyCurrentModel(), "lumi.lock.acn04", ReactBundleUtils.getBundleConfigsKey()) as String
                RnLoader.getInstance().createLoader(LoadMode.DEBUG_ON_LINE_DIRECTLY, DeviceEntity("lumi.lock.debug_directly", "debug_directly", model), disposables).load(myContext!!, null)
                return
            }
            //debugBundlePackage
            R.id.debug_bundle_package_cell -> {
                editBuilder.setHint("请输入model的值如lumi.lock.acn04")
                editBuilder.setText("model.demo")
                // The listener has no branch for type 4, so confirming here only redraws and
                // closes.
                myOnRightClickListener?.type = 4
            }
        }

        //弹框
        editDialog = editBuilder.build()
        // A new dialog is built on each click and replaces the field, which the listener uses to
        // dismiss.
        editDialog?.setRightClickListener(myOnRightClickListener)
        editDialog?.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialogInterface: DialogInterface?) {
                // Detaches the shared listener from the closing dialog and redraws the labels,
                // whether it closed by confirm or by cancel.
                editDialog?.setRightClickListener(null)
                showIpAndModelAndProName()
                editDialog?.dismiss()
            }
        })
        editDialog?.show()
    }

    /**
     * Layout first, then the view wiring, then the mode tick, because initData reads the views
     * initView relies on.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rn_list_settings)
        initView()
        initData()


    }

    /**
     * Checking a switch clears the others; the info cells are disabled and grey only while the
     * native switch is the one just checked, and any other change re-enables them in red.
     */
    override fun onSwitchChanged(buttonView: View?, isChecked: Boolean) {
        if (isChecked) {
            switchModels?.filter { it != buttonView }?.forEach {
                it.ivCellRightSelected = false
            }
        }

        ipAndModelAndName?.forEach {
            it.setIvRightClickable(!isChecked || (buttonView != findViewById<CommonCell>(R.id.id_native_model_switch)))
            it.getTvCellLeft().setTextColor(if (isChecked && buttonView == findViewById<CommonCell>(R.id.id_native_model_switch)) ContextCompat.getColor(this, R.color.color_dddddd) else ContextCompat.getColor(this, R.color.color_f97676))
        }

        //设置切换之后的值 是什么
        var modes = switchModels?.filter { it.ivCellRightSelected }
        // If no switch is left selected, for example after unchecking hot load, the stored mode
        // falls back to NATIVE; otherwise the first selected switch in list order decides.
        if (modes?.size == 0) ReactBundleUtils.setCurrentLoadType(LoadMode.NATIVE) else
            when (modes?.get(0)) {
                findViewById<CommonCell>(R.id.id_dev_model_switch) -> {
                    ReactBundleUtils.setCurrentLoadType(LoadMode.DEVELOPMENT)
                }
                findViewById<CommonCell>(R.id.id_native_model_switch) -> {
                    ReactBundleUtils.setCurrentLoadType(LoadMode.NATIVE)
                }
                findViewById<CommonCell>(R.id.id_inner_bundle_model_switch) -> {
                    ReactBundleUtils.setCurrentLoadType(LoadMode.ASSETS)
                }
                findViewById<CommonCell>(R.id.id_hot_load_model_switch) -> {
                    ReactBundleUtils.setCurrentLoadType(LoadMode.HOTLOAD)
                }
            }
        // Reads the mode back from ReactBundleUtils so the log shows what was actually stored.
        Log.d("ceshi", "当前的模式是 " + ReactBundleUtils.getCurrentLoadType())
    }


}
