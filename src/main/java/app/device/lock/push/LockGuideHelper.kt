/*
 * Runs a page-by-page guide for lock devices. Subclasses define the pages, their texts and images,
 * and the moves between pages. The base class checks incoming notify data and tells a listener
 * which page comes next. The companion saves each device's current page in the "share_data"
 * preferences and picks a concrete helper from the device model. Call setStatusListener and
 * setDeviceInfo before checkCurStatus.
 */
package app.device.lock.push

import android.content.Context
import app.device.util2.PrefsUtils
import app.lock.guide.Dz1GuideHelper
import device.lock.guide.LockGuideProvider
import app.camera.p2p.DeviceModelUtils
import com.evririo.aqara.application.base.BaseDeviceEntity
import com.evririo.aqara.device.lock.bean.GuideNotifyData

abstract class LockGuideHelper {
    interface GuideStatusListener{
        fun onGuideShow(pageId : Int, status: Int,data: GuideNotifyData)
        fun onGuideHide(pageId : Int,status: Int,data: GuideNotifyData)
    }
    /**
     * Stays null until setStatusListener is called, and until then checkCurStatus reports nothing.
     */
    protected var listener : GuideStatusListener? = null
    /**
     * Holds an empty placeholder entity until setDeviceInfo replaces it, so subclasses never read
     * null here.
     */
    protected var device : BaseDeviceEntity = BaseDeviceEntity()

    fun setStatusListener(listener : GuideStatusListener) {
        this.listener = listener

    }

    abstract fun firstPage(): Int
    abstract fun errorPage(pageId : Int, data: GuideNotifyData): Int

    abstract fun getGuideMainTitle(pageId : Int):String
    abstract fun getGuideSubTitle(pageId : Int):String
    abstract fun getGuideImage(pageId : Int):Int

    abstract fun getWaitHintText(pageId : Int):String

    abstract fun checkNotifyData(pageId : Int, data: GuideNotifyData): Boolean
    abstract fun getButtonCheckHint(pageId : Int): String

    abstract fun nextPage(pageId : Int, data: GuideNotifyData):Int
    abstract fun isCachePage(pageId : Int):Boolean
    abstract fun isErrorPage(pageId : Int):Boolean


    abstract fun endPage():Int

    abstract fun getErrorMsg(pageId:Int) : String


    // Reports the next page when the notify data passes the check, otherwise the error page
    fun checkCurStatus(pageId: Int, data: GuideNotifyData) {

        if (checkNotifyData(pageId, data)) {
            // The status argument of the callback receives the page id that nextPage returns. On
            // failure it gets the page id from errorPage instead.
            listener?.onGuideShow(pageId,nextPage(pageId, data),data)
        } else {
            listener?.onGuideHide(pageId,errorPage(pageId, data),data)
        }

    }

    fun setDeviceInfo(deviceEntity: BaseDeviceEntity) {
        device = deviceEntity
    }

    companion object{
        const val PAGE_TYPE_NORMAL = 0
        const val PAGE_TYPE_ERROR = 1
        fun getSavedPage(context: Context, did: String): Int {
            // Returns -1 when no page is saved for the device. For example, did "A1" reads the key
            // "A1_current_page".
            return PrefsUtils.getPref(context, getPageKey(did), -1, "share_data") as Int
        }
        fun clearSavedPage(context: Context, did: String) {
            PrefsUtils.removePref(context, getPageKey(did), "share_data")
        }
        fun savePage(context: Context, page: Int, did: String) {
            PrefsUtils.putPref(context, getPageKey(did), page, "share_data")
        }
        fun getPageKey(did: String): String {
            return did + "_current_page"
        }

        fun createHelper(model:String):LockGuideHelper {
            return when  {
                // Only models that match isDacnLock get Dz1GuideHelper. Smart locks and every
                // other model fall back to LockGuideProvider.
                DeviceModelUtils.isDacnLock(model) -> {
                    Dz1GuideHelper()
                }
                DeviceModelUtils.isSmartLockModel(model) -> {
                    LockGuideProvider()
                }
                else -> {
                    LockGuideProvider()
                }
            }
        }

        fun isCurrentPage(context: Context, mBaseDeviceEntity: BaseDeviceEntity):Boolean{
            val did = mBaseDeviceEntity.did
            val pageId = getSavedPage(context, did)
            // Builds a new helper on each call. Returns true only when the saved page equals that
            // helper's end page, so a missing entry (-1) matches only if endPage returns -1.
            return pageId == createHelper(mBaseDeviceEntity.model).endPage()
        }

    }
}
