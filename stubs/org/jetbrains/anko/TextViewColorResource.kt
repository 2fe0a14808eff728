// Stand-in for Anko's (org.jetbrains.anko:anko-commons) Kotlin extension property
// TextView.textColorResource, which no registry we reach serves (CustomViewPropertiesKt.java beside
// it is the Java-call stand-in of the same setter).
@file:JvmName("TextViewColorResourceKt")
package org.jetbrains.anko

import android.widget.TextView

/** Anko's write-only property: setting it sets the text colour of a colour resource. */
var TextView.textColorResource: Int
    @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException("Property does not have a getter")
    set(v) = setTextColor(context.resources.getColor(v))
