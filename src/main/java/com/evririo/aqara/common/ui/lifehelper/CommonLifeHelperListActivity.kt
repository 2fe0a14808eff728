/*
 * Hosts a single fragment in R.id.ll_container that is chosen at runtime. start and startWithData
 * put the fragment's class name and an optional JSON argument into intent extras. On first
 * creation, onCreate reads them back through loadFragmentByClassName, which builds the fragment by
 * reflection with PageSkipUtils. The companion helpers can also replace the root fragment of a
 * running instance. onActivityResult passes results on to the fragment in the container.
 */
package com.evririo.aqara.common.ui.lifehelper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.evririo.aqara.R
import com.evririo.aqara.application.base.BaseActivity
import com.evririo.aqara.application.base.BaseFragment
import com.evririo.aqara.application.base.IBasePresenter
import com.evririo.aqara.application.base.IBaseView
import app.device.util2.JsonUtils
import app.device.util2.PageSkipUtils
import me.yokeyword.fragmentation.ISupportFragment

open class CommonLifeHelperListActivity : BaseActivity<IBasePresenter<IBaseView>>() {
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go to whichever fragment is in ll_container at that moment, and this code
        // expects it to be a BaseFragment.
        var currentFragment = supportFragmentManager.findFragmentById(R.id.ll_container) as BaseFragment<*>
        currentFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_life_helper_list)
        // When the activity is recreated, the fragment manager restores the existing fragment, so
        // loading again is skipped to avoid a second root fragment.
        if (savedInstanceState == null) {
            loadFragmentByClassName()
        }
    }

    private fun loadFragmentByClassName() {
        // These extra keys must match the ones written by start and startWithData.
        val classKey = intent.getStringExtra("DEFAULT_FRAGMENT_KEY-PageSkipUtils")
        val argKey = intent.getStringExtra("DEFAULT_DATA_KEY-PageSkipUtils")
        if (classKey != null) {
            try {
                var clazz = Class.forName(classKey);
                // A class name that does not extend Fragment is ignored, and the container stays
                // empty.
                if (Fragment::class.java.isAssignableFrom(clazz)) {
                    var fragment: Fragment
                    // A null or empty argument means plain instantiation. Otherwise the JSON
                    // string written by startWithData goes to newFragmentWithKey.
                    if (argKey.isNullOrEmpty()) {
                        fragment = PageSkipUtils.newInstance(clazz as Class<Fragment>)
                    } else {
                        fragment = PageSkipUtils.newFragmentWithKey(clazz as Class<Fragment>, argKey)
                    }
                    // loadRootFragment takes only an ISupportFragment, so any other Fragment
                    // subclass is created but never shown.
                    if (fragment is ISupportFragment) {
                        loadRootFragment(R.id.ll_container, fragment)
                    }
                }
            } catch (e: ClassNotFoundException) {
                // Only ClassNotFoundException is caught here; after it is logged, the page stays
                // empty.
                e.printStackTrace()
            }
        }
    }

    companion object {
        /**
         * @param clazz 加载目标Fragment类型的实例
         * @param T 要加载的页面的类型的签名,必须继承自Fragment
         */
        @JvmStatic
        fun <T : Fragment> loadFragment(activity: Activity?, clazz: Class<T>) {
            // Nothing happens unless the activity is a CommonLifeHelperListActivity and clazz
            // implements ISupportFragment.
            if (activity is CommonLifeHelperListActivity
                    && ISupportFragment::class.java.isAssignableFrom(clazz)) {
                var frag = PageSkipUtils.newInstance(clazz) as ISupportFragment
                activity.loadRootFragment(R.id.ll_container, frag)
            }
        }

        /**
         * 让Activity加载一个默认Fragment
         *
         * @param clazz 加载目标Fragment类型的实例
         * @param T 要加载的页面的类型的签名,必须继承自Fragment
         * @param defaultArg 默认参数通过给定的参数加载进去
         */
        @JvmStatic
        fun <T : Fragment> loadFragmentWithData(activity: Activity?, clazz: Class<T>, defaultArg: Any) {
            if (activity is CommonLifeHelperListActivity
                    && ISupportFragment::class.java.isAssignableFrom(clazz)) {
                // Unlike startWithData, this passes defaultArg to PageSkipUtils as an object,
                // without turning it into JSON here.
                var frag = PageSkipUtils.newFragmentWithDefaultArg(clazz, defaultArg) as ISupportFragment
                activity.loadRootFragment(R.id.ll_container, frag)
            }
        }

        /**
         * 让Activity加载一个默认Fragment
         *
         * @param fragment 需要被加载的是Fragment
         */
        @JvmStatic
        fun loadRootFragment2(activity: Activity?, fragment: ISupportFragment) {
            // Calls with any other kind of activity do nothing.
            if (activity is CommonLifeHelperListActivity) {
                activity.loadRootFragment(R.id.ll_container, fragment)
            }
        }

        /**
         * 以Intent方式打开一个页面
         *
         * @param context 上下文
         * @param clazz 要打开Fragment的类名
         * @param T 要打开的Fragment的类型
         */
        @JvmStatic
        fun <T : Fragment> start(context: Context, clazz: Class<T>) {
            // Only the class name travels in the intent, so clazz must be loadable through
            // Class.forName in loadFragmentByClassName and creatable by PageSkipUtils.newInstance.
            val intent = Intent(context, CommonLifeHelperListActivity::class.java)
            intent.putExtra("DEFAULT_FRAGMENT_KEY-PageSkipUtils", clazz.name)
            PageSkipUtils.startIntent(context, intent)
        }

        /**
         * 以Intent方式打开一个页面,并带一个默认参数
         *
         * @param context 上下文
         * @param clazz 要打开的页面的类名
         * @param defaultArg 默认的参数传入,会自动转换为json
         * @param T 要打开页面的类型
         */
        @JvmStatic
        fun <T : Fragment> startWithData(context: Context, clazz: Class<T>, defaultArg: Any) {
            val intent = Intent(context, CommonLifeHelperListActivity::class.java)
            intent.putExtra("DEFAULT_FRAGMENT_KEY-PageSkipUtils", clazz.name)
            // defaultArg travels as a JSON string and is passed back to
            // PageSkipUtils.newFragmentWithKey in loadFragmentByClassName.
            intent.putExtra("DEFAULT_DATA_KEY-PageSkipUtils", JsonUtils.toJsonString(defaultArg))
            PageSkipUtils.startIntent(context, intent)
        }
    }
}
