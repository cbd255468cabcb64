/*
 * A thread that runs one Task and ends when the task returns.
 */
package com.tordano.tordano_api;

class TaskThread extends Thread {
    private final Task task;

    public TaskThread(Task task){
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
