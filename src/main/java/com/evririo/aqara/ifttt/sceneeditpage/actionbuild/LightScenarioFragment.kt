/*
 * Presents the enumerated values of an action's or a trigger's parameters as a single-choice list,
 * and hands the edited entity back over EventBus when the title bar's confirm text is tapped. A
 * factory packs the entity, a return index, a view type and a start mode into the arguments.
 * initData reads them and calls initAction or initTrigger, which fill mShowItems and check the
 * item matching the stored value. onItemClickListener writes the tapped value into the entity and
 * moves the check mark. Confirm is live only while some item is checked; it posts ActionItemState
 * or TriggerState, then reopens an editing activity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.evririo.aqara.ifttt.sceneeditpage.actionbuild

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.evririo.aqara.R
import com.evririo.aqara.application.base.IBasePresenter
import com.evririo.aqara.common.ui.lifehelper.LifeHelperListFragment
import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean
import com.evririo.aqara.common.ui.simplelist.CommonItemDecoration
import com.evririo.aqara.common.ui.titlebar.TitleBar
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity
import com.evririo.aqara.ifttt.automationpage.AutomationEditPage
import com.evririo.aqara.ifttt.sceneeditpage.SceneEditActivity
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity
import app.ifttt.actionbuild.ActionItemState
import app.automation.listener.ActionCell
import app.ifttt.automation.ui.TriggerState
import org.greenrobot.eventbus.EventBus

class LightScenarioFragment<T : IBasePresenter<*>> : LifeHelperListFragment<T>() {

    /**
     * Replaced in initAction by the parcelable from the arguments, so this default instance only
     * lives until initData runs.
     */
    var actionEntity: ActionEntity? = ActionEntity()
    /**
     * Caller's list position, copied into the posted state so the receiver knows which entry
     * changed; -1 when the argument is absent.
     */
    var preIndex = -1
    /**
     * Chooses the activity that confirm returns to: VIEW_TYPE_DEFAULT opens AutomationEditPage,
     * and any other value opens SceneEditActivity.
     */
    var mViewType = VIEW_TYPE_DEFAULT
    /**
     * Maps each display title to its numeric value; it is reassigned per parameter, so after init
     * it holds the last parameter's map.
     */
    var valueMap = HashMap<String, Int>()
    /**
     * 标记是触发还是场景操作
     */
    var startFrom = FROM_ACTION
    var triggerEntity: TriggerEntity? = TriggerEntity()
    /**
     * Gates the confirm handler and picks the confirm text colour; only updateConfirmButton
     * changes it.
     */
    var isCanClick = false

    /**
     * Returns before touching isCanClick when the fragment has no context, so the flag and the
     * colour stay in step.
     */
    private fun updateConfirmButton(canClick: Boolean) {
        val context = context ?: return
        isCanClick = canClick
        mTitleBar.showRightTextColored(context.getString(R.string.confirm),
                context.resources.getColor(if (isCanClick) R.color.colorPrimary else R.color.color_80000000))
    }


    private fun initAction() {
        // Only reached from initData after its null check on arguments, so the non-null assertion
        // holds on that path.
        actionEntity = arguments!!.getParcelable(ARG_DATA_KEY)
        val actionEntity = actionEntity ?: return
        // For each parameter this adds a header ActionCell, one bean per enum key and a footer
        // ActionCell; an empty enum shows the empty view instead. The centre title is overwritten
        // per parameter, so the last parameter's name stays.
        if (actionEntity.params != null) {
            for (actionParams in actionEntity.params) {
                valueMap = actionParams.paramEnum
                mTitleBar.setTextCenter(actionParams.paramName)
                if (!valueMap.isEmpty()) {
                    mShowItems.add(ActionCell(false, true))
                }
                for (key in valueMap.keys) {
                    val bean = LifeHelperItemViewBean()
                    bean.title = key
                    // Compares the enum integer as text with the stored value, e.g. stored "2"
                    // matches the key mapped to 2; that row is checked and confirm enabled.
                    if (valueMap[key].toString() == actionParams.value) {
                        actionParams.value = valueMap[key].toString()
                        updateConfirmButton(true)
                        // maxLines carries the check drawable id as the selection marker, and
                        // onItemClickListener tests for this exact id.
                        bean.maxLines = R.mipmap.check
                    }
                    mShowItems.add(bean)
                }
                if (!valueMap.isEmpty()) {
                    mShowItems.add(ActionCell(true, false))
                } else {
                    mAdapter.showEmptyView(activity, 7, null as com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter.OnItemActionListener?)
                }
            }
        }
    }


    private fun initTrigger() {
        // Mirrors initAction for a TriggerEntity, building the same header, items and footer
        // layout.
        triggerEntity = arguments!!.getParcelable(ARG_DATA_KEY)
        val triggerEntity = triggerEntity ?: return
        if (triggerEntity.params != null) {
            for (actionParams in triggerEntity.params) {
                valueMap = actionParams.paramEnum
                mTitleBar.setTextCenter(actionParams.paramName)
                if (!valueMap.isEmpty()) {
                    mShowItems.add(ActionCell(false, true))
                }
                for (key in valueMap.keys) {
                    val bean = LifeHelperItemViewBean()
                    bean.title = key
                    if (valueMap[key].toString() == actionParams.value) {
                        actionParams.value = valueMap[key].toString()
                        updateConfirmButton(true)
                        bean.maxLines = R.mipmap.check
                    }
                    mShowItems.add(bean)
                }
                if (!valueMap.isEmpty()) {
                    mShowItems.add(ActionCell(true, false))
                } else {
                    mAdapter.showEmptyView(activity, 7, null as com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter.OnItemActionListener?)
                }
            }
        }
    }


    /**
     * Posts the entity as already mutated by onItemClickListener, tagged with preIndex, for
     * whichever subscriber is registered.
     */
    private fun notifyAction() {
        val state = ActionItemState(actionEntity)
        state.position = preIndex
        EventBus.getDefault().post(state)
    }


    /**
     * Trigger counterpart of notifyAction, storing preIndex in the state's index field.
     */
    private fun notifyTrigger() {
        val triggerState = TriggerState(triggerEntity)
        triggerState.index = preIndex
        EventBus.getDefault().post(triggerState)
    }

    override fun initView(view: View) {
        super.initView(view)
        mTitleBar.setOnRightClickListener(object : TitleBar.OnRightClickListener {
            override fun onRightClick() {
                // Taps are ignored until an item carries the check mark.
                if (!isCanClick) {
                    return
                }
                if (startFrom == FROM_ACTION) {
                    notifyAction()
                } else {
                    notifyTrigger()
                }
                // CLEAR_TOP brings an existing instance of the target activity forward and
                // finishes the activities above it.
                val intent = Intent(activity, if (mViewType == VIEW_TYPE_DEFAULT) AutomationEditPage::class.java else SceneEditActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            }
        })
        // Pull-to-refresh is disabled because the list comes only from the arguments.
        mSwipeRefreshLayout.isEnabled = false
    }

    override fun onItemClickListener(v: View) {
        if (activity == null) {
            return
        }
        val bean = v.tag as LifeHelperItemViewBean
        if (startFrom == FROM_ACTION) {
            // The tapped title is written back to the param whose enum holds it, and the value is
            // looked up in that param's own map.
            actionEntity?.params?.firstOrNull { it.paramEnum?.containsKey(bean.title) == true }
                    ?.let { it.value = it.paramEnum[bean.title].toString() }
            // Marks the entity as edited once a value has been chosen.
            actionEntity?.status = 1
        } else {
            triggerEntity?.params?.firstOrNull { it.paramEnum?.containsKey(bean.title) == true }
                    ?.let { it.value = it.paramEnum[bean.title].toString() }
            triggerEntity?.status = 1
        }

        // Confirm is disabled first and re-enabled only if the loop finds a row whose title equals
        // the tapped one. Every previously checked row is cleared and refreshed, and every row
        // with a matching title, across all parameters, gets checked.
        updateConfirmButton(false)
        for (i in 0 until mShowItems.size) {
            if (mShowItems[i] is LifeHelperItemViewBean) {
                val temp = mShowItems[i] as LifeHelperItemViewBean
                if (temp.maxLines == R.mipmap.check) {
                    temp.maxLines = 0
                    mAdapter.notifyItemChanged(i)
                }
                if (temp.title == bean.title) {
                    updateConfirmButton(true)
                    temp.maxLines = R.mipmap.check
                    mAdapter.notifyItemChanged(i)
                }
            }
        }
    }

    override fun onDestroy() {
        // The map is cleared when the fragment is destroyed.
        valueMap.clear()
        super.onDestroy()
    }

    override fun initData() {
        super.initData()
        if (arguments == null) {
            return
        }
        // Any start mode other than FROM_ACTION, including FROM_TRIGGER, takes the trigger path
        // here and in the confirm handler.
        startFrom = arguments!!.getInt(START_FROM_KEY, FROM_ACTION)
        preIndex = arguments!!.getInt(PRE_INDEX_KEY, -1)
        mViewType = arguments!!.getInt(VIEW_TYPE_KEY2, VIEW_TYPE_DEFAULT)
        mRecycleView.addItemDecoration(CommonItemDecoration(context))
        // The list is emptied and confirm reset before rebuilding, so only a matched stored value
        // can re-enable it.
        mShowItems.clear()
        updateConfirmButton(false)
        if (startFrom == FROM_ACTION) {
            initAction()
        } else {
            initTrigger()
        }
        // One full refresh after initAction or initTrigger has filled mShowItems.
        mAdapter.notifyDataSetChanged()
    }

    companion object {

        /**
         * Bundle keys shared by the factories and initData; the setters are private, so other
         * classes can only read them.
         */
        var ARG_DATA_KEY = "args_data"
            private set

        var VIEW_TYPE_KEY2 = "view_type"
            private set

        var PRE_INDEX_KEY = "pre_index"
            private set

        const  val START_FROM_KEY = "start_from"

        var VIEW_TYPE_DEFAULT = 100
            private set

        var VIEW_TYPE_ALT = 101
            private set

        /**
         * FROM_TRIGGER and FROM_ACTION are the two start modes the factories write under
         * START_FROM_KEY.
         */
        const val FROM_TRIGGER =1

        const val FROM_ACTION =2

        /**
         * fromAdd true stores VIEW_TYPE_ALT, so confirm returns to SceneEditActivity; false stores
         * VIEW_TYPE_DEFAULT and returns to AutomationEditPage.
         */
        fun newActionInstance(actionEntity: ActionEntity, preIndex: Int, fromAdd: Boolean): LightScenarioFragment<*> {
            val temp = LightScenarioFragment<IBasePresenter<*>>()
            val bundle = Bundle()
            bundle.putParcelable(ARG_DATA_KEY, actionEntity)
            if (fromAdd) {
                bundle.putInt(VIEW_TYPE_KEY2, VIEW_TYPE_ALT)
            } else {
                bundle.putInt(VIEW_TYPE_KEY2, VIEW_TYPE_DEFAULT)
            }
            bundle.putInt(PRE_INDEX_KEY, preIndex)
            bundle.putInt(START_FROM_KEY, FROM_ACTION)
            temp.arguments = bundle
            return temp
        }

        /**
         * Same bundle as newActionInstance, but with a TriggerEntity and FROM_TRIGGER, so
         * initTrigger and notifyTrigger are used.
         */
        fun newTriggerInstance(triggerEntity: TriggerEntity, preIndex: Int, fromAdd: Boolean): LightScenarioFragment<*> {
            val temp = LightScenarioFragment<IBasePresenter<*>>()
            val bundle = Bundle()
            bundle.putParcelable(ARG_DATA_KEY, triggerEntity)
            if (fromAdd) {
                bundle.putInt(VIEW_TYPE_KEY2, VIEW_TYPE_ALT)
            } else {
                bundle.putInt(VIEW_TYPE_KEY2, VIEW_TYPE_DEFAULT)
            }
            bundle.putInt(PRE_INDEX_KEY, preIndex)
            bundle.putInt(START_FROM_KEY, FROM_TRIGGER)
            temp.arguments = bundle
            return temp
        }
    }
}
