package callidentifier.record.voice.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Carries only the ViewBinding type; no views are bound through it.
 */
public final class RateUsCustomDialogBinding implements ViewBinding {
}
