package com.gmail.labofpc.flippics.themes

import android.content.Context
import android.os.Looper
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import app.velvera.viewmodel.MainViewModel
import com.android.billingclient.api.Purchase
import com.gmail.labofpc.flippics.R
import com.gmail.labofpc.velvera.MainActivity
import com.gmail.labofpc.velvera.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** The theme screen: dark mode, theme choice and the premium purchase on the billing stand-in. */
@RunWith(RobolectricTestRunner::class)
class ThemeActivityTest {
    private lateinit var controller: ActivityController<ThemeActivity>
    private val activity get() = controller.get()

    @Before
    fun setUp() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        controller = Screens.start(ThemeActivity::class.java)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun store() = activity.getSharedPreferences("kotlincodes", Context.MODE_PRIVATE)

    private fun premiumText() = activity.findViewById<TextView>(R.id.tv_premium).text.toString()

    private fun primaryColor(context: Context) =
        TypedValue().also { context.theme.resolveAttribute(com.google.android.material.R.attr.colorPrimary, it, true) }.data

    @After
    fun closeScreens() = Screens.closeAll()

    @Test
    fun darkModeSwitchSavesAndAppliesTheNightMode() {
        activity.findViewById<TextView>(R.id.sw_dark_mode).performClick()
        idle()
        assertTrue(store().getBoolean("dark mode", false))
        assertTrue(MainViewModel.darkMode)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The next start of any screen applies the saved mode
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        Screens.start(MainActivity::class.java)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(Screens.start(ThemeActivity::class.java).get().binding.darkModeSwitch.isChecked)
    }

    @Test
    fun themeChoiceIsSavedAndAppliedAfterRecreateAndAtStart() {
        val first = activity
        activity.findViewById<LinearLayout>(R.id.theme_content).getChildAt(2).performClick()
        idle()
        assertNotSame(first, activity)
        assertEquals(R.style.Theme_CustomThemeThree, androidx.preference.PreferenceManager.getDefaultSharedPreferences(activity).getInt("Theme", 0))
        assertEquals(0xFF1565C0.toInt(), primaryColor(activity))
        assertEquals(0xFF1565C0.toInt(), primaryColor(Screens.start(MainActivity::class.java).get()))
    }

    @Test
    fun purchaseIsAnsweredUnpaid() {
        assertEquals("Premium: not owned", premiumText())
        assertFalse(store().getBoolean("premium", true))
        // A client that lost its connection is rebuilt and connected before the purchase
        val lost = h.a.a.a.d(null, true, activity, activity)
        activity.billingClient = lost
        activity.findViewById<TextView>(R.id.btn_purchase).performClick()
        assertNotSame(lost, activity.billingClient)
        repeat(100) {
            idle()
            if (ShadowToast.getTextOfLatestToast() != null) return@repeat
            Thread.sleep(20)
        }
        assertEquals("Billing is unavailable: no store runs here", ShadowToast.getTextOfLatestToast())
        assertEquals("Premium: not owned", premiumText())
        assertFalse(store().getBoolean("premium", true))
    }

    @Test
    fun handedInPurchaseIsSavedAsOwned() {
        activity.handlePurchases(listOf(Purchase(ThemeActivity.PREMIUM_SKU, 2)))
        assertEquals("Premium: not owned", premiumText())
        activity.handlePurchases(listOf(Purchase(ThemeActivity.PREMIUM_SKU, Purchase.PURCHASED)))
        assertTrue(store().getBoolean("premium", false))
        assertEquals("Premium: owned", premiumText())
        assertFalse(activity.findViewById<TextView>(R.id.btn_purchase).isEnabled)
    }
}
