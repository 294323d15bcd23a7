package recorder.shared;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import recorder.views.player.IPlayerCallBack;

/**
 * Base holder for rows of the recordings list. Subclasses override whichever onBindView overload
 * fits their row.
 */
public abstract class RecordingViewHolder extends RecyclerView.ViewHolder {

    /**
     * Starts empty for each holder instance.
     */
    protected HashMap<Integer, View> loadedAds = new HashMap<>();

    /**
     * Creates a ViewHolder wrapping the given item view.
     *
     * @param itemView the inflated item view
     */
    public RecordingViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * rebind the data
     *
     * @param position adapter position
     */
    public void onBindView(int position) {
    }

    /**
     * Does nothing by default. The flags tell a subclass whether the row is a date row, an ad row
     * or a file row.
     */
    public void onBindView(Boolean selectionMode, Boolean isDateRow, Boolean isAdRow, FileInfo fileInfo, IPlayerCallBack eventListener) {

    }

}
