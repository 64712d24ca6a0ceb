package com.gmail.labofpc.velvera

import android.app.Activity
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/**
 * Starts screens for a test and closes them after it, so that no screen of an earlier test is
 * still alive when a test changes the night mode.
 */
object Screens {
    private val started = mutableListOf<ActivityController<out Activity>>()

    fun <T : Activity> start(screen: Class<T>): ActivityController<T> =
        Robolectric.buildActivity(screen).setup().also { started += it }

    fun closeAll() {
        started.forEach { it.pause().stop().destroy() }
        started.clear()
    }
}
