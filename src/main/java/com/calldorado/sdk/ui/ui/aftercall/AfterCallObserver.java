/*
 * Subscribes, in its constructor, to the activity view model's card events and turns each card
 * type into an AfterCallState. An error card also triggers a refresh when one is pending. The
 * subscription uses observeForever, which is not tied to a lifecycle, so dispose must be called to
 * remove it.
 */
package com.calldorado.sdk.ui.ui.aftercall;

import androidx.lifecycle.Observer;

import com.calldorado.sdk.ui.CallerIDActivity;

public final class AfterCallObserver {

    private AfterCallState state = AfterCallState.ON_CREATE;

    private final CallerIDActivity activity;

    private final AfterCallNavigator viewModel;

    public final AfterCallNavigator getViewModel() {
        return this.viewModel;
    }

    /**
     * Field initializers run before the constructor body, so this is non-null when the constructor
     * registers it.
     */
    private final Observer observer = new Observer() {
        // Loading maps to ON_CREATE, Empty to ON_DESTROY, Contact to ON_PAUSE and Error to
        // ON_RESUME; any other card type leaves the state unchanged.
        public final void handleCard(AftercallCardType card) {
            if (card instanceof AftercallCardType.LoadingCard) {
                setState(AfterCallState.ON_CREATE);
            } else if (card instanceof AftercallCardType.EmptyCard) {
                setState(AfterCallState.ON_DESTROY);
            } else if (card instanceof AftercallCardType.ContactCard) {
                setState(AfterCallState.ON_PAUSE);
            } else if (card instanceof AftercallCardType.ErrorCard) {
                setState(AfterCallState.ON_RESUME);
                // Refreshes only when a refresh is pending, not on every error card.
                if (getViewModel().isRefreshPending()) {
                    getViewModel().refresh();
                }
            }

        }

        @Override
        public void onChanged(Object t) {
            // A null event matches no branch and is ignored; a value of another type throws
            // ClassCastException.
            handleCard((AftercallCardType) t);
        }
    };

    /**
     * Without this call, the forever-observer keeps this object reachable from the view model's
     * LiveData.
     */
    public final void dispose() {
        this.activity.getViewModel().getCardEvents().removeObserver(this.observer);
    }

    public final void setState(AfterCallState state) {
        this.state = state;
    }
    public AfterCallObserver(CallerIDActivity activity) {
        this.activity = activity;

        this.viewModel = activity.getViewModel();
        Observer observer = this.observer;
        activity.getViewModel().getCardEvents().observeForever(observer);
    }
}
