package com.evririo.aqara.main

/**
 * A fragment that handles the back button itself: its host asks it first, and pops or finishes
 * only when it returns false.
 */
interface OnBackBtnPressedInterface {
    fun onBackBtnPressed(): Boolean
}
