package com.drabevan.module.position.model.entity.result

/**
 * The state of a member's share: an invitation not answered yet is pending (state 2 in the list).
 */
enum class MessageState(val value: Int) {
    PENDING(2)
}
