/*
 * Base RecyclerView holder with two empty onBindView overloads that subclasses override, binding
 * either by position or by a file entry with animation flags and a player callback.
 */
package recorder.shared;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import recorder.views.player.IPlayerCallBack;

public abstract class GenericViewHolder extends RecyclerView.ViewHolder {

        /**
         * Each holder starts with its own empty map from integer keys to views.
         */
        protected HashMap<Integer, View> loadedAds = new HashMap<Integer, View>();


        public GenericViewHolder(View itemView) {
            super(itemView);
        }

        public void onBindView(int pos) {}

        public void onBindView(Boolean animate, Boolean lastViewed, Boolean animateVisibility, FileInfo data, IPlayerCallBack listener) {}


    }
