package uz.ecma.ussdc003

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.io.File
import java.net.URI

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

import uz.ecma.ussdc003.ui.main.MainActivity

private val server by lazy {
    ApiServer.start(URI(RuntimeEnvironment.getApplication().getString(R.string.base_url)).port, "stubs/data")
}

/** Brings up the API stand-in, starts MainActivity and waits until the operators show. */
fun launch(): MainActivity {
    server
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    waitFor { activity.findViewById<RecyclerView>(R.id.recyclerViewHome).childCount > 0 }
    return activity
}

fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
        idle()
    }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun MainActivity.screen() = supportFragmentManager.fragments[0].childFragmentManager.fragments[0]

/** The start, `mvn test -Dtest=StartApp`: prints the texts on the screen and draws it to target/screen.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h800dp")
class StartApp {

    private fun texts(view: View): List<Any> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text)

    @Test
    fun start() {
        val screen = launch().window.decorView
        texts(screen).forEach(::println)
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
