package com.gmail.labofpc.velvera

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @After
    fun closeScreens() = Screens.closeAll()

    @Test
    fun startShowsTheAddButton() {
        val activity = Screens.start(MainActivity::class.java).get()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(activity.findViewById(R.id.fab_add_images))
        assertNotNull(activity.supportActionBar)
    }

    @Test
    fun deniedStorageOffersTheAppSettings() {
        val activity = Screens.start(MainActivity::class.java).get()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals(Uri.parse("package:com.gmail.labofpc.velvera"), settings.data)
    }
}
