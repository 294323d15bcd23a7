package callidentifier.record.voice.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Carries only the ViewBinding type; no views are bound through it.
 */
public abstract class RateUsCustomDialogBinding implements ViewBinding {
}
