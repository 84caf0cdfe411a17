/*
 * Runs one screen that switches between a stopwatch with laps and a list of countdown timers. The
 * first stopwatch and the first timer drive the big display, and the Start/Pause and Reset buttons
 * act on whichever one the current tab shows. Every button handler changes a manager's state and
 * then calls updateScreen, which redraws the display, refreshes the active list and sounds the
 * alarm. A looping Runnable also calls updateScreen while the activity is resumed.
 */
package com.valtario.stopwatchtimerpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The one screen: the stopwatch with its laps, or the countdown timers, as the tabs choose.
 */
public class MainActivity extends Activity {
    StopwatchManager stopwatchManager = new StopwatchManager();
    CountdownTimerManager timerManager = new CountdownTimerManager();
    TableViewAdaptor lapAdaptor;
    TableViewAdaptor timerAdaptor;
    /**
     * Read by the buttons and by updateScreen to pick which object to act on and to show. It
     * starts true, so the app opens on the stopwatch tab.
     */
    Boolean stopwatchMode = true;

    TextView display;
    TextView timername;
    Button lapbutton;
    RecyclerView table;
    ToneGenerator tone;

    Handler handler = new Handler(Looper.getMainLooper());

    // the timers count on their own threads, so the screen is redrawn about every 10 ms
    Runnable refresh = new Runnable() {
        @Override
        public void run() {
            updateScreen();
            // Reposts itself, so the loop runs until onPause removes it.
            handler.postDelayed(this, 10);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must run before the adaptors are built and before any updateScreen call, because both
        // read stopwatches.get(0) and timers.get(0) without checking that the lists are empty.
        stopwatchManager.createNewTimer();
        timerManager.createTimer(60, "Timer");
        // Both adaptors get the same timer and lap lists. The flag picks what each one lists:
        // lapAdaptor is shown in stopwatch mode and timerAdaptor in timer mode.
        lapAdaptor = new TableViewAdaptor(this, timerManager.timers, stopwatchManager.stopwatches.get(0).laps, true);
        timerAdaptor = new TableViewAdaptor(this, timerManager.timers, stopwatchManager.stopwatches.get(0).laps, false);
        tone = new ToneGenerator(AudioManager.STREAM_ALARM, ToneGenerator.MAX_VOLUME);

        display = findViewById(R.id.display);
        timername = findViewById(R.id.timername);
        lapbutton = findViewById(R.id.lapbutton);
        table = findViewById(R.id.table);
        table.setLayoutManager(new LinearLayoutManager(this));
        table.setAdapter(lapAdaptor);

        findViewById(R.id.stopwatchtab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMode(true);
            }
        });

        findViewById(R.id.timertab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMode(false);
            }
        });

        findViewById(R.id.startpause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Stopwatch s = stopwatchManager.stopwatches.get(0);
                if (stopwatchMode == false){
                    TableStartStopButtonPressed(0);
                }
                else if (s.isRunning == true){
                    s.pause();
                }
                else{
                    s.start();
                }
                updateScreen();
            }
        });

        lapbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopwatchManager.stopwatches.get(0).lap();
                updateScreen();
            }
        });

        findViewById(R.id.reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stopwatchMode == false){
                    TableResetButtonPressed(0);
                }
                else{
                    stopwatchManager.stopwatches.get(0).reset();
                }
                updateScreen();
            }
        });

        updateScreen();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the redraw loop whenever the activity comes back to the front.
        handler.post(refresh);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Without this, the postDelayed chain would keep redrawing while the activity is not in
        // front.
        handler.removeCallbacks(refresh);
    }

    // the lap list and the Lap button in stopwatch mode, else the timer list
    void setMode(Boolean sw){
        stopwatchMode = sw;
        table.setAdapter(sw ? lapAdaptor : timerAdaptor);
        lapbutton.setVisibility(sw ? View.VISIBLE : View.GONE);
        updateScreen();
    }

    void updateScreen(){
        // Fetched before the branch because the alarm check below needs timer 0 in both modes.
        CountdownTimer t = timerManager.timers.get(0);
        if (stopwatchMode == true){
            timername.setText("");
            // formatTime shows hundredths under an hour, for example 61500 ms gives "01:01.50".
            // From one hour up it shows whole seconds.
            display.setText(lapAdaptor.formatTime(stopwatchManager.stopwatches.get(0).elapsedTime));
            lapAdaptor.notifyDataSetChanged();
        }
        else{
            timername.setText(t.timerName);
            // formatTime2 cuts to whole seconds, so 1999 ms shows as "00:00:01".
            display.setText(timerAdaptor.formatTime2(t.remainingTime));
            timerAdaptor.notifyDataSetChanged();
        }

        // Checked on either tab, so an expired running main timer also rings while the stopwatch
        // tab is shown. Since refresh calls this about every 10 ms, the 200 ms tone keeps
        // restarting until the timer is paused or its remaining time is above zero again.
        if ((t.remainingTime <= 0) && (t.isPaused == false)){
            alarm2();
        }
    }

    void newTimer(){
        final EditText name = new EditText(this);
        name.setHint("Name");
        final EditText seconds = new EditText(this);
        seconds.setHint("Seconds");
        seconds.setInputType(InputType.TYPE_CLASS_NUMBER);
        LinearLayout fields = new LinearLayout(this);
        fields.setOrientation(LinearLayout.VERTICAL);
        fields.addView(name);
        fields.addView(seconds);

        new AlertDialog.Builder(this)
                .setTitle("New timer")
                .setView(fields)
                .setPositiveButton("Add", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty Seconds field makes Add do nothing. An empty name is still
                        // accepted.
                        if (seconds.getText().length() > 0){
                            timerManager.createTimer(Integer.valueOf(seconds.getText().toString()), name.getText().toString());
                            updateScreen();
                        }
                    }
                })
                .show();
    }

    // i is the index into the timer list
    void TableStartStopButtonPressed(Integer i){
        CountdownTimer t = timerManager.timers.get(i);
        // Toggles the timer: a paused timer resumes and a running one pauses.
        if (t.isPaused == true){
            t.resume();
        }
        else{
            t.pause();
        }
        updateScreen();
    }

    void TableResetButtonPressed(Integer i){
        timerManager.timers.get(i).reset();
        updateScreen();
    }

    void reorder(Integer i){
        // Which timer moves where is decided by timerManager.reorder. This method then redraws.
        timerManager.reorder(i);
        updateScreen();
    }

    void alarm2(){
        tone.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 200);
    }
}
