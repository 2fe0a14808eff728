/*
 * Hosts one of three root fragments in a shared container layout, picked in onCreate from intent
 * extras that the companion's start helpers write. The all-time-security flag is checked first.
 * Otherwise the is_add flag picks between the initial configuration page and the edit page. Back
 * presses go to the top fragment first, and the default handling runs only if that fragment does
 * not consume them. The companion owns the extra key names, so the starters and onCreate always
 * agree on them.
 */
package com.evririo.aqara.ifttt.homealert.editpage.security.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evririo.aqara.R
import app.device.util2.PageSkipUtils
import com.evririo.aqara.ifttt.homealert.securityconfig.InitialConfigFragment
import com.evririo.aqara.main.OnBackBtnPressedInterface

/**
 * Description:安防Activity
 *
 */
class SecurityMainActivity : com.evririo.aqara.application.base.BaseActivity<app.core.common.base.mvp.BasePresenter<*>>() {

    /**
     * The default back handling runs when the top fragment is not an OnBackBtnPressedInterface, or
     * when its onBackBtnPressed returns false.
     */
    override fun onBackPressed() {
        val topFragment=getTopFragment()
        if(topFragment is OnBackBtnPressedInterface){
            if(!topFragment.onBackBtnPressed()){
                super.onBackPressed()
            }
        }else{
            super.onBackPressed()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common)
        // A missing flag reads as false. Only startAllTimeSecurity sets it, so intents from start
        // always fall through to the else branch.
        if(intent.getBooleanExtra(getIsAllTimeSecurityKey(),false)){
            val linkageId=intent.getStringExtra(getLinkageIdKey())
            // A root is loaded only when no fragment of this class is already found, so a second
            // one is not stacked on top of an existing one.
            if(findFragment(SecurityAllTimeFragment::class.java)==null){
                loadRootFragment(R.id.container,SecurityAllTimeFragment.newInstance(linkageId),false,false)
            }
        }else{
            // A missing is_add defaults to true, so an intent without it opens the initial
            // configuration page.
            if(intent.getBooleanExtra(getIsAddKey(),true)){
                if(findFragment(InitialConfigFragment::class.java)==null){
                    val linkageId=intent.getStringExtra(getLinkageIdKey())
                    val name=intent.getStringExtra(getNameKey())
                    // Unlike the other two branches, this call does not pass the two trailing
                    // false flags and relies on loadRootFragment's defaults.
                    loadRootFragment(R.id.container,InitialConfigFragment.newInstance(linkageId,name))
                }
            }else{
                val linkageId=intent.getStringExtra(getLinkageIdKey())
                val linkageGroupId=intent.getStringExtra(getLinkageGroupIdKey())
                val name=intent.getStringExtra(getNameKey())
                // When these extras are absent, editable defaults to true and inProtectMode
                // defaults to false.
                val editable =intent.getBooleanExtra(getEditableKey(),true)
                val inProtectMode =intent.getBooleanExtra(getInProtectModeKey(),false)
                if(findFragment(SecurityEditFragment::class.java)==null){
                    loadRootFragment(R.id.container, SecurityEditFragment.newInstance(linkageId,linkageGroupId,name,editable,inProtectMode),false,false)
                }
            }
        }
    }

    /**
     * These key names are shared by both start helpers and onCreate; renaming one here changes the
     * writer and the reader together.
     */
    companion object {
        private var NAME_KEY="name"
        private var LINKAGE_ID_KEY="linkageId"
        private var LINKAGE_GROUP_ID_KEY="linkageGroupId"
        private var EDITABLE_KEY="editable"
        private var IS_ADD_KEY="is_add"
        private var IN_PROTECT_MODE_KEY="in_protect_mode"
        private var IS_ALL_TIME_SECURITY_KEY="is_all_time_security"

        fun getNameKey() = NAME_KEY

        fun getLinkageIdKey() = LINKAGE_ID_KEY

        fun getLinkageGroupIdKey() = LINKAGE_GROUP_ID_KEY

        fun getEditableKey() = EDITABLE_KEY

        fun getIsAddKey() = IS_ADD_KEY

        fun getInProtectModeKey() = IN_PROTECT_MODE_KEY

        fun getIsAllTimeSecurityKey() = IS_ALL_TIME_SECURITY_KEY

        /**
         *
         * @param context Context 上下文
         * @param linkageId String 安防联动id
         * @param linkageGroupId String 安防联动组id
         * @param name String 安防名称
         * @param isAdd Boolean 是新建还是编辑 true 新建
         * @param editable Boolean 是否支持编辑名称
         * @param inProtectMode Boolean 是否处于安全模式
         */
        @JvmStatic
        fun start(context: Context?,linkageId:String?, linkageGroupId:String?, name:String?, isAdd:Boolean, editable:Boolean, inProtectMode:Boolean){
            val intent=Intent(context,SecurityMainActivity::class.java)
            // Every extra is written, including null strings, and isAdd is always present, so
            // onCreate never falls back to its default here.
            intent.putExtra(getNameKey(),name)
            intent.putExtra(getLinkageIdKey(),linkageId)
            intent.putExtra(getLinkageGroupIdKey(),linkageGroupId)
            intent.putExtra(getIsAddKey(),isAdd)
            intent.putExtra(getEditableKey(),editable)
            intent.putExtra(getInProtectModeKey(),inProtectMode)
            // context!! throws a NullPointerException when a null context is passed, even though
            // the parameter is nullable.
            PageSkipUtils.startIntent(context!!,intent)
        }

        /**
         * 总布防SecurityMainActivity
         * @param context Context
         * @param linkageId String
         */
        fun startAllTimeSecurity(context: Context?,linkageId:String?){
            // Only the linkage id and the all-time flag are set. onCreate checks that flag before
            // anything else, so the other keys are never read on this path.
            val intent=Intent(context,SecurityMainActivity::class.java)
            intent.putExtra(getLinkageIdKey(),linkageId)
            intent.putExtra(getIsAllTimeSecurityKey(),true)
            PageSkipUtils.startIntent(context!!,intent)
        }
    }
}
