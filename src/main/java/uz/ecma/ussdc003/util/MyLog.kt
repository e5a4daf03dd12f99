package uz.ecma.ussdc003.util

import android.util.Log

fun myLog(text: String) {
    Log.d("ussdc003", text)
}
