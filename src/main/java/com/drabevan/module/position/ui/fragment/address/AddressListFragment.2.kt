/*
 * Shows a list of addresses for one location level, with a side letter index that scrolls the list
 * and follows it as the user scrolls. onCreate injects the routed AddressParams and hands them to
 * AddressBusinessViewModel, onViewCreated wires the index bar and scroll listener, and loading
 * waits until the enter animation ends. Observers push the index letters, list rows, header
 * default address and permission state into the UI, and permission changes also go to the
 * activity-shared model. Picking drills down by starting a fresh instance of this route with
 * copied params, or finishes by returning a result to the activity or popping to a named fragment.
 */
package com.drabevan.module.position.ui.fragment.address

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.arms.base.util.context.AppContextHolder
import commonui.dialog.edit.CustomAlertDialog
import com.evririo.aqara.device.devicepage.gateway.rallator.match.view.picker.IndexPickerView
import com.drabevan.commonui.recycler.RecyclerViewPositionHelper
import com.drabevan.external.base.ui.fragment.BaseFragmentRvWithRefresh
import com.drabevan.external.base.viewmodel.BaseRefreshViewModel
import com.drabevan.external.utils.isGpsOpen
import com.drabevan.external.utils.log.Logs
import com.drabevan.module.position.R
import com.drabevan.module.position.model.entity.request.AddressParams
import com.drabevan.module.position.model.entity.result.AddressInfo
import com.drabevan.module.position.model.entity.result.Level
import com.drabevan.module.position.model.entity.result.LocationEntity
import com.drabevan.module.position.ui.adpater.AddressAdapter
import com.drabevan.module.position.viewmodel.AddressBusinessViewModel
import com.drabevan.module.position.viewmodel.PositionShareDataViewModel
import com.drabevan.module.position.viewmodel.PositionViewModel
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportHelper

/**
 * goNextPage builds this same path, so each deeper level is a new instance of this class with its
 * own params.
 */
@Route(path = "/position/AddressListFragment")
class AddressListFragment : BaseFragmentRvWithRefresh(), IndexPickerView.OnIndexSelectedListener {

    /**
     * This is read from the fragment's view on first access, which is why it is first touched in
     * onViewCreated; lazy keeps that first reference afterwards.
     */
    internal val sideIndexBar: IndexPickerView by lazy { view?.findViewById<View>(R.id.side_index_bar) as IndexPickerView }

    /**
     * With no factory producer, createViewModelLazy falls back to this fragment's default view
     * model factory.
     */
    internal val addressViewModel: AddressBusinessViewModel by createViewModelLazy(
        AddressBusinessViewModel::class,
        OwnerViewModelStoreProvider(OwnerFragmentProvider(this)),
        null
    )

    // Shared with the hosting activity
    internal val positionShareData: PositionShareDataViewModel by createViewModelLazy(
        PositionShareDataViewModel::class,
        ActivityViewModelStoreProvider(this),
        ActivityViewModelFactoryProvider(this)
    )

    // Shared with the parent fragment
    internal val positionViewModel: PositionViewModel by createViewModelLazy(
        PositionViewModel::class,
        DelegateViewModelStoreProvider(ParentFragmentProvider(this)),
        null
    )

    internal val addressAdapter: AddressAdapter by lazy(AddressAdapterProvider(this))

    companion object {
        // The same key serves @Autowired injection here and withSerializable in goNextPage, so the
        // next page receives the copied params.
        const val EXTRA_ADDRESS_PARAMS = "extra_address_params"

        // Only this request code is handled in onActivityResult, where the GPS state decides
        // whether a location request follows.
        const val REQUEST_CODE_GPS = 1
    }

    @Autowired(name = EXTRA_ADDRESS_PARAMS)
    @JvmField
    var addressParams: AddressParams? = null

    /**
     * This is built once in showPermissionDialog and reused, and onPause dismisses it.
     */
    internal var mPermissionDialog: CustomAlertDialog? = null
    /**
     * This is replaced with a new dialog each time showNoHomeAddressesDialog runs while it is not
     * on screen.
     */
    private var noAddressDialog: CustomAlertDialog? = null

    private fun initSticky() {
    }

