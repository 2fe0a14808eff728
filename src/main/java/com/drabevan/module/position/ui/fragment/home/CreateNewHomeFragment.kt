/*
 * Lets the user name a new home and submits it with the phone's time zone offset and the location
 * picked on the address pages, then posts the home-list reload key and leaves. The name is typed
 * in a dialog whose confirm listener receives this fragment, so it can reach inputText,
 * setHomeName and getConfirmButton. The create button starts disabled. Back press checks the same
 * data that creation sends and asks before dropping it. Views are found lazily from the fragment's
 * view, so they can only be touched once that view exists.
 */
package com.drabevan.module.position.ui.fragment.home

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.createViewModelLazy
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.drabevan.common.service.region.IRegion
import com.drabevan.external.base.ui.fragment.BaseFragment
import com.drabevan.external.utils.clickWithFilter
import com.drabevan.module.position.R
import com.drabevan.module.position.viewmodel.CreateNewHomeViewModel
import com.drabevan.module.position.viewmodel.PositionShareDataViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import commonui.dialog.edit.ClearableInputDialog
import commonui.dialog.edit.CustomAlertDialog
import java.util.concurrent.atomic.AtomicReference

/**
 * Adds a home (route "/position/AddNewHomeFragment", RoutePaths.addNewHomeFragment, loaded by the
 * position activity): the name is typed in a dialog (InputConfirmListener), the time zone is the
 * phone's; creating it tells the home list to reload.
 */
@Route(path = "/position/AddNewHomeFragment")
class CreateNewHomeFragment : BaseFragment() {

    /**
     * Filled by ARouter.inject in onCreate under the service path; null before that.
     */
    @Autowired(name = "/region/RegionService")
    @JvmField
    var regionService: IRegion? = null

    /** The name the user typed, trimmed. */
    var inputText: String = ""

    private val homeViewModel: CreateNewHomeViewModel by createViewModelLazy(
        CreateNewHomeViewModel::class,
        OwnerViewModelStoreProducer(OwnerFragmentProvider(this))
    )

    /** The location picked on the address pages of the same activity. */
    private val shareDataViewModel: PositionShareDataViewModel by createViewModelLazy(
        PositionShareDataViewModel::class,
        ActivityViewModelStoreProducer(this),
        ActivityViewModelFactoryProducer(this)
    )

    /**
     * The cast throws if the fragment has no view yet, so these lazy lookups are only read from
     * onViewCreated onward.
     */
    private val nameRow by lazy { view?.findViewById<View>(R.id.home_name_row) as View }

    private val nameView by lazy { view?.findViewById<View>(R.id.tv_home_name) as TextView }

    private val timeZoneView by lazy { view?.findViewById<View>(R.id.tv_home_time_zone) as TextView }

    private val createButton by lazy { view?.findViewById<View>(R.id.btn_create_home) as TextView }

    /**
     * Public accessors for code that holds this fragment, such as the name dialog's confirm
     * listener.
     */
    fun getViewModel(): CreateNewHomeViewModel = homeViewModel

    fun getConfirmButton(): TextView = createButton

    /** The checked name shows on its row. */
    fun setHomeName(name: String) {
        nameView.text = name
    }

    override fun getResLayoutId(): Int = R.layout.position_create_new_home_fragment

    override fun isDarkMode(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so injected fields are already set while the base
        // class does its setup.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        setTitle(R.string.position_add_home)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Enabled once a valid name is typed.
        createButton.isEnabled = false
        nameRow.clickWithFilter { showNameDialog() }
        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed and nothing
        // writes to a dead TextView.
        homeViewModel.getDefaultTimeZone().observe(viewLifecycleOwner) { timeZoneView.text = it }
        createButton.clickWithFilter {
            // Arguments in order: the typed name, the offset, an empty string, the picked
            // location's id (or empty if none was picked), and the DST flag, which counts as on
            // until the view model has a value.
            homeViewModel.addNewHome(
                inputText,
                homeViewModel.getCurrentTimezoneOffset(),
                "",
                shareDataViewModel.getSelectedLocation().value?.locationId ?: "",
                homeViewModel.isOpenDST().value ?: true
            )
        }
        // A root page (preFragment is null) closes its activity; otherwise it pops back to the
        // previous page.
        homeViewModel.getAddNewHome().handleResultWithDialog(success = {
            // The home list reloads when told through this key.
            LiveEventBus.get<Any>("/position/_refresh_home_list_data").post(true)
            if (preFragment == null) _mActivity.finish() else pop()
        })
    }

    private fun showNameDialog() {
        // The listener needs the dialog, but the dialog must be built first. The reference is
        // filled before the listener is attached, so it already holds the dialog when confirm is
        // tapped.
        val dialogRef = AtomicReference<ClearableInputDialog?>()
        val dialog = ClearableInputDialog.Builder(_mActivity)
            .setTitle(getString(R.string.position_home_name))
            .setText2(inputText)
            .setLeftText(getString(R.string.position_cancel))
            .setRightText(getString(R.string.position_confirm))
            .create()
        dialogRef.set(dialog)
        dialog.setRightListener(InputConfirmListener(dialogRef, this))
        dialog.show()
    }

    /**
     * Returning true consumes the back press while the discard dialog is up; with nothing filled,
     * the base class handles back.
     */
    override fun onBackPressedSupport(): Boolean {
        // A typed name is only dropped after the user confirms.
        if (homeViewModel.isDataFilled(inputText, "", homeViewModel.isOpenDST().value ?: true, shareDataViewModel.getSelectedLocation().value)) {
            CustomAlertDialog.Builder(_mActivity).withTitle(getString(R.string.position_tip_discard_home))
                .withLeftTextAndOnDialogLeftClickListener(getString(R.string.position_cancel), DialogDismissClickListener())
                .withRightTextAndOnDialogRightClickListener(getString(R.string.position_confirm), object :
                    CustomAlertDialog.OnDialogRightClickListener {
                    override fun onClick(v: View?, dialog: Dialog?) {
                        dialog?.dismiss()
                        // Same exit rule as after a successful create.
                        if (preFragment == null) _mActivity.finish() else pop()
                    }
                }).build().show()
            return true
        }
        return super.onBackPressedSupport()
    }
}
