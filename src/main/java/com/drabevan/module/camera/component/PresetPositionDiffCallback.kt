/*
 * Tells DiffUtil how to compare preset positions: same item by id, same contents by equals.
 */
package com.drabevan.module.camera.component

import androidx.recyclerview.widget.DiffUtil
import com.drabevan.module.camera.model.entity.PresetPositionEntity

class PresetPositionDiffCallback : DiffUtil.ItemCallback<PresetPositionEntity>() {
    override fun areItemsTheSame(oldItem: PresetPositionEntity, newItem: PresetPositionEntity): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: PresetPositionEntity, newItem: PresetPositionEntity): Boolean {
        // Equality of the whole entity decides whether DiffUtil rebinds.
        return oldItem == newItem
    }

    override fun getChangePayload(oldItem: PresetPositionEntity, newItem: PresetPositionEntity): Any? {
        // A loading-flag change, e.g. false to true, yields the payload; otherwise the default.
        return if (newItem.isLoading!= oldItem.isLoading) {
            "loading"
        } else super.getChangePayload(oldItem, newItem)
    }
}
