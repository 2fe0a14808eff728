/*
 * Hosts one routed page, chosen by the path extra, inside fl_content, and lets that page push
 * further pages or go back through pageCallback. On first creation, initData packs any
 * address-list extras into one AddressParams entry, resolves the fragment through ARouter using
 * the intent's extras, attaches the callback and loads it as the root page. Activity results are
 * handed on to the fragments. The activity is registered with EventBus only between onCreate and
 * onDestroy, so it shows the share sheet for ShareEvents only while it exists.
 */
package com.drabevan.module.position.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import app.arms.base.util.context.AppContextHolder
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.drabevan.external.base.ui.activity.BaseActivity
import com.drabevan.module.position.R
import com.drabevan.module.position.model.entity.request.AddressParams
import com.drabevan.module.position.model.entity.result.Level
import com.evririo.aqara.application.base.BaseFragment
import me.yokeyword.fragmentation.ISupportFragment

@Route(path = "/position/PositionActivity")
class PositionActivity : BaseActivity() {

    companion object {
        const val EXTRA_PATH = "extra_path"
    }

    @JvmField
    @Autowired(name = EXTRA_PATH)
    var path: String = "/position/HomeManagerFragment"

    // The pages ask through their callback: 1 opens the given page over this one, 0 goes back one
    // page (closing the activity from the first page).
    val pageCallback: BaseFragment.FragmentCallback = object : BaseFragment.FragmentCallback {
        // Each pushed page gets this same callback, so it can push or pop further pages. If from
        // is 1 but args is not a BaseFragment, or from is any other value, nothing happens.
        override fun onCallback(from: Int, args: Any?) {
            if (from == 0) onBackPressedSupport()
            else if (from == 1 && args is BaseFragment<*>) { args.setCallback(this); start(args) }
        }
    }

    // Packs the address list extras into a single AddressParams entry, unless one is already there
    private fun wrapParam(bundle: Bundle?) {
        bundle ?: return
        // Returning early keeps an AddressParams the caller already supplied, and makes a second
        // call on the same bundle do nothing.
        if (bundle.getSerializable("extra_address_params") != null) {
            return
        }

        // Only a bundle whose path extra names AddressListFragment is wrapped; with no path extra
        // the value is "", so nothing is added.
        val path = bundle.getString(EXTRA_PATH) ?: ""
        if (TextUtils.equals(path, "/position/AddressListFragment")) {
            // The title falls back to the global-region string when the key is absent; the
            // trailing ?: "" covers a key stored with a null value.
            val title = bundle.getString(
                "extra_title",
                AppContextHolder.getContext().getString(R.string.position_location_global_region)
            ) ?: ""
            val targetClass = bundle.getString("extra_target_class_name")
                ?: ""
            val isShowHeader = bundle.getBoolean("extra_is_show_header", true)

            val locationType =
                bundle.getString("extra_location_type") ?: ""
            val setLocationType =
                bundle.getString("extra_set_location_type") ?: ""

            val setLastSelectedAddress =
                bundle.getString("extra_set_last_selected_address")
                    ?: ""

            val locationId = bundle.getString("extra_location_id") ?: ""

            val locationLevel =
                bundle.getInt("extra_location_level", 0)

            val neddCountry =
                bundle.getBoolean("extra_is_need_country", false)

            // AddressParams is built positionally, so this argument order must follow its
            // constructor exactly.
            bundle.putSerializable(
                "extra_address_params", AddressParams(
                    title,
                    targetClass,
                    isShowHeader,
                    locationType,
                    setLocationType,
                    setLastSelectedAddress,
                    locationId,
                    Level.DEFAULT.getLevel(locationLevel),
                    neddCountry
                )
            )
        }
    }

    override fun getLayoutId(savedInstanceState: Bundle?) = R.layout.position_activity

    override fun initData(savedInstanceState: Bundle?) {
        // When state is restored, initData returns early, so no second root page is loaded on top
        // of the fragments that are brought back.
        savedInstanceState?.let { return }
         // If navigation returns null or something that is not an ISupportFragment, the cast
         // throws and onFailure only prints it, leaving fl_content empty.
         runCatching {
            if (TextUtils.isEmpty(path)) {
                path = "/position/HomeManagerFragment"
            }
            // wrapParam adds AddressParams to the same bundle passed to with(), so the target page
            // receives it. The plain build without extras is used only when intent is null.
            val target = intent?.run {
                val bundle = extras
                wrapParam(bundle)
                ARouter.getInstance().build(path).with(bundle).navigation() as ISupportFragment
            } ?: ARouter.getInstance().build(path).navigation() as ISupportFragment
            target
        }
            .onSuccess {
                (it as? BaseFragment<*>)?.setCallback(pageCallback)
                loadRootFragment(com.drabevan.module.position.R.id.fl_content,it)
            }
            .onFailure { it.printStackTrace() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every fragment in the list receives every result whatever the requestCode, so each
        // fragment must filter on requestCode itself.
        supportFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens before super.onCreate, so path already holds the extra's value by the
        // time any code started from super.onCreate reads it.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    // The member page's remind link posts the invitation (ShareEvent): the share sheet offers it.
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onShareEvent(event: com.evririo.aqara.share.ShareEvent) {
        // If no IAppShare provider resolves, the safe call skips the share; otherwise the event is
        // passed as its JSON form.
        ARouter.getInstance().navigation(com.drabevan.common.service.share.IAppShare::class.java)
            ?.showShare(supportFragmentManager, this, com.drabevan.external.utils.json.JsonsKt.toJson(event))
    }
}
