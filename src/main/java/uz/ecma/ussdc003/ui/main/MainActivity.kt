/*
 * Host activity for the screens. It asks for phone permissions and recolours its bars for the
 * chosen operator.
 */
package uz.ecma.ussdc003.ui.main

import android.Manifest
import android.graphics.drawable.ColorDrawable
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import uz.ecma.domain.models.Operator
import uz.ecma.ussdc003.R

class MainActivity : AppCompatActivity(R.layout.activity_main) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Asks only on first creation, so a recreated activity, for example after rotation, does
        // not ask again. CALL_PHONE is what ACTION_CALL dialling needs, and READ_PHONE_STATE is
        // what SimCards checks before listing SIMs.
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE), 1)
        }
    }

    fun changeUI(color: Int, operator: Operator) {
        supportActionBar?.setBackgroundDrawable(ColorDrawable(color))
        window.statusBarColor = color
    }
}
