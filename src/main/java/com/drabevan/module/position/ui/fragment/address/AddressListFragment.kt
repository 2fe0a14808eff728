/*
 * Shows a list of administrative areas and lets the user pick a location. Three ViewModels are
 * wired with different scopes. positionViewModel lives in this fragment's own store.
 * addressViewModel lives in the store of the fragment returned by ParentFragmentProvider, which is
 * this fragment. positionShareData lives in the host activity's store and uses the activity's
 * factory, so it is shared with other fragments of that activity. bindObserver starts loading
 * through syncAdressList, and each list emission feeds mAdapter. A tap then either opens the next
 * level via goNextPage or ends in finishSelectAddress, which sends a local broadcast and finishes
 * the activity.
 */
package com.drabevan.module.position.ui.fragment.address

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.core.util.ObjectsCompat
import androidx.fragment.app.createViewModelLazy
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.drabevan.module.position.BuildConfig
import com.drabevan.module.position.R
import com.drabevan.module.position.model.entity.request.AddressParams
import com.drabevan.module.position.model.entity.result.AddressEntity
import com.drabevan.module.position.model.entity.result.LocationEntity
import com.drabevan.module.position.viewmodel.AddressBusinessViewModel
import com.drabevan.module.position.viewmodel.PositionViewModel
import commonui.dialog.edit.CustomAlertDialog
import kotlinx.android.synthetic.main.fragment_address_list.view.*
import java.util.Date

/**
 * addressParams starts null and is set by inject in AddressListFragment$$ARouter$$Autowired. Every
 * use in this class tolerates null, either skipping the step or falling back to false.
 */
class AddressListFragment : BaseTitleFragment() {

    /**
     * 地址信息页面参数
     */
    @Autowired(name = "extra_address_params")
    @JvmField
    var addressParams: AddressParams? = null

    /**
     * 位置服务ViewModel
     */
    internal val positionViewModel: PositionViewModel by createViewModelLazy(
        PositionViewModel::class,
        OwnerViewModelStoreProvider(OwnerFragmentProvider(this))
    )

    /**
     * 行政区域ViewModel
     */
    internal val addressViewModel: AddressBusinessViewModel by createViewModelLazy(
        AddressBusinessViewModel::class,
        DelegateViewModelStoreProvider(ParentFragmentProvider(this))
    )

    /**
     * 位置共享数据
     */
    internal val positionShareData: PositionShareData by createViewModelLazy(
        PositionShareData::class,
        ActivityViewModelStoreProvider(this),
        ActivityViewModelFactoryProvider(this)
    )


    /**
     * 地址适配器
     */
    private val mAdapter by lazy(AddressAdapterProvider(this))

    override fun getContentView(): Int = R.layout.fragment_address_list
    override fun enablePage() {
        // Every refreshEnabled emission, whatever its value, calls enabledPageMarket(250L). The
        // fragment itself is the lifecycle owner, so the observer lasts for the fragment's
        // lifecycle rather than its view's.
        positionShareData.refreshEnabled.observe(this) {
            enabledPageMarket(250L)
        }
    }

    override fun getTitleResource(): Any = R.string.get_location_title

    override fun initView(contentView: View) {
        contentView.address_confirm_btn.setOnClickListener {
            // The confirm button drills down as a custom address; nothing happens if params or
            // their locationId are null.
            addressParams?.locationId?.let { locationId ->
                goNextPage(locationId, true)
            }
        }
        contentView.address_list.adapter = mAdapter
    }

    /**
     * 进行页面数据观测
     */
    override fun bindObserver() {
        super.bindObserver()
        positionViewModel.getPositionLiveData().observe(viewLifecycleOwner) {
            // ObjectsCompat.equals treats two nulls as equal. For example, an emission of "A"
            // while locationId is "B" reloads the list for "B", while null against null reloads
            // nothing.
            if (!ObjectsCompat.equals(it, addressParams?.locationId)) {
                addressViewModel.syncAdressList(addressParams?.locationId)
            }
        }
        addressViewModel.getAddressListLiveData().observe(viewLifecycleOwner) {
            // needDefaultAddress falls back to false when params are missing.
            mAdapter.addData(positionShareData, it, addressParams?.needDefaultAddress ?: false)
        }

        // In automation mode the first load waits until the no-home flag is true; null or false
        // emissions load nothing.
        if (addressParams?.isAutomation == true) {
            positionShareData.getNoHomeLiveData().observe(viewLifecycleOwner) {
                it?.let {
                    if (it) {
                        // With a locationId the list loads for it; otherwise the no-argument
                        // overload is used.
                        addressParams?.locationId?.let { it1 -> addressViewModel.syncAdressList(it1) }
                            ?: addressViewModel.syncAdressList()
                    }
                }
            }
        } else {
            // Outside automation mode the list loads immediately, once per bindObserver call.
            addressParams?.locationId?.let { addressViewModel.syncAdressList(it) }
                ?: addressViewModel.syncAdressList()
        }
    }

