/*
 * Shows the signed-in user's uid and a two-row menu built with the home screen's HomeItemModel and
 * HomeItemAdapter.
 */
package com.oblario.grower.Profile;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.oblario.grower.Home.HomeItemAdapter;
import com.oblario.grower.Home.HomeItemModel;
import com.oblario.grower.R;

import java.util.ArrayList;
import java.util.List;

public class ProfileActivity extends AppCompatActivity {

    private TextView profileUidTv;
    private RecyclerView profileRecyclerView;
    private List<HomeItemModel> homeItemModelList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        profileUidTv = findViewById(R.id.profileUidTv);
        profileRecyclerView = findViewById(R.id.profileRecyclerView);

        // Needs a signed-in user, since getCurrentUser() returns null otherwise.
        profileUidTv.setText(FirebaseAuth.getInstance().getCurrentUser().getUid());

        homeItemModelList = new ArrayList<>();
        // Rows appear in the order added; their arguments go to HomeItemModel as written.
        homeItemModelList.add(new HomeItemModel("PROFILE", R.drawable.star, 1));
        homeItemModelList.add(new HomeItemModel("COIN HISTORY", R.drawable.jackpot_icon, 4));

        profileRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the row list and this activity.
        profileRecyclerView.setAdapter(new HomeItemAdapter(homeItemModelList, this));
    }
}
