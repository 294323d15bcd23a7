/*
 * Binds the licences-list layout to typed fields. inflate builds the view tree from
 * R.layout.activity_licenses_list_nav and passes it to bind, which finds the toolbar, recycler
 * view and progress bar by id. bind either returns a binding with all three views set or throws,
 * so callers never get a partly filled binding. getRoot returns the view that the binding was made
 * from.
 */
package callidentifier.record.voice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import callidentifier.record.voice.R;

/**
 * Holds the views of activity_licenses_list_nav (the licences screen): toolbar, list and progress
 * bar, all non-null once bind has succeeded.
 */
public final class ActivityLicensesListNavBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ProgressBar progressBar;

    private ActivityLicensesListNavBinding(@NonNull View rootView, @NonNull Toolbar toolbar,
            @NonNull RecyclerView recyclerView, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLicensesListNavBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout params are not resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLicensesListNavBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated with attach set to false and added afterwards, so bind always gets
        // the layout's own root rather than the parent. attachToParent true with a null parent
        // fails at addView.
        View root = inflater.inflate(R.layout.activity_licenses_list_nav, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLicensesListNavBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block sends each failed lookup to one shared error path, with id left
        // holding the id that was not found.
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            return new ActivityLicensesListNavBinding(rootView, toolbar, recyclerView, progressBar);
        }
        // getResourceName turns the numeric id into its "package:type/entry" name for a readable
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
