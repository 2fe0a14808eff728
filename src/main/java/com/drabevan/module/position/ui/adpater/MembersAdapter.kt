/*
 * Binds family-member rows: a display name, a circular avatar and an optional status badge. A tap
 * on a row hands its ShareInfoEntity to onItemClick.
 */
package com.drabevan.module.position.ui.adpater

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drabevan.external.manager.loadCircle
import com.drabevan.external.utils.clickWithFilter
import com.drabevan.module.position.R
import com.evririo.aqara.position.share.entity.ShareInfoEntity

class MembersAdapter(val onItemClick: (ShareInfoEntity) -> Unit) :
    BaseQuickAdapter<ShareInfoEntity, BaseViewHolder>(R.layout.position_layout_home_member_item) {

    override fun convert(holder: BaseViewHolder, item: ShareInfoEntity) {
        val tvMemberName = holder.getView<TextView>(R.id.tv_member_name)
        val homeIcon = holder.getView<ImageView>(R.id.iv_member_icon)
        val item_response = holder.getView<ImageView>(R.id.iv_response)
        val item_space_right = holder.getView<Space>(R.id.space_right)
        // The first non-empty field wins, in the order remark, nickName, phone, email. For
        // example, an empty remark with nickName "A" shows "A"; if all four are empty the name is
        // blank.
        tvMemberName.text = when {
            !TextUtils.isEmpty(item.remark) -> item.remark
            !TextUtils.isEmpty(item.nickName) -> item.nickName
            !TextUtils.isEmpty(item.accounts.phoneNum) -> item.accounts.phoneNum
            !TextUtils.isEmpty(item.accounts.email) -> item.accounts.email
            else -> ""
        }
        val state = item.state
        // The badge shows for state 2 or permission 0, and state 2 decides the icon. So a member
        // with state 2 and permission 0 shows the no-response icon, not the admin one.
        item_response.visibility =
            if (state == 2 || item.permission == 0) View.VISIBLE else View.GONE
        if (item.state == 2) {
            item_response.setImageResource(R.mipmap.position_family_manage_invite_no_response)
        } else {
            item_response.setImageResource(R.mipmap.position_family_manage_admin)
        }
        // Only the row bound as the last item shows the right spacer; with 3 items only position 2
        // does. A row bound earlier keeps its state until it is bound again.
        item_space_right.visibility =
            if (holder.adapterPosition != itemCount - 1) View.GONE else View.VISIBLE
        // The portrait image serves both as the placeholder and as the error image.
        homeIcon.loadCircle(item.avatarUrl, R.mipmap.position_portrait, R.mipmap.position_portrait)
        holder.itemView.clickWithFilter {
            onItemClick(item)
        }
    }
}
