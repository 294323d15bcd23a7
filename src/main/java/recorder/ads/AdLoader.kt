/*
 * Base for native ad loaders that report a built ad view, or a failure, through a listener.
 */
package recorder.ads

import android.view.View

abstract class AdLoader{

    interface AdLoaderListener{
        fun onAdSuccess(adView: View)
        fun onAdFailed()
    }

    abstract fun loadAd(loaderListener: AdLoaderListener?)
}
