package com.drabevan.module.position.model.entity.result

/**
 * The state of a member of a shared home: agreed to the invitation (1) or still waiting to answer
 * it (2).
 */
enum class MemberState(val value: Int) {
    AGREED(1),
    WAITING(2)
}
