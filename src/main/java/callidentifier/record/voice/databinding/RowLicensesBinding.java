package callidentifier.record.voice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract data-binding base for a license row. View lookup and rebinding happen in a subclass
 * such as RowLicensesBindingImpl.
 */
public abstract class RowLicensesBinding extends ViewDataBinding {
    @NonNull
    public final TextView licenseGroup;

    @NonNull
    public final TextView licenseGroupTitle;

    @NonNull
    public final TextView licenseLicense;

    @NonNull
    public final TextView licenseLicenseTitle;

    @NonNull
    public final TextView licenseName;

    @NonNull
    public final TextView licenseNameTitle;

    @NonNull
    public final LinearLayout licenseRoot;

    @NonNull
    public final TextView licenseUrl;

    @NonNull
    public final TextView licenseUrlTitle;

    /**
     * _localFieldCount is how many observable fields the binding tracks; RowLicensesBindingImpl
     * passes 0.
     */
    protected RowLicensesBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView licenseGroup, TextView licenseGroupTitle, TextView licenseLicense,
            TextView licenseLicenseTitle, TextView licenseName, TextView licenseNameTitle,
            LinearLayout licenseRoot, TextView licenseUrl, TextView licenseUrlTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.licenseGroup = licenseGroup;
        this.licenseGroupTitle = licenseGroupTitle;
        this.licenseLicense = licenseLicense;
        this.licenseLicenseTitle = licenseLicenseTitle;
        this.licenseName = licenseName;
        this.licenseNameTitle = licenseNameTitle;
        this.licenseRoot = licenseRoot;
        this.licenseUrl = licenseUrl;
        this.licenseUrlTitle = licenseUrlTitle;
    }

    /**
     * These overloads fall back to DataBindingUtil's default component. The deprecated overloads
     * take the component explicitly.
     */
    @NonNull
    public static RowLicensesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RowLicensesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static RowLicensesBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RowLicensesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent,
            @Nullable Object component) {
        return ViewDataBinding.<RowLicensesBinding>inflateInternal(inflater, 2131558752, parent, attachToParent, component);
    }

    @Deprecated
    @NonNull
    public static RowLicensesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With no parent, the root gets no layout params from one and is never attached.
        return ViewDataBinding.<RowLicensesBinding>inflateInternal(inflater, 2131558752, null, false, component);
    }

    @Deprecated
    public static RowLicensesBinding bind(@NonNull View view, @Nullable Object component) {
        return (RowLicensesBinding)bind(component, view, 2131558752);
    }
}
