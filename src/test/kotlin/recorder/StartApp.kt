package recorder

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.room.MultiInstanceInvalidationService
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import recorder.shared.PlayerService
import recorder.shared.RecorderService
import java.io.File
import java.time.Duration

/**
 * The README's start command (not part of the test run): starts the app the way Android does, from the
 * manifest's launcher intent, prints the screen's view tree with its texts and writes a PNG screenshot to
 * target/screenshots/. -Dstart.activity=<class> starts another activity; -Dstart.extras=key=value,... adds
 * extras (true/false become booleans). The app's own services that its screens bind are bound as Android
 * binds them (Robolectric does not create a bound service by itself).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        for (activity in startApp(System.getProperty("start.activity"), System.getProperty("start.extras"))) {
            println("== " + activity.javaClass.name)
            println(viewTree(activity.window.decorView, ""))
            println("screenshot: " + screenshot(activity).absolutePath)
        }
    }

    companion object {
        /**
         * Starts the activity, then each activity of the app that it starts, in turn, as Android puts them on top;
         * one that finishes at once hands its result back. Returns the activities shown, the top one last.
         */
        fun startApp(className: String?, extras: String?): List<Activity> {
            // frames run as time passes, as on a device, so a splash held on screen doesn't spin the host
            ShadowChoreographer.setPaused(true)
            val context = ApplicationProvider.getApplicationContext<Context>()
            bindAppServices(context as Application)
            val intent = if (className.isNullOrEmpty()) context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            else Intent().setClassName(context, className)
            extras?.split(',')?.filter { it.contains('=') }?.forEach {
                val (key, value) = it.split('=', limit = 2)
                if (value == "true" || value == "false") intent.putExtra(key, value.toBoolean()) else intent.putExtra(key, value)
            }
            val shown = mutableListOf(launch(intent))
            while (shown.size < 5) {
                val started = shadowOf(shown.last()).nextStartedActivityForResult ?: break
                val component = started.intent.component ?: break
                if (component.packageName != context.packageName) break
                val next = launch(started.intent)
                if (!next.isFinishing) { shown += next; continue }
                shadowOf(shown.last()).receiveResult(started.intent, shadowOf(next).resultCode, shadowOf(next).resultIntent)
                idle()
            }
            return shown
        }

        fun launch(intent: Intent): Activity {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            idle()
            return activity
        }

        fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        fun bindAppServices(app: Application) {
            for (type in listOf<Class<out Service>>(RecorderService::class.java, PlayerService::class.java, MultiInstanceInvalidationService::class.java)) {
                val intent = Intent(app, type)
                val binder = Robolectric.buildService(type, intent).create().get().onBind(intent)
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, type), binder)
            }
        }

        fun viewTree(view: View, indent: String): String {
            val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
            val id = if (view.id != View.NO_ID) runCatching { " #" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
            val shown = if (view.isShown) "" else " (hidden)"
            val line = "$indent${view.javaClass.simpleName}$id$text$shown"
            if (view !is ViewGroup) return line
            return (0 until view.childCount).joinToString("\n", "$line\n") { viewTree(view.getChildAt(it), "$indent  ") }
        }

        fun screenshot(activity: Activity): File {
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/screenshots/${activity.javaClass.simpleName}.png")
            file.parentFile.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            return file
        }
    }
}
