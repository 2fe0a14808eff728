// Stand-in for Anko's (org.jetbrains.anko:anko-sdk27) Kotlin extension property TextView.textColor,
// which no registry we reach serves (Sdk27PropertiesKt.java beside it is the Java-call stand-in).
@file:JvmName("Sdk27TextViewPropertiesKt")
package org.jetbrains.anko

import android.widget.TextView

/** Anko's write-only property: setting it calls setTextColor; Anko's getter only throws. */
var TextView.textColor: Int
    @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException("Property does not have a getter")
    set(v) = setTextColor(v)
