/*
 * Counts a named duration down in milliseconds on a java.util.Timer thread that fires every
 * millisecond. resume clears the pause flag and starts ticking, while pause and reset cancel the
 * timer and put in a fresh one, because a cancelled Timer cannot schedule again. start, pause,
 * resume, reset and each tick all lock the same instance, so a tick never runs in the middle of
 * pause or reset.
 */
package com.valtario.stopwatchtimerpro;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownTimer {
    volatile Integer remainingTime = 0;
    Integer originalTime = 0;
    Timer timer = new Timer();
    Boolean isPaused = true;

    String timerName = "";

    public CountdownTimer(Integer seconds, String name){
        // Seconds are kept as milliseconds, so 90 becomes 90000, and originalTime keeps that value
        // for reset.
        this.remainingTime = seconds * 1000;
        this.originalTime = seconds * 1000;
        this.timerName = name;
    }

    synchronized void start(){
        // Ticks are scheduled only after resume has cleared isPaused and while time is left, so
        // calling start on a new or paused timer does nothing.
        if ((isPaused == false) && (remainingTime > 0)){
            timer.cancel();
            // counts down one millisecond per tick
            TimerTask t = new TimerTask() {
                @Override
                public void run() {
                    // A tick already under way when pause or reset cancels the timer must not count.
                    synchronized (CountdownTimer.this) {
                        if ((isPaused == false) && (remainingTime>0)){
                            remainingTime--;
                        }
                        else{
                            // Reaching zero cancels the thread but leaves isPaused false.
                            timer.cancel();
                        }
                    }

                }
            };
            // A new Timer is needed because the cancelled one rejects further schedules.
            timer = new Timer();
            timer.scheduleAtFixedRate(t,1,1);
        }

    }

    synchronized void pause(){
        isPaused = true;
        timer.cancel();
        timer = new Timer();
    }

    synchronized void resume(){
        isPaused = false;
        start();

    }

    synchronized void reset(){
        timer.cancel();
        timer = new Timer();
        remainingTime = originalTime;
        isPaused = true;
    }
}
