package com.drabevan.module.position.model.entity.result

/**
 * The permission a member gets on a shared home: an invited member reads and writes but can't
 * delete the home (1; the owner's is 0).
 */
enum class Permission(val value: Int) {
    RW_NO_DEL(1)
}
