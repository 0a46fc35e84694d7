/*
 * Asks a vendor utility class, loaded by name through reflection, whether the screen has a notch
 * and how large it is, caching each answer in the object's fields.
 */
package com.tellario.android.component

import android.content.Context

object HwNotchComponent {
    private var hasNotchInScreen: Boolean? = null
    private var notchSize: IntArray? = null

    fun hasNotchInScreen(context: Context): Boolean {
        // Only a successful lookup is cached; after any failure the field stays null and the next
        // call retries the reflection, returning false meanwhile.
        if (hasNotchInScreen != null) return hasNotchInScreen!!

        try {
            val HwNotchSizeUtil = context.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            val get = HwNotchSizeUtil.getMethod("hasNotchInScreen")
            hasNotchInScreen = get.invoke(HwNotchSizeUtil) as  Boolean
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return hasNotchInScreen?:false
    }

    fun getNotchSize(context: Context): IntArray {
        // A cached array is reused only with exactly two entries; on failure a zero-filled
        // two-entry array is returned uncached.
        if (notchSize!=null&&notchSize?.size==2) return notchSize!!
        try {
            val HwNotchSizeUtil = context.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            val get = HwNotchSizeUtil.getMethod("getNotchSize")
            notchSize = get.invoke(HwNotchSizeUtil) as IntArray
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return notchSize?:IntArray(2)
    }

}
