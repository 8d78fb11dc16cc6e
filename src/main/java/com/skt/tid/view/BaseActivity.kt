package com.skt.tid.view

import android.app.Activity
import android.os.Bundle
import com.skt.tid.utils.Debug

/** Base of the SDK's own screens: logs their lifecycle. */
open class BaseActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Debug.d("${javaClass.simpleName} onCreate")
    }

    override fun onDestroy() {
        Debug.d("${javaClass.simpleName} onDestroy")
        super.onDestroy()
    }
}
