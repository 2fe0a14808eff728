package com.drabevan.module.camera.lg.hub

import com.drabevan.external.model.entity.LifeHelperItemViewBean

// Orders items by their Int data; non-Int data counts as 0
class ActionItemComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Casts without a check, so items that are not LifeHelperItemViewBean throw; null or
        // non-Int data sorts as 0.
        val bytesA = (a as LifeHelperItemViewBean).data as? Int ?: 0
        val bytesB = (b as LifeHelperItemViewBean).data as? Int ?: 0
        return compareValues(bytesA, bytesB)
    }
}
