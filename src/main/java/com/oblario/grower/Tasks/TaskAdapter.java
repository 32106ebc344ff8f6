/*
 * Binds TaskModel rows to task_item views, and a row tap starts an activity for the task's link.
 * The click listener is attached once per view holder and reads the holder's adapter position at
 * tap time, so a recycled holder opens the link of the task it now shows. The caller's context
 * starts that activity.
 */
package com.oblario.grower.Tasks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oblario.grower.R;

import java.util.List;

/**
 * Shows each task's title, description and coins; a tap opens the task's link.
 */
public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskViewHolder> {

    /**
     * Supplied by the caller and used only to start the link's activity.
     */
    private Context context;
    private List<TaskModel> taskModelList;

    public TaskAdapter(Context context, List<TaskModel> taskModelList) {
        this.context = context;
        this.taskModelList = taskModelList;
    }

    @NonNull
    @Override
    public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_item, parent, false);
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TaskViewHolder holder, int position) {
        TaskModel task = taskModelList.get(position);
        holder.taskTitle.setText(task.getTaskTitle());
        holder.taskDesc.setText(task.getTaskDesc());
        holder.taskCoins.setText(task.getTaskCoins());
    }

    @Override
    public int getItemCount() {
        return taskModelList.size();
    }

    public class TaskViewHolder extends RecyclerView.ViewHolder {

        public TextView taskTitle, taskDesc, taskCoins;

        public TaskViewHolder(@NonNull View itemView) {
            super(itemView);

            taskTitle = itemView.findViewById(R.id.taskTitle);
            taskDesc = itemView.findViewById(R.id.taskDesc);
            taskCoins = itemView.findViewById(R.id.taskCoins);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_VIEW hands the parsed link to whatever app handles that URI; if none
                    // does, startActivity throws ActivityNotFoundException.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(taskModelList.get(getAdapterPosition()).getTaskLink()));
                    context.startActivity(intent);
                }
            });
        }
    }
}
