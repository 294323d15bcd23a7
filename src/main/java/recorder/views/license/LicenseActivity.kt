/*
 * Screen that lists open-source library licenses. onCreate inflates the view binding, sets up the
 * toolbar and then builds the list, so the binding must exist before either step reads it.
 * Licenses are read from the asset synchronously on the calling thread and handed to
 * LicensesAdapter. Tapping a row that has a URL opens that URL through an ACTION_VIEW intent.
 */
package recorder.views.license

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import callidentifier.record.voice.R
import callidentifier.record.voice.databinding.ActivityLicensesListNavBinding

class LicenseActivity : AppCompatActivity() {
    private lateinit var binding: ActivityLicensesListNavBinding
    private lateinit var adapter: LicensesAdapter

    private fun setupActionBar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.run {
            setTitle(R.string.all_open_source_libraries)
        }
        supportActionBar?.run {
            setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24)
        }
    }

    private fun initLicenseList() {
       with(binding.recyclerView) {
           layoutManager = LinearLayoutManager(context)
           // Inside with, a bare adapter means RecyclerView.adapter, so the activity field is
           // named explicitly: it is created first and then attached to the list.
           this@LicenseActivity.adapter = LicensesAdapter()
           adapter = this@LicenseActivity.adapter
       }

        val useCase = FetchLicensesUseCaseImpl()
        val labels = useCase.loadLicenses(this)

        // setLicenses as shown always returns true, so the progress bar ends up GONE.
        binding.progressBar.visibility = if (!adapter.setLicenses(labels.toList())) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // The adapter reads its listener only when a row is clicked, so setting it after
        // setLicenses still covers every row.
        setupClickListeners()
    }

    private fun setupClickListeners() {
        adapter.setOnUrlClickListener { url ->
            val intent = Intent(Intent.CATEGORY_BROWSABLE, Uri.parse(url))
            // Replaces the action given to the constructor, so the intent views the parsed URL.
            intent.action = Intent.ACTION_VIEW
            ContextCompat.startActivity(this, intent, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLicensesListNavBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupActionBar()
        initLicenseList()
    }
}
