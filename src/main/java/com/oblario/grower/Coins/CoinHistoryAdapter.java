/*
 * Binds CoinHistoryModel rows to coin_history_item views for the history RecyclerView. It reads
 * the list it was given by reference, so the owner's changes appear once the owner calls
 * notifyDataSetChanged. Each view holder finds its five TextViews once when a row is inflated, and
 * binding only sets their text.
 */
package com.oblario.grower.Coins;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oblario.grower.R;

import java.util.List;

/**
 * Shows each COIN_HISTORY entry: coins, title, type, time and the balance before it.
 */
public class CoinHistoryAdapter extends RecyclerView.Adapter<CoinHistoryAdapter.HistoryViewHolder> {

    /**
     * The same list instance the activity fills, not a copy, so its current size drives
     * getItemCount.
     */
    private List<CoinHistoryModel> coinHistoryModelList;

    public CoinHistoryAdapter(List<CoinHistoryModel> coinHistoryModelList) {
        this.coinHistoryModelList = coinHistoryModelList;
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // lets the item root's layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coin_history_item, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
        CoinHistoryModel history = coinHistoryModelList.get(position);
        // Every field is a String, so setText shows the text itself rather than looking up a
        // resource id.
        holder.historyCoins.setText(history.getCoins());
        holder.historyTitle.setText(history.getTitle());
        holder.historyType.setText(history.getType());
        holder.historyTime.setText(history.getTime());
        holder.historyPreviousCoins.setText(history.getPreviousCoins());
    }

    @Override
    public int getItemCount() {
        return coinHistoryModelList.size();
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {

        public TextView historyCoins, historyTitle, historyType, historyTime, historyPreviousCoins;

        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);

            historyCoins = itemView.findViewById(R.id.historyCoins);
            historyTitle = itemView.findViewById(R.id.historyTitle);
            historyType = itemView.findViewById(R.id.historyType);
            historyTime = itemView.findViewById(R.id.historyTime);
            historyPreviousCoins = itemView.findViewById(R.id.historyPreviousCoins);
        }
    }
}
