/*
 * Robolectric tests that run MainActivity against a local HTTP server answering from JSON files in
 * stubs/data, plus a StartApp run that dumps the first screen. launch starts the server once,
 * builds the activity and waits for the operator cards. waitFor and idle drive the main looper,
 * where Retrofit callbacks land, until a condition holds. Each MainActivityTest case then taps
 * views, drains the looper and checks colours, dialled intents, toasts and lists.
 */
package uz.ecma.ussdc003

import android.Manifest
import android.content.*
import android.graphics.Bitmap
import android.os.Looper
import android.telecom.*
import android.telephony.SubscriptionManager
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.view.drawToBitmap
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import java.io.File
import java.net.URI

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import org.robolectric.shadows.*
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder

import uz.ecma.ussdc003.ui.adapters.RCompanyAdapter
import uz.ecma.ussdc003.ui.main.MainActivity
import uz.ecma.ussdc003.ui.main.home.HomeScreen

/**
 * Lazy, so the server starts once per test JVM on the port of base_url, and later launches reuse
 * it.
 */
private val server by lazy {
    ApiServer.start(URI(RuntimeEnvironment.getApplication().getString(R.string.base_url)).port, "stubs/data")
}

fun launch(): MainActivity {
    // Reading server triggers that first start.
    server
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    waitFor { activity.findViewById<RecyclerView>(R.id.recyclerViewHome).childCount > 0 }
    return activity
}

fun waitFor(done: () -> Boolean) {
    // Up to 1000 rounds of a 10 ms sleep plus a looper drain, about ten seconds, before the test
    // fails.
    repeat(1000) {
        if (done()) return
        Thread.sleep(10)
        idle()
    }
    fail("timed out")
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The start (`mvn test -Dtest=StartApp`): prints the screen's texts, draws it to target/screen.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h800dp")
class StartApp {

    @Test
    fun start() {
        val screen = launch().window.decorView
        println(ShadowView.innerText(screen))
        File("target/screen.png").outputStream().use { screen.drawToBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * JUnit builds a new instance for each test, so each case gets its own freshly launched
     * activity.
     */
    private val activity = launch()
    private val colors = activity.resources.getIntArray(R.array.operator_colors)

    private fun card(position: Int) =
        activity.findViewById<RecyclerView>(R.id.recyclerViewHome).getChildAt(position) as CardView

    private fun tap(view: View): Intent? {
        // Cleared first so that the returned intent, or null, comes from this click alone.
        shadowOf(activity).clearNextStartedActivities()
        view.performClick()
        idle()
        return shadowOf(activity).nextStartedActivity
    }

    private fun tap(id: Int) = tap(activity.findViewById<View>(id))

    private fun tapOk() = tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))

    private fun openList(button: Int): RecyclerView {
        tap(button)
        // The list view may not exist yet, which counts as 0 rows. The test waits for a row
        // because the data arrives asynchronously.
        waitFor { activity.findViewById<RecyclerView>(R.id.list)?.childCount ?: 0 > 0 }
        return activity.findViewById(R.id.list)
    }

    @Test
    fun startShowsTheOperatorsWithTheFirstChosenAndATapChoosesOneThatStaysChosen() {
        assertEquals(View.GONE, activity.findViewById<View>(R.id.hide_screen_view).visibility)
        val adapter = (card(0).parent as RecyclerView).adapter as RCompanyAdapter
        assertEquals(listOf("Tezcom", "Aloqa", "Mobinet", "Uzsim", "Yulduz"), adapter.currentList.map { it.name })
        assertEquals(colors[0], activity.window.statusBarColor)

        tap(card(1))
        assertEquals(colors[1], card(1).cardBackgroundColor.defaultColor)
        assertEquals(colors[1], activity.window.statusBarColor)
        // A second launch in the same test still shows the second colour, so the pick carries over
        // to a new activity.
        assertEquals(colors[1], launch().window.statusBarColor)
    }

    @Test
    fun aLoadErrorShowsTheDialogWhoseOkFinishes() {
        // Reaches the HomeScreen inside the first fragment's child manager and feeds it an error
        // through its LiveData.
        val home = activity.supportFragmentManager.fragments[0].childFragmentManager.fragments[0] as HomeScreen
        home.showProgress()
        home.homeViewModel.error.value = "timeout"
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progress_home).visibility)
        tapOk()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun trafficAndBalanceDialOnTheMatchingSimElseToast() {
        // Without READ_PHONE_STATE granted, the traffic button is expected to dial directly, with
        // the # encoded as %23.
        val traffic = tap(R.id.internetBtnHome)!!
        assertEquals(Intent.ACTION_CALL + " tel:*102%23", traffic.action + " " + traffic.dataString)

        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val sims = (0..1).map { PhoneAccountHandle(ComponentName(activity, App::class.java), "$it") }
        for (sim in sims) {
            activity.getSystemService(TelecomManager::class.java)
                .registerPhoneAccount(PhoneAccount.builder(sim, "").setIsEnabled(true).build())
        }
        // One SIM in slot 1 whose carrier name matches the first operator, which is the one chosen
        // at start.
        shadowOf(activity.getSystemService(SubscriptionManager::class.java)).setActiveSubscriptionInfos(
            SubscriptionInfoBuilder.newBuilder().setSimSlotIndex(1).setCarrierName("Tezcom").buildSubscriptionInfo()
        )
        val balance = tap(R.id.balansBtnHome)!!
        assertEquals("tel:*100%23", balance.dataString)
        // Slot 1 selects the second registered phone account.
        assertEquals(sims[1], balance.getParcelableExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE))

        tap(card(1))
        // With the second operator chosen and no SIM of that carrier, nothing is dialled and a
        // toast explains why.
        assertNull(tap(R.id.internetBtnHome))
        assertEquals("Sizning telefoningizda Aloqa sim kartasi mavjud emas", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun categoryCardPagesThroughTheOperatorsCategoriesAndAServiceDialsItsCode() {
        tap(card(1))
        val service = openList(R.id.internet_view).getChildAt(0)
        // The pager is expected to hold one page for the second operator's data.
        assertEquals(1, activity.findViewById<ViewPager2>(R.id.pager).adapter!!.itemCount)
        assertEquals("Tungi internet", service.findViewById<TextView>(R.id.ussdTitlesServices).text)
        // The code text takes the second operator's colour.
        assertEquals(colors[1], service.findViewById<TextView>(R.id.ussdServicesCode).currentTextColor)
        assertEquals("tel:*107*1%23", tap(service)!!.dataString)
    }

    @Test
    fun operatorButtonListsTheNewsWhoseDialogOpensTheirUrl() {
        val news = openList(R.id.cabinetBtnHome).getChildAt(0)
        assertEquals("Yangi tarif", news.findViewById<TextView>(R.id.name).text)
        tap(news)
        val url = tapOk()!!
        // OK in the news dialog opens the item's URL for the current language with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW + " https://example.com/uz/1", url.action + " " + url.dataString)
    }
}
