package recorder.Util.helpers;

import android.content.SharedPreferences;
import android.util.Log;

import com.calldorado.startratingutil.StartRatingDialog;

// Logs rating dialog events and flags the dialog once a rating option is submitted
class RatingStarListener implements StartRatingDialog.StartRatingListener {
    /**
     * Must be set before b() or h() runs; both dereference it and would throw
     * NullPointerException.
     */
    SharedPreferences.Editor editor;

    @Override
    public void a() {
        Log.d(RatingStarUtil.getTag(), "onSecondOptionPressed: ");
    }

    @Override
    public void b() {
        Log.d(RatingStarUtil.getTag(), "onFirstOptionSubmit: ");
        // Only staged on the editor; nothing here calls apply() or commit(), so the caller must
        // persist it.
        editor.putBoolean("shouldShowDialog", true);
    }

    @Override
    public void c() {
        Log.d(RatingStarUtil.getTag(), "onSecondOptionCancel: ");
    }

    @Override
    public void d() {
        Log.d(RatingStarUtil.getTag(), "onThirdOptionPressed: ");
    }

    @Override
    public void e(float rating) {
        Log.d(RatingStarUtil.getTag(), "onRatingSelected: ");
    }

    @Override
    public void f(int index) {
        Log.d(RatingStarUtil.getTag(), "onRadioButtonPressed: ");
    }

    @Override
    public void g() {
        Log.d(RatingStarUtil.getTag(), "onFirstOptionPressed: ");
    }

    @Override
    public void h() {
        Log.d(RatingStarUtil.getTag(), "onSecondOptionSubmit: ");
        // Same flag as b(); either submit sets it.
        editor.putBoolean("shouldShowDialog", true);
    }

    @Override
    public void i() {
        Log.d(RatingStarUtil.getTag(), "onFirstOptionCancel: ");
    }
}
