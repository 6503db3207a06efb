/*
 * Application entry point; Hilt generates its Hilt_OasisApp base for injection.
 */
package com.dormemex

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class OasisApp : Hilt_OasisApp() {

}
