/*
 * Starts ACTION_CALL intents that dial USSD codes, either on the default line or on the phone
 * account at a given index.
 */
package uz.ecma.ussdc003.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.telecom.TelecomManager
import android.util.Log

object RunUssd {

    fun call(context: Context, ussd: String?) = context.startActivity(intent(ussd))

    fun newCall(context: Context, ussd: String?, slot: Int) {
        val accounts = context.getSystemService(TelecomManager::class.java).callCapablePhoneAccounts
        context.startActivity(intent(ussd).putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, accounts[slot]))
    }

    /**
     * Uri.encode turns # into %23, so *102# becomes tel:*102%23 instead of the # being read as a
     * URI fragment.
     */
    private fun intent(ussd: String?) = Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode(ussd)))
}

fun myLog(text: String) {
    Log.d("ussdc003", text)
}
