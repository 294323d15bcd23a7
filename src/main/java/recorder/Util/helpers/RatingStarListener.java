package recorder.Util.helpers;

import android.content.SharedPreferences;
import android.util.Log;

import com.calldorado.startratingutil.StartRatingDialog;

// Logs rating dialog events and flags the dialog once a rating option is submitted
class RatingStarListener implements StartRatingDialog.StartRatingListener {
    /**
     * Must be set before onRateClicked() or onFeedbackSent() runs; both dereference it and would
     * throw NullPointerException.
     */
    SharedPreferences.Editor editor;

    @Override
    public void onNegativeSelected() {
        Log.d(RatingStarUtil.getTag(), "onSecondOptionPressed: ");
    }

    @Override
    public void onRateClicked() {
        Log.d(RatingStarUtil.getTag(), "onFirstOptionSubmit: ");
        // Only staged on the editor; nothing here calls apply() or commit(), so the caller must
        // persist it.
        editor.putBoolean("shouldShowDialog", true);
    }

    @Override
    public void onFeedbackCancelled() {
        Log.d(RatingStarUtil.getTag(), "onSecondOptionCancel: ");
    }

    @Override
    public void onLaterSelected() {
        Log.d(RatingStarUtil.getTag(), "onThirdOptionPressed: ");
    }

    @Override
    public void onRatingSelected(float rating) {
        Log.d(RatingStarUtil.getTag(), "onRatingSelected: ");
    }

    @Override
    public void onFeedbackTypeSelected(int index) {
        Log.d(RatingStarUtil.getTag(), "onRadioButtonPressed: ");
    }

    @Override
    public void onRatingOptionSelected() {
        Log.d(RatingStarUtil.getTag(), "onFirstOptionPressed: ");
    }

    @Override
    public void onFeedbackSent() {
        Log.d(RatingStarUtil.getTag(), "onSecondOptionSubmit: ");
        // Same flag as onRateClicked(); either submit sets it.
        editor.putBoolean("shouldShowDialog", true);
    }

    @Override
    public void onRatingCancelled() {
        Log.d(RatingStarUtil.getTag(), "onFirstOptionCancel: ");
    }
}
