// Stand-in for com.google.android.flexbox.FlexDirection of Google's FlexboxLayout
// (com.google.android:flexbox), which no registry we reach serves. Only the constants the app uses,
// with the library's values.
package com.google.android.flexbox;

public @interface FlexDirection {
    int ROW = 0;
}
