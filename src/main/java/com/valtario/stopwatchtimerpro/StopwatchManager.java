/*
 * Holds the stopwatches, and createNewTimer appends a new, stopped Stopwatch at the end.
 */
package com.valtario.stopwatchtimerpro;

import java.util.ArrayList;
import java.util.List;

public class StopwatchManager {
    List<Stopwatch> stopwatches = new ArrayList<Stopwatch>();

    void createNewTimer(){
        Stopwatch s = new Stopwatch();
        stopwatches.add(s);
    }
}
