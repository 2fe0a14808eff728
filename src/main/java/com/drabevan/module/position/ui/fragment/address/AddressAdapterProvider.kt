/*
 * Builds the AddressAdapter whose click handler drives selection on AddressListFragment. A tapped
 * location that is not at the bottom level opens the next level through goNextPage. A bottom
 * location is recorded in the activity-scoped positionShareData and published as the selected
 * location and name. Selection then finishes, sometimes only after a dialog asks whether to update
 * the home position.
 */
package com.drabevan.module.position.ui.fragment.address

import android.text.TextUtils
import com.drabevan.external.utils.json.JsonsKt
import com.drabevan.external.utils.log.Logs
import com.drabevan.module.position.model.entity.request.UpdatePositionBody
import com.drabevan.module.position.model.entity.result.Level
import com.drabevan.module.position.ui.adpater.AddressAdapter
import app.home.ui.PositionManager

/**
 * 地址适配器
 */
class AddressAdapterProvider(private val fragment: AddressListFragment) : () -> AddressAdapter {

    override fun invoke(): AddressAdapter {
        // Runs once per tapped item; an item whose location is null does nothing beyond the
        // activity hand-off below.
        return AddressAdapter { address ->
            if ("current_address" == address.addressType && "no_get_address" == address.addressState) {
                // Only the current-address entry in state "no_get_address" hands the activity to
                // addressViewModel; handling then continues as for any other item.
                fragment.addressViewModel.setActivity(fragment.activity)
            }
            address.location?.let { adress ->
                fragment.addressParams?.locationLevel = Level.DEFAULT.getNextLevel(adress.level)
                // A full address entity replaces the shared one when present; otherwise only this
                // location's level and name are recorded.
                address.addressEntity?.let {
                    fragment.positionShareData.setAddressEntity(it)
                } ?: let {
                    fragment.positionShareData.setLevelAndName(
                        Level.DEFAULT.getLevel(adress.level),
                        adress.name
                    )
                }

                // A bottom location ends the drill-down and completes selection.
                if (adress.bottom) {
                    val addressEntity = fragment.positionShareData.getAddressEntity()
                    // Country is included in the name only when isNeedCountry is true; missing
                    // params count as false.
                    val addressName =
                        addressEntity.getAddress(fragment.addressParams?.isNeedCountry ?: false)

                    // 传递选中结果
                    fragment.positionShareData.getSelectedLocation().value = adress
                    // Both LiveData values are set directly through value, so this handler must
                    // run on the main thread.
                    fragment.positionShareData.getSelectedAddress().value = addressName

                    Logs.d(
                        "select address ${addressName} ${JsonsKt.toJson(fragment.positionShareData.getAddressEntity())}"
                    )
                    // Listeners are refreshed only after both selected values are published.
                    fragment.positionShareData.refresh()
                    // The dialog appears only when the no-home flag is explicitly false (null does
                    // not count) and setLocationType equals "from_automation_weather";
                    // TextUtils.equals accepts a null type.
                    if (fragment.positionShareData.getNoHomeLiveData().value == false
                        && TextUtils.equals(fragment.addressParams?.setLocationType, "from_automation_weather")
                    ) {
                        // Cancelling finishes at once. Confirming sends an UpdatePositionBody
                        // built from the location's id, time zone and time zone city, the home
                        // cache's summer-time switch, and the address type converted from
                        // setLocationType.
                        fragment.showNoHomeAddressesDialog(onCancel = {
                            fragment.finishedSelectAddress(
                                fragment.addressParams?.targetClassName ?: "",
                                adress,
                                addressName
                            )
                        }, onConfirm = {
                            val from = fragment.addressParams?.setLocationType ?: ""
                            val addressType = fragment.addressViewModel.convertFrom(from)
                            val locationId = adress.locationId
                            val timeZone = adress.timeZone
                            val timeZoneCity = adress.timeZoneCity
                            val summerTimeZoneAutoSwitch =
                                PositionManager.getDefault().getHomeCache().summerTimeZoneAutoSwitch
                            fragment.positionViewModel.updatePosition(
                                UpdatePositionBody(
                                    addressType,
                                    locationId,
                                    summerTimeZoneAutoSwitch,
                                    timeZone,
                                    timeZoneCity
                                )
                            ) {
                                // Selection finishes only inside updatePosition's completion
                                // callback, not when the request is sent.
                                fragment.finishedSelectAddress(
                                    fragment.addressParams?.targetClassName ?: "",
                                    adress,
                                    addressName
                                )
                            }
                        })
                    } else {
                        // Every other bottom selection finishes immediately, with an empty target
                        // class name when params are missing.
                        fragment.finishedSelectAddress(
                            fragment.addressParams?.targetClassName ?: "",
                            adress,
                            addressName
                        )
                    }
                } else {
                    // Drills down with this location's id; isCustomAddress keeps its default of
                    // false.
                    fragment.goNextPage(adress.locationId)
                }
            }
        }
    }
}
