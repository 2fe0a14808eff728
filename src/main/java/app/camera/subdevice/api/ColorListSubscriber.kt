/*
 * Fetches the colour options for one subject over HTTP and emits the parsed list into an RxJava
 * Single. Before emitting, it can mark one entry as selected. HTTP failures are logged and sent to
 * the emitter as ApiException2, so subscribers get one success or one error per subscription.
 */
package app.camera.subdevice.api

import app.account.HttpManager
import app.device.state.SelectState
import app.device.util2.ResultCallback
import app.event.constants.EventConstants
import app.log.Logger
import app.net.error.ApiException2
import com.alibaba.fastjson.JSON
import com.drabevan.module.camera.addevent.bean.ColorEntity
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import java.util.Random

class ColorListSubscriber(private val subjectId: String?,
                          private val skipDefaultSelect: Boolean) : SingleOnSubscribe<List<ColorEntity>> {
    override fun subscribe(emitter: SingleEmitter<List<ColorEntity>>) {
        val maps = mapOf("observerSubjectId" to subjectId)
        HttpManager.getInstance().getWithParams(EventConstants.URL_COLOR_OPTION, maps, object : ResultCallback<String> {
            override fun onSuccess(s: String) {
                val colorList = JSON.parseArray(s, ColorEntity::class.java)
                // When skipDefaultSelect is true, the parsed list is emitted as it is, and no
                // entry is forced to selected.
                if (!skipDefaultSelect) {
                    // Mark the first entry in the UN_SELECT state as selected
                    var unSelectCount = 0
                    for (i in 0 until colorList.size) {
                        if (colorList[i].selected == SelectState.UN_SELECT.state) {
                            colorList[i].setSelected(true)
                            break
                        }
                        // Counts the entries passed before a match, so after a break the count is
                        // below the list size and the random fallback is skipped.
                        ++unSelectCount
                    }
                    // None matched: pick a random entry instead
                    if (unSelectCount == colorList.size && unSelectCount > 0) {
                        val index = Random().nextInt(unSelectCount)
                        colorList[index].setSelected(true)
                    }
                }
                emitter.onSuccess(colorList)
            }

            override fun onFailed(code: Int, error: String?) {
                Logger.log(code.toString() + "-->" + error)
                emitter.onError(ApiException2(code, error))
            }
        })
    }
}
