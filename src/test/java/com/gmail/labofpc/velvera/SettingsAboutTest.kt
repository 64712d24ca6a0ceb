package com.gmail.labofpc.velvera

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.Vibrator
import android.util.Xml
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.text.util.StringHelper
import app.ui.ReviewCompleteListener
import app.velvera.viewmodel.MainViewModel
import com.gmail.labofpc.flippics.themes.ThemeActivity
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.play.core.review.testing.FakeReviewManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.StringReader

/** The main screen's menu, Settings, About and the string helpers. */
@RunWith(RobolectricTestRunner::class)
class SettingsAboutTest {
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        MainViewModel.showAllImages = false
        MainViewModel.vibrateEnabled = false
        MainViewModel.reviewCompleted = false
        activity = Screens.start(MainActivity::class.java).get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(menuItem: Int) {
        shadowOf(activity).clickMenuItem(menuItem)
        idle()
    }

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    private fun back() {
        activity.onBackPressed()
        idle()
    }

    private fun press(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        idle()
    }

    private fun currentFragment() =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments[0]

    @After
    fun closeScreens() = Screens.closeAll()

    @Test
    fun menuOpensThemeAboutAndSettings() {
        open(R.id.aboutFragment)
        assertNotNull(activity.findViewById(R.id.btn_rate_us))
        back()
        open(R.id.appSettings)
        assertNotNull(activity.findViewById(R.id.sw_haptics))
        back()
        open(R.id.theme)
        assertEquals(ThemeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun hapticsSwitchSavesTheSettingAndTurnsVibrationOnAndOff() {
        val vibrator = shadowOf(activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
        val store = activity.getSharedPreferences("kotlincodes", Context.MODE_PRIVATE)
        open(R.id.appSettings)
        click(R.id.btn_theme)
        assertNull(vibrator.vibrationAttributesFromLastVibration)
        back()
        open(R.id.appSettings)
        click(R.id.sw_haptics)
        assertTrue(store.getBoolean("haptics", false))
        assertTrue(MainViewModel.vibrateEnabled)
        assertNotNull(vibrator.vibrationAttributesFromLastVibration)
        click(R.id.sw_haptics)
        assertFalse(store.getBoolean("haptics", true))
        assertFalse(MainViewModel.vibrateEnabled)
        // The main screen reads the saved setting back at start
        store.edit().putBoolean("haptics", true).commit()
        Screens.start(MainActivity::class.java)
        assertTrue(MainViewModel.vibrateEnabled)
    }

    @Test
    fun showAllImagesAsksFirstAndCancelTurnsTheSwitchBackOff() {
        open(R.id.appSettings)
        val showAll = activity.findViewById<SwitchMaterial>(R.id.sw_showAllImages)
        click(R.id.sw_showAllImages)
        assertFalse(MainViewModel.showAllImages)
        press(DialogInterface.BUTTON_POSITIVE)
        assertTrue(MainViewModel.showAllImages)
        click(R.id.sw_showAllImages)
        assertFalse(MainViewModel.showAllImages)
        click(R.id.sw_showAllImages)
        press(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(showAll.isChecked)
        assertFalse(MainViewModel.showAllImages)
    }

    @Test
    fun rateOpensTheStorePageWhenNoReviewRuns() {
        open(R.id.aboutFragment)
        click(R.id.btn_rate_us)
        val market = Uri.parse("market://details?id=com.gmail.labofpc.velvera")
        assertEquals(market, shadowOf(activity).nextStartedActivity.data)
        // Once a review was completed the store page opens directly; without a store app, over https
        MainViewModel.reviewCompleted = true
        shadowOf(activity.application).checkActivities(true)
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.gmail.labofpc.velvera"))
        shadowOf(activity.packageManager).addResolveInfoForIntent(web, android.content.pm.ResolveInfo().apply {
            activityInfo = android.content.pm.ActivityInfo().apply { packageName = "browser"; name = "Browser" }
        })
        click(R.id.btn_rate_us)
        assertEquals(web.data, shadowOf(activity).nextStartedActivity.data)
    }

    @Test
    fun completedReviewFlowIsSaved() {
        open(R.id.aboutFragment)
        val manager = FakeReviewManager(activity)
        manager.requestReviewFlow().addOnCompleteListener(ReviewCompleteListener(currentFragment() as AboutFragment, manager))
        idle()
        idle()
        assertTrue(MainViewModel.reviewCompleted)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("120", false))
    }

    @Test
    fun stringHelpersGiveThePromisedText() {
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        val builder = StringBuilder("list")
        val text = StringHelper.appendViewDescription(list, builder)
        assertEquals("list $list, adapter:null, layout:${list.layoutManager}, context:$activity", text)
        assertEquals(text, builder.toString())
        assertEquals("anullb", StringHelper.concatWithObject("a", null, "b"))
        assertEquals("ab-c", StringHelper.appendTwo(StringBuilder("a"), "b", "-c"))
        assertEquals("x7", StringHelper.concatInt("x", 7))
        val parser = Xml.newPullParser().apply { setInput(StringReader("<a/>")); next() }
        assertEquals("at " + parser.positionDescription + "!", StringHelper.appendPosition(parser, StringBuilder("at "), "!"))
    }
}
