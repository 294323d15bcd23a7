package callidentifier.record.voice.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Declares no fields or methods here, so it exposes no views.
 */
public abstract class LayoutApplovinNativeAdBinding implements ViewBinding {
}
