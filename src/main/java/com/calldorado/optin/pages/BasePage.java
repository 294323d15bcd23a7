/*
 * Base fragment for the opt-in flow's pages. It inflates a data-binding layout once and keeps that
 * binding across view recreation, passes it to the subclass through setBinding, and then in
 * onViewCreated runs the subclass's initViews. After that it styles the shared progress bar, image
 * scale type and call-to-action button. Only the two binding types used here are handled for those
 * shared views. The hosting OptinActivity must be supplied through setActivity, and setProgress
 * should be called before the view is created, because both are read during view setup.
 */
package com.calldorado.optin.pages;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.calldorado.optin.OptinActivity;
import com.calldorado.optin.OptinConfig;
import com.calldorado.optin.OptinLauncher;
import com.calldorado.optin.OptinListener;
import com.calldorado.optin.OptinStats;
import com.calldorado.optin.OptinUtils;
import com.calldorado.optin.R;
import com.calldorado.optin.databinding.CpraLimitDataBinding;
import com.calldorado.optin.databinding.OptinPermissionsBinding;
import com.calldorado.optin.progressbar.StateProgressBar;

public abstract class BasePage extends Fragment {

    private static final String TAG = "b";
    /**
     * Sentinel meaning no layout; a getLayoutId returning it makes onCreateView skip inflation and
     * return a null view.
     */
    protected final int unsetValue = -1;
    private OptinActivity activity;
    /**
     * Held as Object so either binding type fits, and it outlives the fragment's view, so a
     * recreated view reuses the same inflated hierarchy instead of inflating again.
     */
    private Object binding;

    private int currentState = 0;
    private int totalStates = 0;
    /**
     * shown turns true the first time the page becomes visible, through either
     * onHiddenChanged(false) or setMenuVisibility(true), and nothing here resets it.
     */
    protected boolean completed = false, initialized = false, shown = false, menuVisible = false, layoutDirty = false;

