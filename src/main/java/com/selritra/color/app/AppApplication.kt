/*
 * Pins the font scale at the default 1.0 whatever the system font size is: every getResources
 * call, and each configuration change with a non-1.0 fontScale, resets the resources'
 * configuration to defaults.
 */
package com.selritra.color.app

import android.content.res.Configuration
import android.content.res.Resources
import androidx.multidex.MultiDexApplication

abstract class AppApplication : MultiDexApplication() {

    companion object {
        var instance: AppApplication? = null
            private set
    }

    override fun onCreate() {
        // The instance is published before the superclass onCreate runs.
        instance = this
        super.onCreate()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.fontScale != 1.0f)
            fixFontScaleChanged(resources)
        super.onConfigurationChanged(newConfig)
    }

    private fun fixFontScaleChanged(res: Resources): Resources {
        if (res.configuration.fontScale == 1.0f)
            return res
        val newConfig = Configuration()
        // setToDefaults resets every configuration field, not only fontScale.
        newConfig.setToDefaults()
        res.updateConfiguration(newConfig, res.displayMetrics)
        return res
    }

    override fun getResources(): Resources {
        val res = super.getResources()
        fixFontScaleChanged(res)
        return res
    }

}
