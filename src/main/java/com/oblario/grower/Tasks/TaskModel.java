/*
 * Holds one task's six text fields, set once by the constructor with no setters; getters exist for
 * the link, title, description and coins only, while the id and type are stored with no getter.
 */
package com.oblario.grower.Tasks;

/**
 * One TASK entry: a link to visit, with its title, description and coins.
 */
public class TaskModel {
    private String taskLink;
    private String taskTitle;
    private String taskDesc;
    /**
     * Coins are kept as text, exactly as passed in, with no parsing or range check.
     */
    private String taskCoins;
    private String taskId;
    private String taskType;

    public TaskModel(String taskLink, String taskTitle, String taskDesc, String taskCoins, String taskId, String taskType) {
        this.taskLink = taskLink;
        this.taskTitle = taskTitle;
        this.taskDesc = taskDesc;
        this.taskCoins = taskCoins;
        this.taskId = taskId;
        this.taskType = taskType;
    }

    public String getTaskLink() {
        return taskLink;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public String getTaskCoins() {
        return taskCoins;
    }
}
