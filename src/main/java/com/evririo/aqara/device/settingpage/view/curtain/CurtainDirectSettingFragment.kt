/*
 * A settings page where the user picks a curtain's opening direction from three list rows and
 * writes the choice to the device. initData resolves the device id, builds the rows and attaches
 * an observer to CurtainSettingModel. onRefresh then hands the id to the view model, and the
 * answer arrives through that observer. A result for this id sets mCurDirect and rebuilds the
 * rows, so the matching row shows its divider as the selection mark. A tap sends curtain_direct to
 * the device; on success the page posts a SceneConfig event, shares the value through the view
 * model and pops itself.
 */
package com.evririo.aqara.device.settingpage.view.curtain

import android.os.Bundle
import android.util.Pair
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.fastjson.JSON
import com.evririo.aqara.R
import com.evririo.aqara.application.base.IBasePresenter
import com.evririo.aqara.application.base.IBaseView
import app.device.util2.MainThreadCallback
import app.model3.SceneConfig
import com.evririo.aqara.common.ui.lifehelper.LifeHelperListFragment
import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean
import app.net.scene.ApiResult
import app.device.DeviceRepository
import app.device.settingwidget.PageRouter
import app.automation.listener.ActionCell
import org.greenrobot.eventbus.EventBus

class CurtainDirectSettingFragment
@JvmOverloads constructor(
) : LifeHelperListFragment<IBasePresenter<IBaseView>>() {

    var mDid: String? = null
    var mViewModel: CurtainSettingModel? = null
    // -1 matches none of the values 1, 2 or 3, so no row is marked until a result arrives.
    var mCurDirect = -1





    override fun onItemClickListener(view: View) {
        super.onItemClickListener(view)
        val bean: LifeHelperItemViewBean = view.tag as LifeHelperItemViewBean
        // The divider serves as the selection mark, so it is cleared on every bean row and then
        // set on the tapped one.
        for (item in mShowItems) {
            if (item is LifeHelperItemViewBean) {
                item.showDivider = false
            }
        }
        bean.showDivider = true
        // Index 0 is the leading ActionCell, so positions 1 to 3 are the direction rows; tapping
        // the left-open row at index 2, for example, sends value 1.
        when(mShowItems.indexOf(bean)){
            1 ->{//双开
                changeCurtainDirect(3)
            }
            2 ->{//左开
                changeCurtainDirect(1)
            }
            3-> {//右开
                changeCurtainDirect(2)
            }
        }

    }


    private fun changeCurtainDirect(value:Int){
        val values: HashMap<String, String> =
            HashMap()
        values["curtain_direct"] = value.toString()
        DeviceRepository.getInstance().sendDeviceProps(mDid, values, object : MainThreadCallback<String?>() {
            override fun onFailedMain(code: Int, message: String?) {
                // The callback can arrive after the page has closed, so nothing touches the
                // fragment unless it is still attached.
                if (isAdded && (activity != null)) {
                    onError2(code, message)
                }
            }

            override fun onSuccessMain(result: String?) {
                if (isAdded && (activity != null)) {
                    EventBus.getDefault().post(SceneConfig(102, value.toString()))
                    // The value is shared keyed by mDid, so observers of the shared result for the
                    // same device also see the change.
                    mViewModel?.postResult(mDid,  value)
                    pop()
                }
            }

        })
    }

    override fun initData() {
        super.initData()
        // This runs before the id is known, so the rows first appear with mCurDirect at -1 and
        // none marked.
        updateUI()
        arguments?.let {
            mDid = it.getString("did")
            // fall back to the did carried by the page parameter bean
            if (mDid.isNullOrBlank()) {
                // The id is parsed from the JSON page parameter into CurtainPageParamBean.
                val paramBean = JSON.parseObject(it.getString(PageRouter.EXTRA_OBJECT_KEY), CurtainPageParamBean::class.java)
                mDid = paramBean.did
            }
        }

        mTitleBar.setTextCenter(getString(R.string.device_curtain_style))

        // The id must be resolved first: with a null id, initViewModel returns early, mViewModel
        // stays null and onRefresh has no effect.
        initViewModel(mDid)
        onRefresh()
    }

    override fun onRefresh() {
        super.onRefresh()
        mViewModel?.didInput?.value = mDid
    }

    private fun updateUI() {
        mShowItems.clear()
        mShowItems.add(ActionCell(true, true))
        mShowItems.add(
            LifeHelperItemViewBean.ActionItemBuilder()
                .actionType(102)
                .title(getString(R.string.device_curtain_double_open))
                .showDivider(mCurDirect == 3)
                .build())
        mShowItems.add(
            LifeHelperItemViewBean.ActionItemBuilder()
                .actionType(102)
                .title(getString(R.string.device_curtain_left_open))
                .showDivider(mCurDirect == 1)
                .build())
        mShowItems.add(
            LifeHelperItemViewBean.ActionItemBuilder()
                .actionType(102)
                .title(getString(R.string.device_curtain_right_open))
                .showDivider(mCurDirect == 2)
                .build())
        // The trailing cell keeps the three direction rows at indices 1 to 3, which
        // onItemClickListener relies on.
        mShowItems.add(ActionCell(true, false))

        mAdapter.notifyDataSetChanged()
    }

    private fun initViewModel(did: String?){
        if (did == null) return
        if (mViewModel == null) {
            mViewModel = ViewModelProviders.of(this).get(CurtainSettingModel::class.java)
        }
        mViewModel?.getSharedResult()?.observe(this,
            Observer<ApiResult<Pair<String, Int>>> {
                mSwipeRefreshLayout.isRefreshing = false
                // Type 2 carries an error code and message, and type 1 carries a pair of device id
                // and direction.
                if (it.type == 2) {
                    onError2(it.code, it.message)
                } else if (it.type == 1) {
                    val result = it.data
                    // The shared result can carry another device's id, so only results for the id
                    // this observer was created with update the rows.
                    if (did == result.first) {
                        if (result.second != null) {
                            mCurDirect = result.second as Int
                            updateUI()
                        }

                    }
                }
            })
    }

    companion object {
        fun newInstance(did: String?): CurtainDirectSettingFragment {
            val args = Bundle()
            val fragment = CurtainDirectSettingFragment()
            // initData reads the id back from the "did" key.
            args.putString("did", did)
            fragment.arguments = args
            return fragment
        }
    }

}
