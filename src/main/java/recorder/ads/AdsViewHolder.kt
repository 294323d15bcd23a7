/*
 * Binds one ad slot in a recycled list. A bind at a position reuses the view stored in loadedAds
 * for it, or else starts an AdLoadingWaterfall with a listener. That listener stores the result
 * and shows it, or hides the slot on failure. boundPosition holds the latest bound position, so a
 * late callback for a position this holder has left is stored but not shown.
 */
package recorder.ads

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import callidentifier.record.voice.R

import com.facebook.shimmer.ShimmerFrameLayout

import recorder.shared.RecordingViewHolder

class AdsViewHolder(itemView: View) : RecordingViewHolder(itemView) {

    private val adContainer: LinearLayout
    private val loadingPlaceHolder: ShimmerFrameLayout
    private val divider: View
    /**
     * Minus one until the first bind; callbacks compare their captured position against this
     * value.
     */
    private var boundPosition = -1

    init {
        adContainer = itemView.findViewById(R.id.mopubAd_frame_container)
        loadingPlaceHolder = itemView.findViewById(R.id.ad_placeholder_shimmer)
        divider = itemView.findViewById(R.id.mopubAd_divider)
    }

    /**
     * A null view returns with nothing changed, so the shimmer placeholder stays visible.
     * Otherwise the ad view replaces any earlier child, with a fixed height of 90.px.
     */
    private fun populateAdView(nativeAd: View?) {
        if (nativeAd == null) {
            return
        }
        val sponsoredTv: TextView? = nativeAd.findViewById(R.id.mediationAds_tv_sponsored)
        val sponsoredText: CharSequence? = sponsoredTv?.text
        // A missing sponsored TextView also leaves the text null, and the safe calls then do
        // nothing.
        if (sponsoredText.isNullOrEmpty()) {
            sponsoredTv?.visibility = View.VISIBLE
            sponsoredTv?.text = itemView.context?.getString(R.string.mopub_label_sponsored)
        }
        adContainer.removeAllViews()
        (nativeAd.parent as? ViewGroup)?.removeView(nativeAd)
        adContainer.visibility = View.VISIBLE
        loadingPlaceHolder.visibility = View.GONE
        adContainer.addView(nativeAd, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 90.px))
    }

    override fun onBindView(position: Int) {
        boundPosition = position
        // Cache hit: no new load is started for a position that already has an ad view.
        if (loadedAds.containsKey(position)) {
            populateAdView(loadedAds[position])
            return
        }
        val adLoaderListener = object : AdLoader.AdLoaderListener {
            override fun onAdSuccess(nativeAd: View) {
                // The ad is stored even when this holder now shows another position, so a later
                // bind of that position reuses it.
                loadedAds[position] = nativeAd
                if (boundPosition == position) {
                    populateAdView(nativeAd)
                }
            }

            override fun onAdFailed() {
                // Failures for a position this holder no longer shows must not hide the slot it
                // now shows.
                if (boundPosition != position) {
                    return
                }
                adContainer.removeAllViews()
                loadingPlaceHolder.stopShimmer()
                loadingPlaceHolder.visibility = View.GONE
                adContainer.visibility = View.GONE
                divider.visibility = View.GONE
            }
        }
        val adLoadingWaterfall = AdLoadingWaterfall(adContainer, adLoaderListener)
        adLoadingWaterfall.getAd()
    }
}
