/*
 * Drives the after-call's reminder card through Compose semantics and raw touches. It opens the
 * card, types through the text field's SetText action, turns the day wheel by one step and saves.
 * The first test follows the resulting alarm: it sends the alarm's PendingIntent by hand, then
 * launches the notification's content intent to reopen the after-call. The second saves twice and
 * checks that the shadow alarm manager holds only one alarm, with the later text. All results are
 * read through the shadows of AlarmManager, NotificationManager and PendingIntent.
 */
package com.calldorado.sdk.ui

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import recorder.StartApp

/**
 * J13: a reminder set on the after-call's reminder card sets an alarm; the alarm's broadcast reaches
 * ReminderBroadcastReceiver, whose notification opens the after-call again (actype=notification).
 * The start, the stand-in servers and the Compose helpers are AftercallScreen's.
 */
class ReminderTest : AftercallScreen() {

    @Test
    fun reminderSetOnItsCardFiresItsNotificationWhichOpensTheAftercall() {
        storeConfig("cdo_aftercall;card_list" to "reminder,settings")
        val activity = openAftercall()
        click(activity, "Remind me")
        type(activity, "Call Anna back")
        idle()
        // the day wheel one step on: tomorrow
        val day = views(activity.window.decorView).firstOrNull { it is com.aigestudio.wheelpicker.WheelPicker } ?: throw AssertionError("no wheel in " + StartApp.viewTree(activity.window.decorView, ""))
        // An upward drag of one step: down at three fifths of the wheel's height, up at two
        // fifths. For a 250 px wheel, step is 50, so the touch goes down at 150 and lifts at 100.
        val step = day.height / 5f
        fun touch(action: Int, y: Float) = day.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, 10f, y, 0))
        touch(android.view.MotionEvent.ACTION_DOWN, 3 * step); touch(android.view.MotionEvent.ACTION_MOVE, 2 * step); touch(android.view.MotionEvent.ACTION_UP, 2 * step)
        idle()
        click(activity, "Save")

        val alarms = shadowOf(app.getSystemService(android.app.AlarmManager::class.java))
        waitForAlarm(alarms)
        val alarm = alarms.peekNextScheduledAlarm()!!
        // The trigger must be more than 3,600,000 ms (one hour) ahead of now.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis() + 3_600_000)
        // savedIntent is the intent the alarm's PendingIntent wraps, where the reminder text
        // travels.
        val fired = shadowOf(alarm.operation).savedIntent
        assertEquals("Call Anna back", fired.getStringExtra("reminder_content"))
        // the alarm goes off
        alarm.operation!!.send(); idle()

        // single() fails if there are no notifications or more than one.
        val notification = shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).allNotifications.single()
        assertEquals("24269", notification.channelId)
        assertEquals("Call Anna back", notification.extras.getString(android.app.Notification.EXTRA_TEXT))
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals("notification", open.getStringExtra("actype"))
        // Launches the content intent as a tap on the notification would.
        val again = StartApp.launch(open)
        waitFor(again, "Call Anna back")
        assertTrue(texts(again).contains("Call Anna back"))
    }

    /** Saving a second reminder with another text leaves one alarm, and it carries the second text. */
    @Test
    fun aSecondSavedReminderReplacesTheFirstsAlarm() {
        storeConfig("cdo_aftercall;card_list" to "reminder,settings")
        val activity = openAftercall()
        click(activity, "Remind me")
        val alarms = shadowOf(app.getSystemService(android.app.AlarmManager::class.java))
        // The reminder text carried by each alarm currently scheduled.
        fun reminders() = alarms.scheduledAlarms.map { shadowOf(it.operation).savedIntent.getStringExtra("reminder_content") }
        for (text in listOf("Call Anna back", "Call Ben back")) {
            type(activity, text)
            idle()
            click(activity, "Save")
            // Waits until this text's alarm is scheduled before typing the next one.
            for (i in 0 until 100) { if (text in reminders()) break; Thread.sleep(100); idle() }
        }
        // Exactly one alarm remains, and it carries the second text.
        assertEquals(listOf("Call Ben back"), reminders())
    }

    /** Types into the reminder card's text field once it shows. */
    private fun type(activity: android.app.Activity, text: String) {
        // Waits up to 20 rounds for a node that accepts SetText, the reminder's text field.
        for (i in 0 until 20) { if (nodes(activity).any { it.config.getOrNull(SemanticsActions.SetText) != null }) break; Thread.sleep(100); idle() }
        val field = nodes(activity).firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null } ?: throw AssertionError("no text field in ${texts(activity)}")
        // Invoking SetText replaces the field's whole content with the given text.
        field.config[SemanticsActions.SetText].action!!.invoke(androidx.compose.ui.text.AnnotatedString(text))
    }
}
