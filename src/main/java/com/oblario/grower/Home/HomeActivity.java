/*
 * Builds the home screen from three sources: a fixed list of earning games shown through
 * HomeGameAdapter, a task list read from the TASK database node, and the user's coin balance read
 * from COIN/<uid>. onCreate wires the views and attaches the adapters to empty lists, and onStart
 * fills them. onStart runs each time the screen becomes visible, so the balance and tasks are read
 * again after returning from any other screen. The menu and notification buttons open other
 * screens with a slide-up transition.
 */
package com.oblario.grower.Home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblario.grower.Notifications.NotificationsActivity;
import com.oblario.grower.Profile.ProfileActivity;
import com.oblario.grower.R;
import com.oblario.grower.Tasks.TaskAdapter;
import com.oblario.grower.Tasks.TaskModel;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AppCompatActivity {

    private RecyclerView mainRecyclerView;
    private TextView avlCoinTv;
    /**
     * The adapter keeps this same list instance, so cards added here appear once
     * notifyDataSetChanged is called.
     */
    private List<HomeGameModel> homeGameModelList;
    private HomeGameAdapter gameAdapter;

    /**
     * Shared with the task adapter and refilled from the TASK node on every onStart.
     */
    private List<TaskModel> taskModelList ;

    private TaskAdapter adapter;

    private LinearLayoutManager layoutManager;
    private RelativeLayout menuBtn,notificationBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Hides the status bar so the home screen draws full-screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mainRecyclerView = findViewById(R.id.mainRecyclerView);
        avlCoinTv = findViewById(R.id.avlCoinTv);
        menuBtn = findViewById(R.id.menuButton);
        notificationBtn = findViewById(R.id.notificationButton);

        menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent menuIntent = new Intent(HomeActivity.this, ProfileActivity.class);
                startActivity(menuIntent);
                // Slides the opened screen in from the bottom while this one stays put; it must
                // follow startActivity to apply to that transition.
                overridePendingTransition(R.anim.slide_from_buttom, R.anim.stay_page);

            }
        });

        notificationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent menuIntent = new Intent(HomeActivity.this,NotificationsActivity.class);
                startActivity(menuIntent);
                overridePendingTransition(R.anim.slide_from_buttom, R.anim.stay_page);
            }
        });

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // Reversed so the last task in the list is drawn at the top; stacking from the end keeps a
        // short list against the top edge.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);

        taskModelList = new ArrayList<>();
        adapter = new TaskAdapter(this,taskModelList);
        RecyclerView taskRecyclerView = findViewById(R.id.taskRecyclerView);
        taskRecyclerView.setLayoutManager(layoutManager);
        taskRecyclerView.setAdapter(adapter);


        // A grid with one column, so each game card fills a whole row.
        mainRecyclerView.setLayoutManager(new GridLayoutManager(this,1));

        homeGameModelList = new ArrayList<>();
        gameAdapter = new HomeGameAdapter(homeGameModelList,this);
        mainRecyclerView.setAdapter(gameAdapter);

        // The first argument is the game id that the adapter's click handler switches on; ids 5
        // and 6 are not used, and screen order follows insertion order, not the id.
        homeGameModelList.add(new HomeGameModel(12,"MATH GAME" ," UP TO 20 ", R.drawable.simple_math));
        homeGameModelList.add(new HomeGameModel(1,"SPIN WHEEL" ," UP TO 20 ", R.drawable.lucky_wheel_icon));
        homeGameModelList.add(new HomeGameModel(2,"WATCH VIDEO" , " 10 ", R.drawable.video_icon));
        homeGameModelList.add(new HomeGameModel(3,"SLOT GAME" , " UP TO 20 ", R.drawable.jackpot_icon));
        homeGameModelList.add(new HomeGameModel(4,"DICE GAME" , " UP TO 10 ", R.drawable.dice_icon));
        homeGameModelList.add(new HomeGameModel(7,"CHECK IN" , " UP TO 50 ", R.drawable.checkin_icon));
        homeGameModelList.add(new HomeGameModel(8,"SCRATCH CARD" , " UP TO 20 ", R.drawable.scratch_icon));
        homeGameModelList.add(new HomeGameModel(9,"CAPTCHA" , " UP TO 10 ", R.drawable.task_icon));
        homeGameModelList.add(new HomeGameModel(10,"FLIP CARD" , " UP TO 10 ", R.drawable.magic_card));
        homeGameModelList.add(new HomeGameModel(11,"GIFT BOX" , " UP TO 10 ", R.drawable.gift_box));
        homeGameModelList.add(new HomeGameModel(13,"RATE US " , " Write 5 star ", R.drawable.star));

        gameAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Needs a signed-in user, because getCurrentUser() returns null otherwise and getUid()
        // would then throw.
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("COIN").child(FirebaseAuth.getInstance().getCurrentUser().getUid());
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()){

                    // avlCoins is kept as a string (the adapter writes it with String.valueOf), so
                    // it is parsed to an int before display; a non-numeric value would throw
                    // NumberFormatException.
                    int availableCoins = Integer.valueOf(dataSnapshot.child("avlCoins").getValue().toString());
                    String coin = String.valueOf(availableCoins);

                    avlCoinTv.setText(coin);

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("TASK");
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()){
                    // Cleared first so that repeated onStart calls replace the tasks instead of
                    // appending a second copy.
                    taskModelList.clear();
                    for (DataSnapshot snapshot:dataSnapshot.getChildren()){
                        // Every TASK child must hold all six fields, each read back as a string
                        // whatever its stored type.
                        String taskLink = snapshot.child("taskLink").getValue().toString();
                        String taskTitle = snapshot.child("taskTitle").getValue().toString();
                        String taskDesc = snapshot.child("taskDesc").getValue().toString();
                        String taskCoins = snapshot.child("taskCoins").getValue().toString();
                        String taskId = snapshot.child("taskId").getValue().toString();
                        String taskType = snapshot.child("taskType").getValue().toString();

                        taskModelList.add(new TaskModel(taskLink,taskTitle,taskDesc,taskCoins,taskId,taskType));
                        // Runs once per child, so the list is redrawn after each task is added.
                        adapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
}
