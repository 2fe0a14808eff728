/*
 * Shows the cruise entries of one device and lets the user add, open, rename or delete them.
 * initData reads did, model and title from the arguments, asks the ViewModel to load cruises, and
 * rebuilds the rows every time cruiseList emits. Pull-to-refresh calls loadCruiseList, which only
 * stops the spinner and reports failures, so the rows change only through that observer. Delete
 * and rename from the slide menu go through confirmation dialogs. Every request is bound to
 * mScopeProvider through AutoDispose, so it is disposed with that scope.
 */
package com.drabevan.module.camera.component.cruise.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.createViewModelLazy
import app.cell.CellItem
import com.drabevan.commonui.dialog.EditConfirmationDialog
import com.drabevan.commonui.dialog.SecondaryConfirmationDialog
import commonui.dialog.edit.OnDialogResultListener
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.http.exception.ApiException
import com.drabevan.external.utils.CommonUtils
import com.drabevan.external.utils.FormatUtils
import com.drabevan.module.camera.R
import com.drabevan.module.camera.base.ui.simplelist.LifeHelperListWithSlideMenuFragment
import com.drabevan.module.camera.model.entity.CruiseEntity
import com.drabevan.module.camera.viewmodel.CameraViewModel
import com.uber.autodispose.AutoDispose
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class CruiseListFragment : LifeHelperListWithSlideMenuFragment() {

    companion object {
        @JvmStatic
        fun newInstance(args: Bundle?): CruiseListFragment {
            val fragment = CruiseListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The ViewModel is built with the hosting activity's default factory.
     */
    private val viewModel by createViewModelLazy(CameraViewModel::class, ActivityViewModelStoreProvider(this), ActivityViewModelFactoryProvider(this))

    /**
     * A response that is still loading leaves the spinner running. Any other outcome stops it, and
     * a failed response or a thrown error also shows a toast.
     */
    private fun loadCruiseList() {
        var openCruiseSingle = viewModel.queryCruiseList()
                .observeOn(AndroidSchedulers.mainThread())
        openCruiseSingle.`as`(AutoDispose.autoDisposable(mScopeProvider))
                .subscribe(Consumer<ApiResponseWithJava<MutableList<CruiseEntity>>> { response ->
                    if (response.isSuccess) {
                        mSwipeRefreshLayout.isRefreshing = false
                    } else if (!response.isLoading) {
                        mSwipeRefreshLayout.isRefreshing = false
                        CommonUtils.showInfoByToast(response.message)
                    }
                }, Consumer<Throwable> { t ->
                mSwipeRefreshLayout.isRefreshing = false
                if (t is ApiException) {
                    CommonUtils.showInfoByToast(t.errMsg)
                } else {
                    CommonUtils.showInfoByToast(t.message)
                }
            })
    }


    /**
     * The limit of 6 counts every entry in cruiseList, of any type, and a null list counts as 0.
     * For example, with 6 entries of which only 4 have type 1, just 4 rows are shown but adding is
     * still refused.
     */
    private fun addCruise() {
        val list = viewModel.cruiseList.value
        if ((list?.size?:0) >= 6) {
            showToast(getString(R.string.camera_cruse_item_count_limit))
            return
        }
        start(CruiseEditFragment.newInstance())
    }

    /**
     * The row's tag must be a CellItem whose payload is the CruiseEntity set in initData. The
     * dialog is dismissed and the menu closed before the delete request starts.
     */
    override fun onSlideDeleteClick(view: View) {
        super.onSlideDeleteClick(view)
        if (view.tag is CellItem) {
            val entity: CruiseEntity = (view.tag as CellItem).payload as CruiseEntity
            SecondaryConfirmationDialog()
                    .setContentInfo(getString(R.string.camera_delete_item_hint))
                    .setConfirmClickListener(listener = object : OnDialogResultListener {
                        override fun onResult(dialogFragment: DialogFragment, content: String?) {
                            dialogFragment.dismiss()
                            mRecycleView.closeCurrentMenu()
                            // The entity captured when the dialog opened is deleted, even if the
                            // row view has since been rebound.
                            viewModel.deleteCruise(entity.id)
                                    .`as`(AutoDispose.autoDisposable(mScopeProvider))
                                    .subscribe(EmptyResultConsumer.instance, ToastErrorConsumer.instance)
                        }
                    })
                    .show(childFragmentManager, "deleteDialog")

        }
    }

    /**
     * Input is checked for format first and then for length, and the dialog stays open on either
     * failure so the user can correct the name.
     */
    override fun onSlideRenameItemClick(view: View) {
        super.onSlideRenameItemClick(view)
        if (view.tag is CellItem) {
            val entity: CruiseEntity = (view.tag as CellItem).payload as CruiseEntity
            EditConfirmationDialog()
                    .setContentInfo(getString(R.string.camera_rename))
                    .setEditContent(entity.name)
                    .setConfirmInfo("", object : OnDialogResultListener {
                        override fun onResult(dialogFragment: DialogFragment, content: String?) {
                            if (!FormatUtils.isPosDevServiceFormatValid(content)){
                                CommonUtils.showInfoByToast(getString(R.string.camera_name_illegal_hint))
                                return
                            }

                            // A null content skips this check and is later saved as an empty name.
                            if (content != null && content.length > 40) {
                                CommonUtils.showInfoByToast(getString(R.string.camera_name_too_long))
                                return
                            }
                            var updateEntity = CruiseEntity()
                            updateEntity.deepCopy(entity)
                            // The new name is set on the fresh updateEntity, not on the entity
                            // that the row holds.
                            updateEntity.name = content?:""
                            viewModel.updateCruise(updateEntity)
                                    .`as`(AutoDispose.autoDisposable(mScopeProvider))
                                    .subscribe(Consumer<ApiResponseWithJava<String>> { response ->
                                        if (response.isSuccess) {
                                            mRecycleView.closeCurrentMenu()
                                            dialogFragment.dismiss()
                                        } else if (!response.isLoading) {
                                            CommonUtils.showInfoByToast(response.message)
                                        }
                                    }, ApiErrorConsumer.instance)
                        }
                    })
                    .show(childFragmentManager, "slideRenameDialog")

        }
    }


    /**
     * Without arguments this returns early, so no observer, add button or initial load is set up.
     */
    override fun initData() {
        super.initData()
        val args = arguments
        if (args == null || args.isEmpty()) {
            return
        }

        // A missing or non-String value becomes an empty string.
        val did = args["did"] as? String?:""
        val model = args["model"] as? String?:""




        mTitleBar.textCenter = args.getString("title")

        viewModel.loadCruises(did, model)
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed.
        viewModel.cruiseList.observe(viewLifecycleOwner, androidx.lifecycle.Observer<MutableList<CruiseEntity>> {
            // The rows are cleared first, so each emission replaces the rows instead of appending
            // to them.
            mShowItems.clear()
            val showItems: MutableList<CellItem> = mutableListOf()
            if (it.isNotEmpty()) {
                for (entity: CruiseEntity in it) {
                    // Only entries of type 1 become rows, and each row keeps its entity as its
                    // payload for the click handlers.
                    if (entity.type == 1) {
                        val item = CellItem()
                        item.setEnabled(true)
                        item.setTitle(entity.name)
                        item.setPayload(entity)
                        item.setToggled(true)
                        item.setExpanded(true)
                        showItems.add(item)
                    }
                }
            }

            // mShowItems is already cleared at this point, and showEmpty shows a tip instead of an
            // adapter refresh.
            if (showItems.isEmpty()) {
                showEmpty()
                return@Observer
            }

            mShowItems.addAll(showItems)
            mAdapter.notifyDataSetChanged()
        })

        mTitleBar.getIvRight().visibility = View.VISIBLE
        mTitleBar.getIvRight().setImageResource(R.drawable.camera_panel_add)
        mTitleBar.getIvRight().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                addCruise()
            }
        })

        // This runs after the observer is attached, so the loaded data reaches the rows.
        loadCruiseList()
    }

    /**
     * The spinner started by the pull is stopped inside the loadCruiseList callbacks.
     */
    override fun onRefresh() {
        super.onRefresh()
        loadCruiseList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView(view)
        // This is called here because initData uses viewLifecycleOwner, which exists only once the
        // view has been created.
        initData()
    }

    override fun showEmpty() {
        mAdapter.showTipsWithButton(getString(R.string.camera_no_data), "", null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onItemClickListener(view: View) {
        super.onItemClickListener(view)
        if (view.tag is CellItem) {
            // A row without a payload is ignored. Otherwise the edit screen opens for that entry's
            // id.
            val entity: CruiseEntity = ((view.tag as CellItem).payload ?: return) as CruiseEntity
            start(CruiseEditFragment.newInstanceWithId(entity.id))
        }
    }
}
