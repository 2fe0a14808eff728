package com.evririo.aqara.home

import android.content.Context

/**
 * The room tab strip's adapter of the card editor; it keeps the context the tabs are built in.
 */
class TabNavAdapter(val context: Context)
