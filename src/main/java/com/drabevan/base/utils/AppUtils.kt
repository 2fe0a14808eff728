package com.drabevan.base.utils

import android.app.Application
import app.arms.base.util.context.AppContextHolder

/** The app's Application. */
fun getApp(): Application = AppContextHolder.getContext().applicationContext as Application
