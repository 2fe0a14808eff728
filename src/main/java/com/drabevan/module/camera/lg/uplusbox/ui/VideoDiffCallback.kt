/*
 * DiffUtil callback that uses equals for both identity and content checks, so any changed field
 * makes an item count as removed and reinserted.
 */
package com.drabevan.module.camera.lg.uplusbox.ui

import androidx.recyclerview.widget.DiffUtil
import com.drabevan.module.camera.lg.uplusbox.model.entity.Video

class VideoDiffCallback : DiffUtil.ItemCallback<Video>() {
    override fun areItemsTheSame(oldItem: Video, newItem: Video): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: Video, newItem: Video): Boolean {
        return oldItem == newItem
    }
}
