/*
 * Counts elapsed milliseconds upward on a Timer thread that ticks every millisecond, and records
 * laps as snapshots of that count. start schedules only when the stopwatch is not already running,
 * creating a fresh Timer each time. pause and reset cancel it, and reset also zeroes the count and
 * clears the laps.
 */
package com.valtario.stopwatchtimerpro;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Stopwatch {

    volatile int elapsedTime = 0;
    List<Integer> laps = new ArrayList<Integer>();
    Timer timer = new Timer();

    Boolean isRunning = false;

    synchronized void start(){
        if (isRunning == false){
            isRunning = true;
            // counts up one millisecond per tick
            TimerTask t = new TimerTask() {
                @Override
                public void run() {
                    // A tick already under way when pause or reset cancels the timer must not count.
                    synchronized (Stopwatch.this) {
                        if (isRunning == true){
                            elapsedTime++;
                        }
                    }


                }
            };
            timer = new Timer();
            timer.scheduleAtFixedRate(t,1,1);
        }



    }

    synchronized void pause(){
        timer.cancel();
        isRunning = false;

    }

    synchronized void lap(){
        // Stores the cumulative time, not the split, and the adapter works out splits from
        // neighbouring entries.
        laps.add(elapsedTime);

    }

    synchronized void reset(){
        timer.cancel();
        elapsedTime = 0;
        laps.clear();
        isRunning = false;

    }


}
