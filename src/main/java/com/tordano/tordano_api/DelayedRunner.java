/*
 * Runs a Callback once after a fixed delay on a daemon Timer that each instance owns; the
 * constructor schedules it at once, reschedule restarts the countdown and cancelTask stops it.
 */
package com.tordano.tordano_api;

import java.util.Timer;
import java.util.TimerTask;

class DelayedRunner {
    private TimerTask task;
    private Callback action;
    private long delayMillis;
    private Timer timer;

    DelayedRunner(Callback action, long delayMillis) {
        this.action = action;
        this.delayMillis = delayMillis;
        this.timer = new Timer(true);
        this.reschedule();
    }

    public void cancelTask() {
        if (this.task != null) {
            this.task.cancel();
        }

    }

    /**
     * A cancelled TimerTask cannot be scheduled again, so a fresh task is built on every call.
     */
    public void reschedule() {
        if (this.task != null) {
            this.cancelTask();
        }

        this.task = new TimerTask() {
            @Override
            public void run() {
                DelayedRunner.this.action.run();
            }
        };
        this.timer.schedule(this.task, this.delayMillis);
    }
}
