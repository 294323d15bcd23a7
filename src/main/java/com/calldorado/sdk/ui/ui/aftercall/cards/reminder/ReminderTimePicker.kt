/*
 * Builds a day, hour and minute picker inside container and reports the picked moment to
 * onSelected. init inflates the layout, colours it, attaches the same listener pattern to each
 * wheel, fills the wheels with labels, preselects selectedTime, and only then reports. Any wheel
 * selection rebuilds the full time from all three wheel positions through computeSelectedMillis.
 * Day labels come from formatRelativeDate starting today, so position n means today plus n days.
 * If no LayoutInflater is available, binding stays null, container stays empty and onSelected is
 * never called.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.reminder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import com.aigestudio.wheelpicker.WheelPicker
import com.calldorado.sdk.databinding.DateTimePickerBinding
import com.calldorado.sdk.util.formatRelativeDate
import java.util.Calendar

/**
 * Day, hour and minute wheels that report the chosen time as epoch millis through onSelected, once
 * at construction and again whenever a wheel reports onWheelSelected.
 */
class ReminderTimePicker(
    private val context: Context,
    private var selectedTime: Long,
    @ColorInt selectedColor: Int,
    @ColorInt backgroundColor: Int,
    private val onSelected: (newSelected: Long) -> Unit
) {

    /**
     * Only dayCount - 2 labels are built, so with 30 the day wheel holds 28 entries: today plus 27
     * days.
     */
    private val dayCount = 30

    /**
     * Callers add this view to their own layout. Before inflation it is empty.
     */
    val container = FrameLayout(context).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Null when no inflater was found. computeSelectedMillis then returns the current time
     * unchanged.
     */
    private var binding: DateTimePickerBinding? = null

    // Scroll offset window per wheel, shifted by one step whenever the offset leaves it
    private var hourStep = 86
    /**
     * Example: a scroll offset of 90 exceeds 86, so the window moves to 0..172. An offset of -100
     * would move it to -172..0.
     */
    private var hourLower = -86
    private var hourUpper = 86
    private var minuteStep = 86
    private var minuteLower = -86
    private var minuteUpper = 86
    private var dayStep = 86
    private var dayLower = -86
    private var dayUpper = 86

    init {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater

        if (inflater != null) {
            binding = DateTimePickerBinding.inflate(inflater)

            binding?.apply {
                listOf(firstView, secondView, thirdView, fourthView).forEach { view ->
                    view.setBackgroundColor(backgroundColor)
                }

                firstWheel.apply {
                    setSelectedItemTextColor(selectedColor)
                    // Unselected items are drawn in the background colour.
                    setItemTextColor(backgroundColor)
                    setOnWheelChangeListener(object : WheelPicker.OnWheelChangeListener {
                        override fun onWheelScrollStateChanged(p0: Int) {}

                        override fun onWheelSelected(p0: Int) {
                            // Reads all three wheels, not just the index p0, so changing one wheel
                            // keeps the other two parts of the time.
                            onSelected(computeSelectedMillis())
                        }

                        override fun onWheelScrolled(p0: Int) {
                            if (p0 > dayUpper) {
                                dayLower += dayStep
                                dayUpper += dayStep
                            } else if (p0 < dayLower) {
                                dayLower -= dayStep
                                dayUpper -= dayStep
                            }
                        }

                    })
                }

                secondWheel.apply {
                    setSelectedItemTextColor(selectedColor)
                    setItemTextColor(backgroundColor)
                    setOnWheelChangeListener(object : WheelPicker.OnWheelChangeListener {
                        override fun onWheelScrollStateChanged(p0: Int) {}

                        override fun onWheelSelected(p0: Int) {
                            onSelected(computeSelectedMillis())
                        }

                        override fun onWheelScrolled(p0: Int) {
                            if (p0 > hourUpper) {
                                hourLower += hourStep
                                hourUpper += hourStep
                            } else if (p0 < hourLower) {
                                hourLower -= hourStep
                                hourUpper -= hourStep
                            }
                        }
                    })
                }

                thirdWheel.apply {
                    setSelectedItemTextColor(selectedColor)
                    setItemTextColor(backgroundColor)
                    setOnWheelChangeListener(object : WheelPicker.OnWheelChangeListener {
                        override fun onWheelScrollStateChanged(p0: Int) {}

                        override fun onWheelSelected(p0: Int) {
                            onSelected(computeSelectedMillis())
                        }

                        override fun onWheelScrolled(p0: Int) {
                            if (p0 > minuteUpper) {
                                minuteLower += minuteStep
                                minuteUpper += minuteStep
                            } else if (p0 < minuteLower) {
                                minuteLower -= minuteStep
                                minuteUpper -= minuteStep
                            }
                        }
                    })
                }

                val days = buildDayList()

                val hours =
                    listOf(
                        "00", "01", "02", "03", "04", "05", "06", "07", "08", "09",
                        "10", "11", "12", "13", "14", "15", "16", "17", "18", "19",
                        "20", "21", "22", "23"
                    )

                val minutes = mutableListOf<String>()
                // Twelve labels, "00" through "55". Position i means minute i * 5.
                for (i in (0..55).step(5)) {
                    minutes.add(String.format("%02d", i))
                }

                firstWheel.data = days
                secondWheel.data = hours
                thirdWheel.data = minutes

                // Runs after data is set, so the positions exist and the day lookup can match
                // labels.
                setSelectedTime(selectedTime)

                container.addView(
                    this.root, ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
                // Reports the constructor time as given, not rounded. For 14:37 the wheels show
                // 14:35 but 14:37 is reported.
                onSelected(selectedTime)
            }
        }
    }

    /**
     * Starts from now, sets the hour and the wheel minute, then adds the day offset. Example: at
     * 22:10 with day 1, hour 9 and minute position 6, the result is tomorrow at 09:30:00.
     */
    private fun computeSelectedMillis(): Long {
        val calendar = Calendar.getInstance()
        val hour = binding?.secondWheel?.currentItemPosition
        val minute = binding?.thirdWheel?.currentItemPosition

        val daysToAdd = binding?.firstWheel?.currentItemPosition

        if (daysToAdd != null && minute != null && hour != null) {
            calendar.apply {
                set(Calendar.HOUR_OF_DAY, hour)
                // The minutes wheel holds 5-minute steps
                set(Calendar.MINUTE, minute * 5)
                // Days are added after setting the time of day, so an offset that crosses a month
                // or year boundary is handled by Calendar.
                add(Calendar.DAY_OF_YEAR, daysToAdd)
                set(Calendar.SECOND, 0)
            }
        }

        return calendar.timeInMillis
    }

    private fun buildDayList(): MutableList<String> {
        val days = mutableListOf<String>()

        val calendar = Calendar.getInstance()

        // Each label is formatRelativeDate of today plus i days. setSelectedTime relies on this
        // when it searches for a label.
        for (i in 0 until dayCount - 2) {
            val day: String = formatRelativeDate(context, calendar.timeInMillis)
            days.add(day)
            calendar.add(Calendar.DAY_OF_YEAR, 1)
        }

        return days
    }

    private fun setSelectedTime(time: Long) {
        selectedTime = time
        val calendar = Calendar.getInstance().apply {
            timeInMillis = time
        }

        val today = Calendar.getInstance()

        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        // Rounds down to the 5-minute wheel, so 37 becomes position 7, which is 35.
        val minute = calendar.get(Calendar.MINUTE) / 5
        // Today and tomorrow map directly to 0 and 1. Any other date is found by matching its
        // formatted label against the wheel data.
        val dayIndex = when {
            calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR) -> 0
            (calendar.get(Calendar.DAY_OF_YEAR) - 1) == today.get(Calendar.DAY_OF_YEAR) -> 1
            else -> {
                binding?.firstWheel?.data?.indexOf(formatRelativeDate(context, calendar.timeInMillis))
            }
        } ?: 0

        binding?.secondWheel?.setSelectedItemPosition(hour, false)
        binding?.thirdWheel?.setSelectedItemPosition(minute, false)
        binding?.firstWheel?.setSelectedItemPosition(dayIndex, false)
    }
}
