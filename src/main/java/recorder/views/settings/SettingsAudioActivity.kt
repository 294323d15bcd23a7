/*
 * Audio settings screen backed by the default SharedPreferences: a stereo flag plus two three-way
 * quality choices, encoding format and the acc setting, each stored as "-1", "0" or "1".
 * populateViews loads the stored values and checks the matching buttons before setupListeners
 * attaches any listener, so that first pass does not fire listeners. Afterwards, checking a button
 * calls the matching update function, which checks just that button, makes it unclickable, and
 * saves the value.
 */
package recorder.views.settings

import android.content.SharedPreferences
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import callidentifier.record.voice.R
import hr.dortera.android.free.databinding.AudioSettingsBinding

class SettingsAudioActivity : AppCompatActivity() {
    private lateinit var binding: AudioSettingsBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AudioSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setTitle(R.string.title_activity_audio_settings)
        supportActionBar?.setLogo(R.mipmap.ic_launcher)

        populateViews()
        setupListeners()
    }

    /**
     * For example, "0" checks the medium button and makes it unclickable, while low and high are
     * unchecked and clickable. Any other string leaves all three unchecked and clickable, and that
     * string is still saved.
     */
    private fun updateAccSettingsUi(string: String) {
        binding.apply {
            accLowQualityButton.isChecked = string == "-1"
            accMedQualityButton.isChecked = string == "0"
            accHighQualityButton.isChecked = string == "1"

            accLowQualityButton.isClickable = string != "-1"
            accMedQualityButton.isClickable = string != "0"
            accHighQualityButton.isClickable = string != "1"

            // Saves on every call, including the one from populateViews, so a missing preference
            // gets its default written back.
            saveString(getString(R.string.pref_acc_settings_key), string)
        }
    }

    private fun updateEncodingFormatUi(string: String) {
        binding.apply {
            encodingLowQualityButton.isChecked = string == "-1"
            encodingHighQualityButton.isChecked = string == "0"
            encodingHighestQualityButton.isChecked = string == "1"

            encodingLowQualityButton.isClickable = string != "-1"
            encodingHighQualityButton.isClickable = string != "0"
            encodingHighestQualityButton.isClickable = string != "1"

            saveString(getString(R.string.pref_encoding_format_key), string)
        }
    }

    private fun setupListeners() {
        binding.apply {
            stereoCheckBox.setOnCheckedChangeListener { _, isChecked ->
                saveBoolean(getString(R.string.pref_stereo_key), isChecked)
            }

            // Only the true event acts; the false events fired when an update unchecks the other
            // buttons are ignored, which keeps updates from looping.
            encodingLowQualityButton.setOnCheckedChangeListener { _, bool ->
                if (bool) updateEncodingFormatUi("-1")
            }

            encodingHighQualityButton?.setOnCheckedChangeListener { _, bool ->
                if (bool) updateEncodingFormatUi("0")
            }

            encodingHighestQualityButton?.setOnCheckedChangeListener { _, bool ->
                if (bool) updateEncodingFormatUi("1")
            }

            accLowQualityButton.setOnCheckedChangeListener { _, bool ->
                if (bool) updateAccSettingsUi("-1")
            }

            accMedQualityButton.setOnCheckedChangeListener { _, bool ->
                if (bool) updateAccSettingsUi("0")
            }

            accHighQualityButton.setOnCheckedChangeListener { _, bool ->
                if (bool) updateAccSettingsUi("1")
            }
        }
    }

    private fun populateViews() {
        // Both arrays must have at least three entries; entries 0, 1 and 2 label the "-1", "0" and
        // "1" buttons in that order.
        val encodeFormatResList = resources.getStringArray(R.array.pref_encoding_format_list_no_mp3)
        val accSettingsResList = resources.getStringArray(R.array.pref_acc_settings_list)

        binding.apply {
            encodingLowQualityText.text = encodeFormatResList[0]
            encodingHighQualityText.text = encodeFormatResList[1]
            encodingHighestQualityText.text = encodeFormatResList[2]

            accLowQualityText.text = accSettingsResList[0]
            accMedQualityText.text = accSettingsResList[1]
            accHighQualityText.text = accSettingsResList[2]

            // Set before the checkbox listener exists, so loading the value does not write it
            // back.
            stereoCheckBox.isChecked = getBooleanPref(getString(R.string.pref_stereo_key), false)

            // Defaults are "1" for the encoding format and "0" for the acc setting when nothing is
            // stored.
            updateEncodingFormatUi(getStringPref(getString(R.string.pref_encoding_format_key), "1"))
            updateAccSettingsUi(getStringPref(getString(R.string.pref_acc_settings_key), "0"))
        }
    }


    /**
     * Default preferences file for this app; the callers fall back to the given default or skip
     * the write if it is null.
     */
    private fun getPrefs(): SharedPreferences? =
        PreferenceManager.getDefaultSharedPreferences(this)


    private fun saveBoolean(key: String, value: Boolean) {
        getPrefs()?.edit()?.putBoolean(key, value)?.apply()
    }

    private fun getBooleanPref(key: String, defaultVal: Boolean) : Boolean =
        getPrefs()?.getBoolean(key, defaultVal) ?: defaultVal

    private fun saveString(key: String, value: String) {
        getPrefs()?.edit()?.putString(key, value)?.apply()
    }

    private fun getStringPref(key: String, defaultVal: String): String =
        getPrefs()?.getString(key, defaultVal) ?: defaultVal
}
