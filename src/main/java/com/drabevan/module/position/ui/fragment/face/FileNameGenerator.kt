package com.drabevan.module.position.ui.fragment.face

import g0.a.a.h_2

object FileNameGenerator : h_2 {
    // The original file name is ignored; a timestamp-based name is used instead.
    override fun a(fileName: String): String {
        // Two calls within the same millisecond produce the same name and can overwrite each
        // other.
        return System.currentTimeMillis().toString() + ".jpg"
    }
}
