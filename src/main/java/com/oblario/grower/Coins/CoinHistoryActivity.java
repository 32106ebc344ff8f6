/*
 * Lists the signed-in user's reward history, read once from COIN_HISTORY under their uid, newest
 * first. The activity owns the list and hands that same instance to CoinHistoryAdapter, so
 * refilling it in the database callback and calling notifyDataSetChanged is enough to redraw.
 * Entries include those GameReward pushes when coins are collected.
 */
package com.oblario.grower.Coins;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.oblario.grower.R;

import java.util.ArrayList;
import java.util.List;

public class CoinHistoryActivity extends AppCompatActivity {

    private RecyclerView coinHistoryRecyclerView;
    private List<CoinHistoryModel> coinHistoryModelList;
    private CoinHistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_history);

        coinHistoryRecyclerView = findViewById(R.id.coinHistoryRecyclerView);
        coinHistoryModelList = new ArrayList<>();
        adapter = new CoinHistoryAdapter(coinHistoryModelList);
        coinHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        coinHistoryRecyclerView.setAdapter(adapter);

        // Needs a signed-in user, since getCurrentUser() is null otherwise; a single-value read,
        // so later changes show only when the screen is reopened.
        FirebaseDatabase.getInstance().getReference("COIN_HISTORY").child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                coinHistoryModelList.clear();
                // Push keys sort oldest first; the newest goes on top.
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    // Every child must hold all five fields: an absent one makes getValue() null
                    // and toString() throws. Values are kept as strings whatever their stored
                    // type, e.g. a stored 10 becomes "10".
                    coinHistoryModelList.add(0, new CoinHistoryModel(
                            snapshot.child("coins").getValue().toString(),
                            snapshot.child("time").getValue().toString(),
                            snapshot.child("title").getValue().toString(),
                            snapshot.child("type").getValue().toString(),
                            snapshot.child("previousCoins").getValue().toString()));
                }
                // The whole list was rebuilt, so the adapter is told everything changed rather
                // than given item ranges.
                adapter.notifyDataSetChanged();
            }

            // A failed or denied read is ignored and the list stays empty.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
}
