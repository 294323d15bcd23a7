/*
 * RecyclerView adapter that turns parsed LicenseLibrary entries into LicenseLabel rows. Each row
 * shows a name, group, license and URL. setLicenses replaces the whole list. onBindViewHolder
 * binds one row and makes it clickable only when its URL is non-blank. A click is passed to the
 * single listener set through setOnUrlClickListener. A null or blank field is hidden together with
 * its title.
 */
package recorder.views.license

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import callidentifier.record.voice.R
import callidentifier.record.voice.databinding.RowLicensesBinding

import java.util.Locale

class LicensesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var labels = listOf<LicenseLabel?>()
    private var clickListener : ((String) -> Unit)? = null

    /**
     * Each entry becomes a label, and a null entry becomes a label with all four fields null,
     * whose row then shows nothing. No change notification is sent, so LicenseActivity calls this
     * before the list first lays out.
     */
    fun setLicenses(licenses: List<LicenseLibrary?>): Boolean {
        labels = licenses.map { item ->
            LicenseLabel(
                labelName = item?.artifactId?.name,
                labelGroup = item?.artifactId?.group,
                labelLicense = item?.license,
                labelUrl = item?.url
            )
        }

        return true
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        LicensesViewHolder(
            RowLicensesBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun getItemCount(): Int = labels.size

    fun setOnUrlClickListener(listener: (String) -> Unit) { clickListener = listener }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = labels[position]

        // A null label leaves the recycled row as it was last bound.
        item?.let { label ->
            (holder as LicensesViewHolder).bind(item)

            // Rows are recycled, so click state is cleared on every bind. Without this, a row
            // without a URL could keep an earlier row's listener.
            holder.itemView.setOnClickListener(null)
            holder.itemView.isClickable = false
            // For example, a labelUrl of "  " is blank, so that row stays not clickable.
            label.labelUrl?.takeIf { it.isNotBlank() }?.let {
                holder.itemView.isClickable = true
                holder.itemView.setOnClickListener { notifyUrlClicked(label) }
            }
        }

    }

    private fun notifyUrlClicked(label: LicenseLabel) {
        // The URL is read again at click time, and nothing happens while no listener is set.
        label.labelUrl?.let {
            clickListener?.invoke(it)
        }
    }

    class LicensesViewHolder(private val binding: RowLicensesBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: LicenseLabel?) {
            with(binding) {
                val context = binding.root.context
                // Titles come from string resources and are set again on every bind.
                licenseNameTitle.text = context.getString(R.string.letter_name)
                // Uppercases only the first character, using the default locale; for example
                // "gson" becomes "Gson". A null name stays null.
                licenseName.text = item?.labelName?.replaceFirstChar { it ->
                    if (it.isLowerCase()) it.titlecase(
                        Locale.getDefault()
                    ) else it.toString()
                }
                licenseGroupTitle.text = context.getString(R.string.group)
                licenseGroup.text = item?.labelGroup
                licenseLicenseTitle.text = context.getString(R.string.license)
                licenseLicense.text = item?.labelLicense
                licenseUrlTitle.text = context.getString(R.string.url)
                licenseUrl.text = item?.labelUrl


                // Each title uses the same test as its value, so a labelGroup of "" hides both the
                // group title and the group text.
                licenseNameTitle.visibility = if (item?.labelName.isNullOrBlank()) View.GONE else View.VISIBLE
                licenseGroupTitle.visibility = if (item?.labelGroup.isNullOrBlank()) View.GONE else View.VISIBLE
                licenseLicenseTitle.visibility = if (item?.labelLicense.isNullOrBlank()) View.GONE else View.VISIBLE
                licenseUrlTitle.visibility = if (item?.labelUrl.isNullOrBlank()) View.GONE else View.VISIBLE

                licenseName.visibility = if (item?.labelName.isNullOrBlank()) View.GONE else View.VISIBLE
                licenseGroup.visibility = if (item?.labelGroup.isNullOrBlank()) View.GONE else View.VISIBLE
                licenseLicense.visibility = if (item?.labelLicense.isNullOrBlank()) View.GONE else View.VISIBLE
                licenseUrl.visibility = if (item?.labelUrl.isNullOrBlank()) View.GONE else View.VISIBLE
            }
        }
    }
}