    public BasePage() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "layoutCreated() for " + getPageName());
        // Reuse the existing binding when the view is recreated
        if (binding != null) {
            // Any binding that is not the limit-data type is taken to be the permissions type, so
            // the cached binding must be one of these two.
            if (binding instanceof CpraLimitDataBinding) {
                return ((CpraLimitDataBinding) binding).getRoot();
            } else {
                return ((OptinPermissionsBinding) binding).getRoot();
            }
        } else {
            int layoutId = getLayoutId();

            View root = null;
            if (layoutId != -1) {
                // Inflated without attaching to the container, because the fragment manager
                // attaches the returned root itself.
                ViewDataBinding viewDataBinding = DataBindingUtil.inflate(inflater, layoutId, container, false);
                binding = viewDataBinding;
                // If inflation gives no binding, or one of neither known type, root stays null and
                // the page has no view.
                if (binding != null) {
                    if (binding instanceof CpraLimitDataBinding) {
                        root = ((CpraLimitDataBinding) binding).getRoot();
                    } else if (binding instanceof OptinPermissionsBinding) {
                        root = ((OptinPermissionsBinding) binding).getRoot();
                    }
                }
                // Called even when inflation produced no binding, so subclasses may receive null;
                // their instanceof guards then leave their own binding unset.
                setBinding(binding);
            }
            layoutDirty = false;
            return root;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        Log.d(TAG, "onHiddenChanged: hidden=" + hidden + " for " + getPageName());

        if (!hidden) {
            shown = true;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initViews runs first so subclasses wire their views from the binding set in
        // onCreateView, and the shared styling that follows is applied on top of that setup.
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setupProgressBar();
        applyScaleType();
        setButtonBackground();
    }

    protected void trackEvent(String event, int value) {
        if (OptinLauncher.listener != null) {
            // value is used as a PermissionStatus ordinal, so 0 selects the first constant and a
            // negative or too-large value throws ArrayIndexOutOfBoundsException; nothing happens
            // when no listener is registered.
            OptinListener.PermissionStatus s = OptinListener.PermissionStatus.values()[value];
            OptinLauncher.listener.onPermissionResult(event, s);
        }
    }

    public void sendAnalyticsEvent(String event) {
        // Unlike logOptinEvent, this also requires canShowPage, so the first-time statistic is
        // sent only while the opt-in should still be shown.
        if (getOptinActivity() != null && getOptinActivity().isFromNotification() && canShowPage()) {
            getOptinActivity().sendFirstStat(event);
        }
    }

    public void logOptinEvent(String event) {
        if (getOptinActivity() != null && getOptinActivity().isFromNotification()) {
            OptinStats.sendOptinStat(getOptinActivity(), event);
        }
    }

    protected abstract void setBinding(Object binding);

    protected abstract void initViews(View view);

    protected String getText() {
        return OptinUtils.getAppNameText(activity);
    }

    protected abstract int getLayoutId();

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        Log.d(TAG, "setMenuVisibility: visible=" + menuVisible + " for " + getPageName());
        this.menuVisible = menuVisible;

        if (menuVisible) {
            this.shown = true;
        }
    }

    public void setActivity(OptinActivity activity) {
        this.activity = activity;
    }

    protected boolean canShowPage() {
        return OptinUtils.shouldShowOptin(activity);
    }

    protected void setButtonBackground() {
        // Any failure, such as a null binding reaching the ctaButton field, is logged and the
        // button keeps the background from its layout.
        try {
            View mainButton = null;
            if (binding instanceof CpraLimitDataBinding) {
                mainButton = ((CpraLimitDataBinding) binding).ctaButton;
            } else {
                mainButton = ((OptinPermissionsBinding) binding).ctaButton;
            }
            if (mainButton != null && getOptinActivity() != null) {
                mainButton.setBackground(getOptinActivity().getResources().getDrawable(R.drawable.optin_button_background));
            }
        } catch (Exception e) {
            Log.e(TAG, "couldnt set button in BasePage");
            e.printStackTrace();
        }
    }

    public abstract boolean onBackPressed();

    public abstract String getPageName();

    public abstract boolean shouldShowPage(OptinActivity optinActivity);

    public void setProgress(int currentState, int totalStates) {
        this.currentState = currentState;
        this.totalStates = totalStates;
    }


    protected void applyScaleType() {
        // Pages whose binding is of neither type keep the scale type from their layout.
        if (binding instanceof OptinPermissionsBinding) {
            ((OptinPermissionsBinding) binding).iconImage.setScaleType(getConfig().getOptinImageScaleType());
        } else if (binding instanceof CpraLimitDataBinding) {
            ((CpraLimitDataBinding) binding).iconImage.setScaleType(getConfig().getOptinImageScaleType());
        }
    }

    protected OptinActivity getOptinActivity() {
        return activity;
    }

    protected OptinConfig getConfig() {
        return OptinConfig.getInstance(getOptinActivity());
    }

    public int getTotalStates() {
        return totalStates;
    }

    public boolean isCompleted() {
        return completed;
    }

    protected void setupProgressBar() {
        Log.d(TAG, "setupProgressBar: " + currentState + " out of " + totalStates + ", binding = " + binding);
        StateProgressBar mStateProgressBar = null;
        // Without a known binding there is no progress bar to style, so setup stops here.
        if (binding != null && binding instanceof OptinPermissionsBinding) {
            mStateProgressBar = ((OptinPermissionsBinding) binding).progressBar;
        } else if (binding != null && binding instanceof CpraLimitDataBinding) {
            mStateProgressBar = ((CpraLimitDataBinding) binding).progressBar;
        } else {
            return;
        }

        OptinConfig config = OptinConfig.getInstance(getContext());

        // Color.parseColor throws IllegalArgumentException for a colour string it can't parse, and
        // nothing here catches it.
        mStateProgressBar.setStateNumberForegroundColor(Color.parseColor(config.getProgressBarTextColor()));
        mStateProgressBar.setForegroundColor(Color.parseColor(config.getProgressBarForegroundColor()));
        mStateProgressBar.setBackgroundColor(Color.parseColor(config.getProgressBarBackgroundColor()));
        // The max state is the constant at index totalStates - 1, so 3 pages select the third
        // StateNumber constant; 0 pages uses index 0 instead of -1.
        if (totalStates == 0) {
            mStateProgressBar.setMaxStateNumber(StateProgressBar.StateNumber.values()[totalStates]);
        } else {
            mStateProgressBar.setMaxStateNumber(StateProgressBar.StateNumber.values()[(totalStates - 1)]);
        }
        // A NotificationPage shown first has step index -1; it counts as the first state.
        mStateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.values()[Math.max(currentState, 0)]);
        mStateProgressBar.setAnimationEnabled(true);
        // Duration in milliseconds.
        mStateProgressBar.setAnimationDuration(500);
        // A single step needs no progress indicator
        if (mStateProgressBar.getMaxStateNumber() < 2) {
            mStateProgressBar.setVisibility(View.GONE);
        }

    }
}
