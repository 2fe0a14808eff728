package app.camera.core

import androidx.annotation.Keep
import com.evririo.aqara.device.PelraRoEntity
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean

/**
 * Card of the "show_gas_state_image" widget: the image of a gas sensor's state.
 */
@Keep
class GasStateWidgetBean(pelraRoEntity: PelraRoEntity) : BaseWidgetBean(pelraRoEntity)
