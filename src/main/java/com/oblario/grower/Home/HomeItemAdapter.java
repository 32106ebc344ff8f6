/*
 * Feeds a RecyclerView from a list of HomeItemModel entries, one home_item row per entry showing
 * its title and image. onCreateViewHolder inflates a row and builds a HomeViewHolder that looks up
 * its views and installs a click listener once. onBindViewHolder then fills that holder for
 * whichever position it is reused at. The list is held by reference, so changing it outside the
 * adapter needs a RecyclerView notify call for the rows to match.
 */
package com.oblario.grower.Home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oblario.grower.Coins.CoinHistoryActivity;
import com.oblario.grower.Profile.ProfileActivity;
import com.oblario.grower.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeItemAdapter extends RecyclerView.Adapter<HomeItemAdapter.HomeViewHolder> {

    private List<HomeItemModel> homeItemModelList;
    private Context context;

    /**
     * The context is kept so row clicks can start activities.
     */
    public HomeItemAdapter(List<HomeItemModel> homeItemModelList, Context context) {
        this.homeItemModelList = homeItemModelList;
        this.context = context;
    }

    @NonNull
    @Override
    public HomeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item, parent, false);
        return new HomeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeViewHolder holder, int position) {

        holder.homeTitle.setText(homeItemModelList.get(position).getItemTitle());
        // The int from getItemImage goes to Picasso's load(int) overload, which treats it as a
        // drawable resource id.
        Picasso.get().load(homeItemModelList.get(position).getItemImage()).into(holder.homeIcon);

    }

    @Override
    public int getItemCount() {
        // Row count is read from the live list on every call.
        return homeItemModelList.size();
    }

    public class HomeViewHolder extends RecyclerView.ViewHolder{

        public ImageView homeIcon;
        public TextView homeTitle;

        public HomeViewHolder(@NonNull View itemView) {
            super(itemView);

            homeIcon = itemView.findViewById(R.id.homeItemIcon);
            homeTitle = itemView.findViewById(R.id.homeItemTitle);

            // The listener is set once per holder, not per bind, so it looks up the item through
            // getAdapterPosition at click time; after recycling it acts on the row's current item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routing depends only on the item number: 1 opens ProfileActivity and 4 opens
                    // CoinHistoryActivity.
                    if (homeItemModelList.get(getAdapterPosition()).getItemNumber() == 1){
                        Intent intent = new Intent(context, ProfileActivity.class);
                        context.startActivity(intent);
                    }else if (homeItemModelList.get(getAdapterPosition()).getItemNumber() == 2){

                    }else if (homeItemModelList.get(getAdapterPosition()).getItemNumber() == 3){

                    }else if (homeItemModelList.get(getAdapterPosition()).getItemNumber() == 4){
                        Intent intent = new Intent(context, CoinHistoryActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }
}