    /**
     * 进行下页跳转
     */
    internal fun goNextPage(
        locationId: String,
        isCustomAddress: Boolean = false
    ) {
        // The whole method does nothing when addressParams is null.
        addressParams?.apply {
            // Clears the shared current name before moving to the next level.
            positionShareData.setCurrentName(null)
            addressViewModel.setActivity(activity)
            // Only a non-custom tap in automation mode uses convertChooseFrom. The confirm button
            // and non-automation taps both use convertFrom.
            val addressType =
                if (isCustomAddress) {
                    addressViewModel.convertFrom(from)
                } else if (isAutomation) {
                    addressViewModel.convertChooseFrom(from)
                } else {
                    addressViewModel.convertFrom(from)
                }

            // In automation mode an empty string replaces from. AddressChooseCallback receives the
            // final choice.
            AddressChooseActivity.route(
                context,
                AddressChooseCallback(),
                locationId,
                if (isAutomation) "" else from,
                targetClassName,
                addressType,
                locationLevel || needDefaultAddress,
                needDefaultAddress,
                isNeedCountry,
                addressMaxLevel,
                isAutomation
            )
        }
    }

    /**
     * 进行地址结果回传
     */
    internal fun finishSelectAddress(
        targetClassName: String,
        location: LocationEntity,
        address: String
    ) {
        // The result intent carries the target class name, the location, its display name, and the
        // current time in epoch milliseconds.
        val targetIntent: Intent = Intent().apply {
            action = "com.action"
            putExtra(LOCATION_DATA_FROM, targetClassName)
            putExtra(LOCATION_DATA, location)
            putExtra(LOCATION_DATA_NAME, address)
            putExtra(LOCATION_DATA_START, Date().time)
        }
        // When the fragment has no activity, nothing is broadcast and nothing is finished.
        activity?.apply {
            // The broadcast is sent before finish so the result leaves while the activity is still
            // alive.
            sendLocalBroadcast(targetIntent)
            finish()
        }
    }

    /**
     * Holds a single dialog reference that is replaced on each new show.
     */
    var dialog: CustomAlertDialog? = null
    /**
     * Both dialog strings are read on first use, which requires the fragment to be attached.
     */
    private val dialogTitle by lazy { getString(R.string.location_dialog_home_title) }
    private val dialogContent by lazy { getString(R.string.location_dialog_home_message) }
    internal fun showNoHomeAddressesDialog(
        confirmLeftAction: () -> Unit,
        confirmRightAction: () -> Unit
    ) {
        // Returns early while a dialog is already showing, so repeated taps do not stack dialogs.
        if (dialog?.isShowing == true) {
            return
        }
        // The left button is labelled "not now" and the right button triggers the confirm action.
        // Each listener dismisses the dialog before running its action.
        dialog = CustomAlertDialog.newBuilder(requireContext())
            .setTitle(dialogTitle)
            .setMessage(dialogContent)
            .setLeftText(R.string.button_not_now)
            .setLeftTextColor(R.color.dialog_button_color_normal)
            .setLeftBackgroundRes(R.drawable.double_dialog_selector)
            .setOnDialogLeftClickListener(DialogLeftClickListener(confirmLeftAction))
            .setRightText(R.string.main_wake_up_word_limit_bt_right)
            .setRightTextColor(R.color.dialog_allow_color)
            .setRightBackgroundRes(R.drawable.double_dialog_selector)
            .setOnDialogRightClickListener(DialogRightClickListener(confirmRightAction))
            .create()
        // Touching outside cannot dismiss the dialog; the user has to choose a button.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.show()
    }

    /**
     * 最终地址选择结果回调
     */
    private inner class AddressChooseCallback : LocationCallback {

        /**
         * Reloads the list for the page's locationId if one is set and stores the chosen entity in
         * shared data. Debug builds then show config as a toast. Finally it finishes, using config
         * as the target class name and the location's level address as the name.
         */
        override fun chooseResult(
            config: String,
            location: LocationEntity,
            addressEntity: AddressEntity
        ) {
            addressParams?.locationId?.let {
                addressViewModel.syncAdressList(it)
            }
            positionShareData.setAddressEntity(addressEntity)
            if (BuildConfig.DEBUG) {
                Toast.makeText(context, config, Toast.LENGTH_SHORT).show()
            }
            finishSelectAddress(config, location, location.getLevelAddress())
        }
    }
}
