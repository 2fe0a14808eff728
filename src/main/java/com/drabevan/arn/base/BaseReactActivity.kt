package com.drabevan.arn.base

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.facebook.react.ReactInstanceManager

/**
 * Base of the activities that show a React Native page. ArnBridge's exception handler reports a
 * native-module error to the topmost such activity through showErrorMessage.
 */
abstract class BaseReactActivity : AppCompatActivity() {

    /** The React instance of the page, once the page has one. */
    var instanceManager: ReactInstanceManager? = null

    /** The launch props of the React Native page; none by default. */
    open fun getInitParams(): Bundle? = null

    open fun showErrorMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    open fun `_$_clearFindViewByIdCache`() {
    }

    open fun `_$_findCachedViewById`(id: Int): View? = findViewById(id)
}
