/*
 * Keeps countdown timers newest first: createTimer inserts at index 0, and reorder moves the timer
 * at pos to the front, shifting the earlier entries down by one.
 */
package com.valtario.stopwatchtimerpro;

import java.util.ArrayList;
import java.util.List;

public class CountdownTimerManager {
    List<CountdownTimer> timers = new ArrayList<CountdownTimer>();

    void createTimer(Integer seconds, String name){
        CountdownTimer t = new CountdownTimer(seconds,name);
        timers.add(0,t);
    }

    void reorder(Integer pos){
        CountdownTimer temp = timers.get(pos);
        timers.remove(temp);
        timers.add(0,temp);
    }
}
