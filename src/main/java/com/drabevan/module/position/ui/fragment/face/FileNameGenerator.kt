package com.drabevan.module.position.ui.fragment.face

import top.zibin.luban.OnRenameListener

object FileNameGenerator : OnRenameListener {
    // The original file name is ignored; a timestamp-based name is used instead.
    override fun rename(fileName: String): String {
        // Two calls within the same millisecond produce the same name and can overwrite each
        // other.
        return System.currentTimeMillis().toString() + ".jpg"
    }
}
