package com.drabevan.module.position.ui.adpater

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drabevan.external.utils.clickWithFilter
import com.drabevan.module.position.R
import com.drabevan.module.position.model.entity.result.AddressInfo
import position.adapter.AddressTitleProvider

/**
 * The rows of the address picker: letter titles (AddressTitleProvider), the row with the device's
 * own address, and one row per location; a tap on an address row goes to onItemClick.
 */
class AddressAdapter(val onItemClick: (AddressInfo) -> Unit) : BaseProviderMultiAdapter<AddressInfo>() {

    init {
        addItemProvider(AddressTitleProvider())
        addItemProvider(AddressItemProvider())
        addItemProvider(CurrentAddressProvider())
    }

    override fun getItemType(data: List<AddressInfo>, position: Int): Int {
        val item = data[position]
        return when {
            item.isTitle -> TYPE_TITLE
            TextUtils.equals(item.addressType, "current_address") -> TYPE_CURRENT
            else -> TYPE_ADDRESS
        }
    }

    /** A location of the list; a check shows on the one picked last time. */
    private inner class AddressItemProvider : BaseItemProvider<AddressInfo>() {
        override val itemViewType: Int = TYPE_ADDRESS
        override val layoutId: Int = R.layout.position_item_address

        override fun convert(helper: BaseViewHolder, item: AddressInfo) {
            helper.getView<TextView>(R.id.tv_address_name).text = item.location?.name ?: item.title
            helper.getView<View>(R.id.iv_address_checked).visibility =
                if (item.location?.checked == true) View.VISIBLE else View.GONE
            helper.itemView.clickWithFilter { onItemClick(item) }
        }
    }

    /** The device's own address, or the hint that it could not be found. */
    private inner class CurrentAddressProvider : BaseItemProvider<AddressInfo>() {
        override val itemViewType: Int = TYPE_CURRENT
        override val layoutId: Int = R.layout.position_item_current_address

        override fun convert(helper: BaseViewHolder, item: AddressInfo) {
            helper.getView<TextView>(R.id.tv_current_address).text =
                if (TextUtils.equals(item.addressState, "gotten_address") && !TextUtils.isEmpty(item.title)) item.title
                else context.getString(R.string.location_not_support_gps)
            helper.itemView.clickWithFilter { onItemClick(item) }
        }
    }

    companion object {
        const val TYPE_ADDRESS = 0
        const val TYPE_TITLE = 1
        const val TYPE_CURRENT = 2
    }
}
