/*
 * Reads the active SIM subscriptions and finds a SIM by carrier name.
 */
package uz.ecma.ussdc003.util

import android.Manifest
import android.content.pm.PackageManager
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager

import javax.inject.Inject

import uz.ecma.ussdc003.App

class SimCards @Inject constructor(private val context: App) {

    /**
     * Queried again on every read. It is empty without READ_PHONE_STATE, or when the system
     * returns null.
     */
    val simCards: List<SubscriptionInfo>
        get() = if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
            SubscriptionManager.from(context).activeSubscriptionInfoList ?: emptyList() else emptyList()

    fun isHave(name: String) = simCards.any { it.carrierName.toString() == name }

    /**
     * Throws when no SIM has exactly that carrier name, so check isHave first. The slot index
     * counts from 0.
     */
    fun getSlotNumber(name: String) = simCards.first { it.carrierName.toString() == name }.simSlotIndex
}
