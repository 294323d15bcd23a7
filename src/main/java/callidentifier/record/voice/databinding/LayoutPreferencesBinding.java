package callidentifier.record.voice.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Has no members of its own and holds no child view references.
 */
public abstract class LayoutPreferencesBinding implements ViewBinding {
}
