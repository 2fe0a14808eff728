package com.evririo.aqara.shortcut

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.device.util2.ResultCallback
import com.evririo.aqara.shortcut.bean.ShortcutDeviceInfo
import shortcut.repository.ShortcutFilterApi
import java.util.AbstractMap

/**
 * The shortcut picker's state: the blocks of the position page by page (filtered by type) or by a
 * name search, and the blocks picked, starting from the cards the home page already shows.
 * filterLiveData gives each loaded list with whether it replaces the shown one; errorLiveData each
 * failure with whether it was a full page load.
 */
class ShortcutFilterViewModel : ViewModel() {

    /** A failed request: its code and message. */
    class LoadError(val httpCode: Int, val message: String)

    private val filter = MutableLiveData<Map.Entry<List<ShortcutFilterBean>, Boolean>>()
    private val error = MutableLiveData<Map.Entry<LoadError, Boolean>>()

    private var positionId = ""
    private var netRequest = false
    private var filterType = ShortcutFilterFragment.TYPE_ALL
    private var startIndex = 0
    private val initialSelection = mutableListOf<ShortcutDeviceInfo>()
    private val selection = mutableListOf<ShortcutDeviceInfo>()

    fun filterLiveData(): LiveData<Map.Entry<List<ShortcutFilterBean>, Boolean>> = filter

    fun errorLiveData(): LiveData<Map.Entry<LoadError, Boolean>> = error

    /** The page's arguments: the cards already shown ("data"), "positionId", "netRequest". */
    fun initArguments(arguments: Bundle?) {
        positionId = arguments?.getString("positionId") ?: ""
        netRequest = arguments?.getBoolean("netRequest", false) ?: false
        if (initialSelection.isEmpty() && selection.isEmpty()) {
            val data = arguments?.getParcelableArrayList<ShortcutDeviceInfo>("data") ?: arrayListOf()
            initialSelection.addAll(data)
            selection.addAll(data)
        }
    }

    fun setFilterType(type: Int) {
        filterType = type
    }

    /** Back to all types, from the first page. */
    fun resetFilter() {
        filterType = ShortcutFilterFragment.TYPE_ALL
        loadPage(true)
    }

    /** The first page (refresh) or the next one of the position's blocks of the current type. */
    fun loadPage(refresh: Boolean) {
        if (refresh) startIndex = 0
        val functions = when (filterType) {
            ShortcutFilterFragment.TYPE_SERVICE_CTRL, ShortcutFilterFragment.TYPE_SERVICE_INFO -> listOf("device")
            ShortcutFilterFragment.TYPE_AUTOMATION -> listOf("linkage")
            else -> listOf("device", "linkage")
        }
        val access = when (filterType) {
            ShortcutFilterFragment.TYPE_SERVICE_CTRL -> "rw"
            ShortcutFilterFragment.TYPE_SERVICE_INFO -> "r"
            else -> null
        }
        ShortcutFilterApi.queryBlockList(positionId, VIEW_ID, functions, access, startIndex, PAGE_SIZE,
            object : ResultCallback<Array<ShortcutDeviceInfo>> {
                override fun onSuccess(data: Array<ShortcutDeviceInfo>) {
                    startIndex += data.size
                    filter.postValue(AbstractMap.SimpleEntry(toBeans(data), refresh))
                }

                override fun onFailed(code: Int, message: String?) {
                    error.postValue(AbstractMap.SimpleEntry(LoadError(code, message ?: ""), refresh))
                }
            })
    }

    /** The position's blocks whose name holds the keyword. */
    fun search(keyword: String) {
        ShortcutFilterApi.queryBlockListBySearch(positionId, VIEW_ID, keyword,
            object : ResultCallback<Array<ShortcutDeviceInfo>> {
                override fun onSuccess(data: Array<ShortcutDeviceInfo>) {
                    filter.postValue(AbstractMap.SimpleEntry(toBeans(data), true))
                }

                override fun onFailed(code: Int, message: String?) {
                    error.postValue(AbstractMap.SimpleEntry(LoadError(code, message ?: ""), false))
                }
            })
    }

    /** A row was picked or unpicked. */
    fun updateSelection(bean: ShortcutFilterBean) {
        selection.removeAll { same(it, bean.info) }
        if (bean.checked) selection.add(bean.info)
    }

    fun hasChanged(): Boolean =
        selection.size != initialSelection.size || selection.any { picked -> initialSelection.none { same(it, picked) } }

    fun isNetRequest(): Boolean = netRequest

    fun getSelectedDevices(): List<ShortcutDeviceInfo> = selection.toList()

    private fun toBeans(data: Array<ShortcutDeviceInfo>): List<ShortcutFilterBean> =
        data.map { info -> ShortcutFilterBean(info, selection.any { same(it, info) }) }

    private fun same(a: ShortcutDeviceInfo, b: ShortcutDeviceInfo) = a.subjectId == b.subjectId && a.index == b.index

    companion object {
        const val VIEW_ID = "shortcut"
        const val PAGE_SIZE = 20
    }
}
