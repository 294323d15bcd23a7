/*
 * Shows and edits a recordings folder name stored in the default shared preferences, next to the
 * music directory path from StorageUtils. onCreate inflates the binding and wires the toolbar and
 * listeners. onResume reloads the path and the stored name each time the screen returns. Typing
 * enables saving, and a save click writes the field back and hides the keyboard.
 */
package recorder.views.settings

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import callidentifier.record.voice.R
import hr.dortera.android.free.databinding.RecordingsSettingsBinding
import recorder.Util.hideSoftKeyboard
import recorder.scopedStorage.StorageUtils

class SettingsRecordingsActivity : AppCompatActivity() {

    /**
     * Set in onCreate before any listener or onResume reads it.
     */
    private lateinit var viewBinding: RecordingsSettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = RecordingsSettingsBinding.inflate(layoutInflater)
        viewBinding = binding
        setContentView(binding.root)

        setupActionBar()
        setupListeners()
    }

    override fun onResume() {
        super.onResume()

        viewBinding.locationText.text = StorageUtils.getMusicDirectoryPath(this)
        viewBinding.nameEditText.setText(readRecordingsFolder())
        // Must follow setText, because setText fires onTextChanged, which would enable save for
        // any non-empty stored name; save stays off until the user edits.
        viewBinding.saveText.isEnabled = false
    }

    private fun setupActionBar() {
        setSupportActionBar(viewBinding.toolbar)
        supportActionBar?.setTitle(R.string.settings_recordings)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_go_back)
    }

    private fun setupListeners() {
        viewBinding.let {
            it.saveText.setOnClickListener { onSaveClicked(this, it) }
            it.nameEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // An empty field disables save, so the button never stores an empty name.
                    viewBinding.saveText.isEnabled = s.length > 0
                }

                override fun afterTextChanged(s: Editable?) {}
            })
        }
    }

    private fun onSaveClicked(activity: SettingsRecordingsActivity, view: View) {
        activity.viewBinding.nameEditText.text?.toString()?.let {
            activity.saveRecordingsFolder(it)
            activity.hideSoftKeyboard()
        }
    }

    private fun readRecordingsFolder(): String {
        // Returns an empty string when no name has been stored yet.
        return PreferenceManager.getDefaultSharedPreferences(this)
            ?.getString(resources.getString(R.string.key_recordings_folder), "") ?: ""
    }

    private fun saveRecordingsFolder(folder: String) {
        // apply writes to disk in the background, but the next readRecordingsFolder call already
        // sees the new value.
        PreferenceManager.getDefaultSharedPreferences(this)?.edit()
            ?.putString(resources.getString(R.string.key_recordings_folder), folder)
            ?.apply()
    }
}
