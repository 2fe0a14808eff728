/*
 * Shows a connecting screen while a device is being added, starts the presenter's auto-connect
 * once the view exists, and swaps itself for the next step when onDoorWifiConnectResult reports
 * back. One argument bundle carries data through the flow. It supplies the optional connecting
 * text, then is passed to the failure fragment or gives the naming step its entity and device id.
 * Views are read through a cache that is emptied in onDestroyView.
 */
package com.evririo.aqara.device.lock.dq1.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evririo.aqara.R
import com.evririo.aqara.application.base.BaseDeviceEntity
import com.evririo.aqara.application.base.DevicePresenter
import com.evririo.aqara.device.adddevicepage.AddDeviceBaseFragment
import com.evririo.aqara.device.adddevicepage.view.setname.AddDeviceSetNameFragment
import com.evririo.aqara.device.lock.dq1.contract.AutoConnectContract
import com.evririo.aqara.device.lock.dq1.presenter.AutoConnectPresenter

class AutoConnectFrag(myBundle: Bundle) : AddDeviceBaseFragment<DevicePresenter>(), AutoConnectContract.View {
    /**
     * Used when the system recreates the fragment; it starts from an empty bundle.
     */
    constructor() : this(Bundle())

    init {
        // Keeping the bundle as fragment arguments, not only a field, lets the framework save and
        // restore it with the fragment.
        arguments = myBundle
    }

    val myBundle: Bundle
        get() = arguments ?: Bundle()

    fun getPresenter(): DevicePresenter {
       return createPresenter()
    }

    override fun createPresenter(): AutoConnectPresenter {
        return AutoConnectPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_auto_connect, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing or empty text keeps the layout's default text.
        val con = myBundle.get("frag_key_connecting_txt") as CharSequence?
        if (!TextUtils.isEmpty(con)) {
            // The cast throws if the layout lacks this id, because findViewCached then returns
            // null.
            val textView = findViewCached(R.id.id_auto_connecting_txt) as TextView
            textView.text = con
        }
        (presenter as AutoConnectPresenter).startAutoConnect()
    }

    /**
     * Both branches replace this fragment with false as the second argument. Success needs the
     * entity under frag_key_entity and the id under frag_key_deviceid.
     */
    override fun onDoorWifiConnectResult(isSuc: Boolean) {
        if (!isSuc) {
            val fragment = ConnectFailFrag(myBundle)
            replaceFragment(fragment, false)

        } else {
            val fragment = AddDeviceSetNameFragment.newGatewayInstance(myBundle.getParcelable<BaseDeviceEntity>("frag_key_entity"),
                    myBundle.getString("frag_key_deviceid"))
            replaceFragment(fragment, false)
        }
    }

    override fun hasPresenter(): Boolean {
        return true
    }


    private var viewCache :HashMap<Int,View?>? = null


    fun clearViewCache(){
        viewCache?.clear()
    }

    // Looks views up by id once and keeps them until the view is destroyed.
    fun  findViewCached(resId:Int):View?{
        if(viewCache == null){
            viewCache = HashMap()
        }

        var findV = viewCache!![resId]
        // A null entry counts as a miss, so ids absent from the layout are looked up again on
        // every call.
        if(findV == null){
           // Before the view exists or after it is destroyed, this returns null and leaves the
           // cache untouched.
           val rootView = view ?: return null
           findV = rootView.findViewById<View>(resId)
            viewCache!![resId] = findV
        }

        return findV
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Without this, a recreated view would get views from the old hierarchy.
        clearViewCache()
    }
}
