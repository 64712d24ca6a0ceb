package com.gmail.labofpc.velvera

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import com.google.android.material.snackbar.Snackbar
import app.theme.prefs.PreferenceStore
import app.theme.ui.BaseThemeActivity
import app.ui.SettingsClickListener
import app.velvera.viewmodel.MainViewModel
import kotlin.jvm.internal.Ref

class MainActivity : BaseThemeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Apply the saved night mode before the theme and views are created
        MainViewModel.darkMode = PreferenceStore(this).loadPrefBoolean("dark mode")
        AppCompatDelegate.setDefaultNightMode(if (MainViewModel.darkMode) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO)
        MainViewModel.reviewCompleted = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("120", false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.any { it != PackageManager.PERMISSION_GRANTED }) {
            // Without storage access no image can be picked: offer the app's settings page
            Snackbar.make(findViewById<View>(android.R.id.content)!!, "Storage permission is needed to pick images", Snackbar.LENGTH_LONG)
                .setAction("Settings", SettingsClickListener(this, Ref.ObjectRef<Intent>(), Ref.ObjectRef<Uri>()))
                .show()
        }
    }
}
