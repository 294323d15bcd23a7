package androidx.databinding;

/**
 * The app's data-binding component, which the data-binding compiler generates per app (it is not in
 * databinding-runtime). The app declares no instance binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
