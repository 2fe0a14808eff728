package com.drabevan.arn.widget

import android.content.Context
import com.facebook.react.ReactRootView

/**
 * The root view of the React Native pages (ReactManager.getReactRootView). Gesture-handler
 * support of the original (react-native-gesture-handler, not served by a Maven registry) is not
 * part of it: it is a plain ReactRootView.
 */
class ArnGestureHandlerEnableRootView(context: Context) : ReactRootView(context)
