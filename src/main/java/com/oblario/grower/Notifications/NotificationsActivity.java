/*
 * Lists every child of the NOTIFICATION node, read once, as title and message rows. The node is
 * shared rather than kept under a user's uid, so this screen makes no FirebaseAuth call. The
 * activity fills the list it shares with NotificationAdapter and then notifies it.
 */
package com.oblario.grower.Notifications;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.oblario.grower.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationsActivity extends AppCompatActivity {

    private RecyclerView notificationsRecyclerView;
    private List<NotificationModel> notificationModelList;
    private NotificationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        notificationsRecyclerView = findViewById(R.id.notificationsRecyclerView);
        notificationModelList = new ArrayList<>();
        adapter = new NotificationAdapter(notificationModelList);
        notificationsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        notificationsRecyclerView.setAdapter(adapter);

        // Single-value read, so notifications added later show only after the screen is recreated.
        FirebaseDatabase.getInstance().getReference("NOTIFICATION").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                notificationModelList.clear();
                // Appended in the order the snapshot yields its children, with no reversal.
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    // Every child needs both title and message; a missing one gives null from
                    // getValue() and toString() throws.
                    notificationModelList.add(new NotificationModel(
                            snapshot.child("title").getValue().toString(),
                            snapshot.child("message").getValue().toString()));
                }
                adapter.notifyDataSetChanged();
            }

            // Read errors are ignored, leaving the list empty.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
}
