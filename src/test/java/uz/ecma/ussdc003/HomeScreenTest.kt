package uz.ecma.ussdc003

import android.Manifest
import android.content.ComponentName
import android.content.DialogInterface
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.telephony.SubscriptionManager
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder
import org.robolectric.shadows.ShadowToast

import uz.ecma.ussdc003.ui.adapters.RCompanyAdapter
import uz.ecma.ussdc003.ui.main.MainActivity
import uz.ecma.ussdc003.ui.main.home.HomeScreen

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {

    private val app = RuntimeEnvironment.getApplication()
    private val colors = app.resources.getIntArray(R.array.operator_colors)
    private val activity = launch()
    private val home = activity.screen() as HomeScreen

    private fun card(position: Int) =
        activity.findViewById<RecyclerView>(R.id.recyclerViewHome).getChildAt(position) as CardView

    private fun dial(button: Int): String? {
        shadowOf(activity).clearNextStartedActivities()
        activity.findViewById<View>(button).performClick()
        return shadowOf(activity).nextStartedActivity?.run { "$action $dataString" }
    }

    @Test
    fun startShowsTheOperatorsAndChoosesTheFirst() {
        assertEquals(View.GONE, activity.findViewById<View>(R.id.hide_screen_view).visibility)
        val adapter = (card(0).parent as RecyclerView).adapter as RCompanyAdapter
        assertEquals(listOf("Tezcom", "Aloqa", "Mobinet", "Uzsim", "Yulduz"), adapter.currentList.map { it.name })
        assertEquals(colors[0], activity.window.statusBarColor)
    }

    @Test
    fun tapChoosesAndRecoloursAnOperatorThatStaysChosenOnTheNextStart() {
        card(1).performClick()
        idle()
        assertEquals(2, home.currentOperator.operator.id)
        assertEquals(colors[1], card(1).cardBackgroundColor.defaultColor)
        assertEquals(app.getColor(R.color.white), card(0).cardBackgroundColor.defaultColor)
        assertEquals(colors[1], activity.window.statusBarColor)
        assertEquals(colors[1], launch().window.statusBarColor)
    }

    @Test
    fun onlyAnUnresolvedHostShowsTheDialogWhoseOkFinishes() {
        home.showProgress()
        home.homeViewModel.error.value = "timeout"
        assertNull(ShadowDialog.getLatestDialog())
        home.homeViewModel.error.value = "Unable to resolve host \"localhost\""
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progress_home).visibility)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun trafficAndBalanceDialOnTheMatchingSimElseToast() {
        assertEquals("android.intent.action.CALL tel:*102%23", dial(R.id.internetBtnHome))

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val sims = listOf("sim0", "sim1").map { PhoneAccountHandle(ComponentName(app, MainActivity::class.java), it) }
        for (sim in sims) {
            app.getSystemService(TelecomManager::class.java)
                .registerPhoneAccount(PhoneAccount.builder(sim, sim.id).setIsEnabled(true).build())
        }
        shadowOf(app.getSystemService(SubscriptionManager::class.java)).setActiveSubscriptionInfos(
            SubscriptionInfoBuilder.newBuilder().setSimSlotIndex(1).setCarrierName("Tezcom").buildSubscriptionInfo()
        )
        activity.findViewById<View>(R.id.balansBtnHome).performClick()
        val balance = shadowOf(activity).nextStartedActivity
        assertEquals("tel:*100%23", balance.dataString)
        assertEquals(sims[1], balance.getParcelableExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE))

        card(1).performClick()
        assertNull(dial(R.id.internetBtnHome))
        assertEquals("Sizning telefoningizda Aloqa sim kartasi mavjud emas", ShadowToast.getTextOfLatestToast())
    }
}