    private fun initListener() {
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            var stickyHelper: RecyclerViewPositionHelper? = null

            // A new helper is made on every scroll event, so the lookup always reads the current
            // layout.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                stickyHelper = RecyclerViewPositionHelper.create(mRecyclerView)
                // Without a helper the position falls back to 0, so the first row decides the
                // sticky index; with no visible item nothing changes.
                val position = stickyHelper?.findFirstVisibleItemPosition() ?: 0
                if (position < 0) return
                // This cast requires every adapter item to be an AddressInfo.
                val addressInfo = addressAdapter.getItem(position) as AddressInfo
                // Only title rows move the highlight, so scrolling through ordinary rows under,
                // say, "B" keeps "B" selected until the next title row reaches the top.
                if (addressInfo.isTitle) {
                    sideIndexBar.setTouchIndex(addressInfo.title)
                }
            }
        })
    }

    override fun initObserver(savedInstanceState: Bundle?) {
        // Each new letter list replaces the bar's letters and resets the highlight to the first
        // index.
        addressViewModel.getTitleList().observe(viewLifecycleOwner, Observer {
            sideIndexBar.setLetters(it)
            sideIndexBar.setTouchIndex(0)
        })
        // Each refresh result replaces the adapter's whole list.
        handleResult(addressViewModel.getRefreshData()) {
            addressAdapter.setList(it)
        }
        // Row 0 is the header slot only on header pages, so the default address is written into it
        // in place; if the list is still empty, the update is dropped.
        addressParams?.let {
            if (it.isShowHeader) {
                addressViewModel.getLiveDataDefaultAddress().observe(viewLifecycleOwner, Observer {
                    if (addressAdapter.data.isNotEmpty()) {
                        addressAdapter.data[0] = it
                        addressAdapter.notifyItemChanged(0)
                    }
                })
            }
        }
        // A false value asks for location permission again through loadChinaLocation; every value,
        // true or false, is also forwarded to the activity-scoped model.
        addressViewModel.getLiveDataPermission().observe(viewLifecycleOwner, Observer {
            if (!it) {
                loadChinaLocation()
            }
            positionShareData.getPermissionLiveData().value = it
        })
    }

    override fun onCreate(bundle: Bundle?) {
        // Injection must run before addressParams is read below, otherwise title and view model
        // params would both come from null.
        ARouter.getInstance().inject(this)
        super.onCreate(bundle)
        val title = addressParams?.title ?: ""
        setTitle(title)
        addressViewModel.setParams(addressParams)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        mUiState?.setLoadingLayout(R.layout.position_loading_layout)
        sideIndexBar.setIndexListener(this)
        initSticky()
        initListener()
        addressParams?.let {
            // REGION-level pages hide the letter index; any other level, or missing params, leaves
            // the bar's visibility as the layout set it.
            sideIndexBar.visibility = if (it.locationLevel == Level.REGION) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    override fun onEnterAnimationEnd(bundle: Bundle?) {
        super.onEnterAnimationEnd(bundle)
        // Loading starts only after the enter transition, not in onViewCreated.
        initData()
    }

    /**
     * On header pages a location lookup also starts, unless setLocationType is
     * "from_automation_weather". DEFAULT level loads every address grouped under titles; other
     * levels load the children of locationId, with the "all" entry left out only at REGION level.
     */
    private fun initData() {
        addressParams?.apply {
            if (isShowHeader && !TextUtils.equals(
                    setLocationType, "from_automation_weather"
                )
            ) {
                loadChinaLocation()
            }
            if (locationLevel == Level.DEFAULT) {
                addressViewModel.getAllAddressWithTitle(this)
            } else {
                addressViewModel.getAddressData(
                    regionName = "", pid = locationId, setLastSelectedAddress,
                    isHasAllButton = !(locationLevel == Level.REGION)
                )
            }
        }

    }


    internal fun loadChinaLocation() {
        // The lambda opens the permission dialog; when it runs is decided by
        // requestLocationPermission.
        addressViewModel.requestLocationPermission(_mActivity) {
            showPermissionDialog()
        }
    }

    /**
     * A copy of the params object is changed and passed on, so the next page gets this page's
     * location as its parent with no header; this fragment's own addressParams stay as they are.
     */
    internal fun goNextPage(locationId: String) {
        addressParams?.copy()?.let {
            it.locationId = locationId
            it.title = getString(R.string.position_location_city_select)
            it.isShowHeader = false
            // start pushes the new page onto the same Fragmentation stack, so going back returns
            // to this list.
            start(
                ARouter.getInstance().build("/position/AddressListFragment")
                    .withSerializable(EXTRA_ADDRESS_PARAMS, it).navigation() as ISupportFragment
            )
        }
    }

    /**
     * An empty targetClassName ends the activity with RESULT_OK and the "address" and "location"
     * extras. Otherwise the stack pops back to the fragment found under that class name, keeping
     * it on screen; if none is found, nothing happens.
     */
    internal fun finishedSelectAddress(targetClassName: String, location: LocationEntity, selectAddress: String) {
        if (TextUtils.isEmpty(targetClassName)) {
            val intent = Intent()
            intent.putExtra("address", selectAddress)
            intent.putExtra("location", location)
            _mActivity.setResult(Activity.RESULT_OK, intent)
            _mActivity.finish()
        } else {
            val targetFragment = SupportHelper.findFragment<ISupportFragment>(requireFragmentManager(), targetClassName)
            if (targetFragment != null) {
                popTo(targetFragment::class.java, false)
            }
        }
    }

    /**
     * Cancel clears the view model's permission-requested flag before dismissing, and the right
     * button hands off to showPermissionPage. A dialog already on screen is not shown again.
     */
    internal fun showPermissionDialog() {
        if (mPermissionDialog == null) {
            mPermissionDialog =
                CustomAlertDialog.Builder(_mActivity).withTitle(getString(R.string.position_plz_open_permission_dialog_hint))
                    .withLeftTextAndOnDialogLeftClickListener(getString(android.R.string.cancel), object : CustomAlertDialog.OnDialogLeftClickListener {
                        override fun onClick(v: View?, dialog: Dialog?) {
                            addressViewModel.setPermissionHasRequested(false)
                            mPermissionDialog?.dismiss()
                        }
                    }).withRightTextAndOnDialogRightClickListener(
                        getString(R.string.position_go_to_open_permission), object : CustomAlertDialog.OnDialogRightClickListener {
                            override fun onClick(v: View?, dialog: Dialog?) {
                                addressViewModel.showPermissionPage(_mActivity)
                            }
                        }).build()
        }
        if (mPermissionDialog == null || !mPermissionDialog!!.isShowing) {
            mPermissionDialog?.show()
        }
    }

    override fun getResLayoutId(): Int {
        return R.layout.position_address_list_fragment
    }

    override fun getViewModel(): BaseRefreshViewModel? {
        return addressViewModel
    }

    /**
     * Pull-to-refresh is off, so rows come only from the loads in initData.
     */
    override fun isEnableRefresh(): Boolean {
        return false
    }

    override fun getAdapter(): BaseQuickAdapter<*, BaseViewHolder> {
        return this.addressAdapter
    }

    /**
     * The letter maps to the start row of its group in locationGroupIndex, and a header page
     * shifts it down one row. For example, "C" at 12 becomes 13 and is scrolled to the top. A
     * letter missing from the map gives -1, which becomes 0 on header pages and scrolls to the
     * header, and is ignored otherwise.
     */
    override fun onIndexSelected(index: Char) { val title = index.toString()
        if (mLayoutManager is LinearLayoutManager) {
            var position = addressViewModel.locationGroupIndex[title] ?: -1
            if (addressParams?.isShowHeader == true) {
                position++
            }
            if (position >= 0) {
                (mLayoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun isDarkMode(): Boolean {
        return true
    }

    override fun onPause() {
        super.onPause()
        // The dialog instance is kept, so the next showPermissionDialog call shows this same one
        // again.
        mPermissionDialog?.dismiss()
    }

    /**
     * While the dialog is on screen, this call changes nothing, including which callbacks it runs.
     */
    internal fun showNoHomeAddressesDialog(onCancel: () -> Unit, onConfirm: () -> Unit) {
        if (noAddressDialog == null || !noAddressDialog!!.isShowing) {
            noAddressDialog =
                CustomAlertDialog.Builder(_mActivity).withTitle(getString(R.string.position_location_home_not_set_tips))
                    .withLeftTextAndOnDialogLeftClickListener(getString(R.string.position_cancel), DialogLeftClickListener(onCancel))
                    .withRightTextAndOnDialogRightClickListener(getString(R.string.position_location_home_set), DialogRightClickListener(onConfirm))
                    .build()
        }
        // The no-home-address dialog is built again with the current callbacks whenever it is not
        // showing.
        if (noAddressDialog != null && !noAddressDialog!!.isShowing) {
            noAddressDialog?.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logs.d("on activity result $requestCode $resultCode")
        // On return from the GPS screen, a location request is made if isPermissionDisabled is
        // true or GPS is now on; otherwise the permission-requested flag is cleared.
        if (requestCode == REQUEST_CODE_GPS) {
            if (addressViewModel.isPermissionDisabled() || isGpsOpen(AppContextHolder.getContext())) {
                addressViewModel.requestMyLocation()
            } else {
                addressViewModel.setPermissionHasRequested(false)
            }
        }
    }


}
