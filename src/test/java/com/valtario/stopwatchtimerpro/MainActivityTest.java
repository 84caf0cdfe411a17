/*
 * Robolectric tests that drive MainActivity the way a user would, by clicking its views and the
 * rows of its RecyclerView, and then check the display text, the list contents and the managers'
 * state. After each click the helpers advance the main looper so the activity's refresh loop runs
 * and rows are rebound. Some tests set fields such as elapsedTime or remainingTime directly to
 * reach a state fast. Others sleep so the timers' own threads can advance before a refresh.
 */
package com.valtario.stopwatchtimerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToneGenerator;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;
    RecyclerView table;

    @Before
    public void launch() {
        // setup() runs create, start and resume, which posts the refresh loop. visible() attaches
        // the window so the RecyclerView lays out rows that row() can find.
        activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        table = activity.findViewById(R.id.table);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        refresh();
    }

    void refresh() {
        // Moves the paused main looper's clock forward 20 ms. This runs the refresh Runnable,
        // which reposts every 10 ms, about twice, so the display and the rows catch up with the
        // state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    View row(int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // must refresh first.
        return table.findViewHolderForAdapterPosition(position).itemView;
    }

    String rowText(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    Stopwatch stopwatch() {
        return activity.stopwatchManager.stopwatches.get(0);
    }

    CountdownTimer timer(int i) {
        return activity.timerManager.timers.get(i);
    }

    @Test
    public void startShowsStopwatchWithOneTimer() {
        assertEquals(1, activity.stopwatchManager.stopwatches.size());
        assertEquals(1, activity.timerManager.timers.size());
        assertSame(activity.lapAdaptor, table.getAdapter());
        assertEquals("00:00.00", text(R.id.display));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lapbutton).getVisibility());
    }

    @Test
    public void stopwatchStartsPausesAndResets() throws Exception {
        click(R.id.startpause);
        assertTrue(stopwatch().isRunning);
        // Lets the stopwatch's own thread add time. The refresh that follows copies it into the
        // display.
        Thread.sleep(50);
        refresh();
        assertNotEquals("00:00.00", text(R.id.display));
        click(R.id.startpause);
        assertFalse(stopwatch().isRunning);
        click(R.id.reset);
        assertEquals(0, stopwatch().elapsedTime);
        assertEquals("00:00.00", text(R.id.display));
    }

    @Test
    public void lapsShowNewestFirstWithSplit() {
        // The stopwatch is stopped, so each lap records exactly the value set here. Lap 1 is taken
        // at 5000 ms and lap 2 at 12000 ms, so lap 2's split is 12000 − 5000 = 7000, shown as
        // "+00:07.00". The newest lap is at row 0.
        stopwatch().elapsedTime = 5000;
        click(R.id.lapbutton);
        stopwatch().elapsedTime = 12000;
        click(R.id.lapbutton);
        assertEquals(2, table.getAdapter().getItemCount());
        assertEquals("Lap 2", rowText(0, R.id.lap));
        assertEquals("00:12.00", rowText(0, R.id.timepassed));
        assertEquals("+00:07.00", rowText(0, R.id.timediff));
        assertEquals("+00:05.00", rowText(1, R.id.timediff));
    }

    @Test
    public void tabsSwitchDisplayListAndLapButton() {
        click(R.id.timertab);
        assertSame(activity.timerAdaptor, table.getAdapter());
        assertEquals(View.GONE, activity.findViewById(R.id.lapbutton).getVisibility());
        assertEquals("Timer", text(R.id.timername));
        assertEquals("00:01:00", text(R.id.display));
        click(R.id.stopwatchtab);
        assertSame(activity.lapAdaptor, table.getAdapter());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lapbutton).getVisibility());
        assertEquals("", text(R.id.timername));
    }

    @Test
    public void lapRowClickReachesListener() {
        // An array is used because the anonymous listener cannot assign to a local variable.
        final int[] heard = {-1};
        activity.lapAdaptor.setClickListener(new TableViewAdaptor.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                heard[0] = position;
            }
        });
        click(R.id.lapbutton);
        click(R.id.lapbutton);
        // With the newest lap first, row 1 is lap 1. The listener should receive adapter position
        // 1.
        row(1).performClick();
        assertEquals(1, heard[0]);
    }

    void addTimer(String name, String seconds) {
        // In the timer list, clicking the last row opens the new-timer dialog.
        row(table.getAdapter().getItemCount() - 1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The child order matches newTimer: the name field is at 0 and the seconds field at 1.
        LinearLayout fields = (LinearLayout) shadowOf(dialog).getView();
        ((EditText) fields.getChildAt(0)).setText(name);
        ((EditText) fields.getChildAt(1)).setText(seconds);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        refresh();
    }

    @Test
    public void newTimerRowAddsTimerToMainDisplay() {
        click(R.id.timertab);
        addTimer("Tea", "90");
        assertEquals(2, activity.timerManager.timers.size());
        // The new timer becomes timer 0, so it takes over the main display: 90 s shows as
        // "00:01:30".
        assertEquals("Tea", text(R.id.timername));
        assertEquals("00:01:30", text(R.id.display));

        // An empty Seconds field leaves the list unchanged.
        addTimer("Nothing", "");
        assertEquals(2, activity.timerManager.timers.size());
    }

    @Test
    public void mainTimerStartsPausesAndResets() throws Exception {
        click(R.id.timertab);
        click(R.id.startpause);
        assertFalse(timer(0).isPaused);
        Thread.sleep(50);
        refresh();
        // About 60000 − 50 ms remains, and formatTime2 cuts that to 59 whole seconds.
        assertEquals("00:00:59", text(R.id.display));
        click(R.id.startpause);
        assertTrue(timer(0).isPaused);
        click(R.id.reset);
        assertEquals(60000, (int) timer(0).remainingTime);
        assertEquals("00:01:00", text(R.id.display));
    }

    @Test
    public void rowButtonsToggleAndResetTheirTimer() {
        activity.timerManager.createTimer(30, "Eggs");
        click(R.id.timertab);
        // Eggs is added at index 0, so the default 60 s timer is now timer 1. Row 0 is bound to
        // timer 1, because timer 0 is the one on the main display.
        row(0).findViewById(R.id.playpause).performClick();
        refresh();
        assertFalse(timer(1).isPaused);
        assertTrue(timer(0).isPaused);
        // The icon switches to pause while the row's timer runs, and back to play after a reset.
        assertEquals(R.drawable.pause_fill, shadowOf(row(0).findViewById(R.id.playpause).getForeground()).getCreatedFromResId());
        row(0).findViewById(R.id.playpause).performClick();
        refresh();
        row(0).findViewById(R.id.stop).performClick();
        refresh();
        assertTrue(timer(1).isPaused);
        assertEquals(60000, (int) timer(1).remainingTime);
        assertEquals(R.drawable.play_fill, shadowOf(row(0).findViewById(R.id.playpause).getForeground()).getCreatedFromResId());
    }

    @Test
    public void tappedRowBecomesMainTimerOthersKeepOrder() {
        activity.timerManager.createTimer(20, "B");
        activity.timerManager.createTimer(10, "A");
        click(R.id.timertab);
        // The list is [A, B, Timer], so row 1 is timer 2 ("Timer"). Tapping it moves that timer to
        // index 0, and A and B keep their order behind it.
        row(1).performClick();
        refresh();
        assertEquals("Timer", text(R.id.timername));
        assertEquals("Timer", timer(0).timerName);
        assertEquals("A", timer(1).timerName);
        assertEquals("B", timer(2).timerName);
    }

    @Test
    public void expiredRunningTimerRingsUntilPaused() throws Exception {
        activity.timerManager.createTimer(1, "Eggs");
        activity.timerManager.createTimer(60, "Tea");
        click(R.id.timertab);
        // Only 5 ms remain, so Eggs expires well within the 100 ms sleep once it is started.
        timer(1).remainingTime = 5;
        row(0).findViewById(R.id.playpause).performClick();
        Thread.sleep(100);
        refresh();
        assertEquals(Color.RED, ((ColorDrawable) row(0).getBackground()).getColor());
        assertFalse(ShadowToneGenerator.getPlayedTones().isEmpty());

        row(0).findViewById(R.id.playpause).performClick();
        refresh();
        // Clears the tones recorded while the timer rang. If nothing is recorded after the next
        // refresh, pausing the row stopped the ringing.
        ShadowToneGenerator.reset();
        refresh();
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());

        // Timer 0 is paused with zero time left. Start/Pause resumes it, and updateScreen's check
        // sounds the tone during that same click.
        timer(0).remainingTime = 0;
        click(R.id.startpause);
        assertFalse(ShadowToneGenerator.getPlayedTones().isEmpty());
    }

    @Test
    public void formatRules() {
        TableViewAdaptor a = activity.lapAdaptor;
        // 61500 ms is 1 min 1.5 s, giving "01:01.50". 290 ms gives 29 hundredths. 3723450 ms is
        // over an hour, so the format switches to h:m:s and drops the fraction: "01:02:03".
        assertEquals("01:01.50", a.formatTime(61500));
        assertEquals("00:00.29", a.formatTime(290));
        assertEquals("01:02:03", a.formatTime(3723450));
        assertEquals("00:00.00", a.formatTime(0));
        // formatTime2 always uses h:m:s and cuts fractions, so 1999 ms gives 1 s.
        assertEquals("00:00:01", a.formatTime2(1999));
        assertEquals("01:02:03", a.formatTime2(3723000));
        assertEquals("00:00:00", a.formatTime2(0));
    }
}
