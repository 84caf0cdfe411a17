/*
 * Feeds a RecyclerView in one of two modes chosen at construction: the stopwatch lap list, with
 * times in milliseconds, or the countdown timer list. In lap mode rows run newest first, each with
 * its cumulative time and its split from the previous lap. In timer mode row i shows timer i + 1,
 * so timer 0 is not listed, and the last row is a cell that asks MainActivity for a new timer. Row
 * buttons pass the timer index to MainActivity callbacks, and formatTime and formatTime2 turn
 * milliseconds into clock strings.
 */
package com.valtario.stopwatchtimerpro;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class TableViewAdaptor extends RecyclerView.Adapter<TableViewAdaptor.ViewHolder>{
    private List<Integer> mData2;
    private List<CountdownTimer> mData;
    private LayoutInflater mInflater;
    private Context context;

    /**
     * When true, lap mode reads mData2; when false, timer mode reads mData.
     */
    private Boolean stopwatch = false;

    private ItemClickListener mClickListener;

    /**
     * Both lists are held by reference, not copied.
     */
    TableViewAdaptor(Context context, List<CountdownTimer> data, List<Integer> data2, Boolean sw) {

        this.mInflater = LayoutInflater.from(context);
        this.mData2 = data2;
        this.mData = data;
        this.stopwatch = sw;
        this.context = context;


    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v;

            // The value from getItemViewType picks the layout, and any value other than 0 or 1
            // gets the new-timer cell.
            if (i == 0) {
                v = mInflater.inflate(R.layout.stopwatch_cell, viewGroup, false);
            } else if (i == 1) {
                v = mInflater.inflate(R.layout.timer_cell, viewGroup, false);
            } else {
                v = mInflater.inflate(R.layout.new_timer_cell, viewGroup, false);

            }
        return new ViewHolder(v);
    }

    // 0: lap cell, 1: timer cell, 2: "new timer" cell in the last row
    @Override
    public int getItemViewType(int position) {
        if (stopwatch){
            return 0;
        }
        else if (position != mData.size()-1) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
        if (stopwatch == true){
            // Position 0 shows the latest lap: with 3 laps, i=0 shows Lap 3 and reads mData2[2],
            // and i=2 shows Lap 1 and reads mData2[0].
            viewHolder.lap.setText("Lap " + String.valueOf(mData2.size()-i));
            viewHolder.time.setText(formatTime(mData2.get((mData2.size()-i)-1)));
            viewHolder.timediff.setText("+"+formatTime(mData2.get((mData2.size()-i)-1)));

            // The bottom row is the first lap, which has no earlier lap, so its split is its whole
            // time; other rows subtract the lap before, so laps of 5000 and 12000 give +00:07.00
            // for lap 2.
            if (i == mData2.size()-1){
                viewHolder.timediff.setText("+"+formatTime(mData2.get((mData2.size()-i)-1)));
            }
            else{
                viewHolder.timediff.setText("+"+formatTime(mData2.get((mData2.size()-i)-1)-mData2.get((mData2.size()-i)-2)));
            }
        }

        else if ((stopwatch == false) && (i<mData.size()-1)){
            // rows show the timers from index 1 on
            viewHolder.name.setText(mData.get(i+1).timerName);


            // A timer with time left shows it on a transparent background.
            if (mData.get(i+1).remainingTime > 0) {
                viewHolder.timeRem.setText(formatTime2(mData.get(i + 1).remainingTime));
                viewHolder.itemView.setBackgroundColor(Color.alpha(0));
            }
            else {
                viewHolder.timeRem.setText(formatTime2(0));
                // A finished timer that is not paused turns red and calls the activity's alarm on
                // every bind, because reaching zero does not set isPaused; a paused one stays
                // transparent.
                if (mData.get(i + 1).isPaused == false) {
                    viewHolder.itemView.setBackgroundColor(Color.alpha(1));
                    viewHolder.itemView.setBackgroundColor(Color.RED);
                    ((MainActivity) context).alarm2();
                }
                else{
                    viewHolder.itemView.setBackgroundColor(Color.alpha(0));
                }

            }

            // The button foreground shows play while the timer is paused and pause while it runs.
            if (mData.get(i + 1).isPaused == true){
                viewHolder.playpause.setForeground(ContextCompat.getDrawable(context,R.drawable.play_fill));
            }
            else{
                viewHolder.playpause.setForeground(ContextCompat.getDrawable(context,R.drawable.pause_fill));
            }

            // Listeners are set again on every bind, so a recycled view takes the current row's
            // timer index, i + 1, and not an earlier one.
            viewHolder.playpause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (context instanceof MainActivity) {
                        ((MainActivity) context).TableStartStopButtonPressed(i + 1);
                    }
                }
            });

            viewHolder.stop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (context instanceof MainActivity) {
                        ((MainActivity) context).TableResetButtonPressed(i + 1);
                    }
                }
            });

            // A tap on the row body passes the same timer index to the activity's reorder.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (context instanceof MainActivity) {
                        ((MainActivity) context).reorder(i + 1);
                    }
                }
            });



        }

        else {
            // In timer mode this branch is reached only for the last position, the new-timer cell.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (context instanceof MainActivity) {
                        ((MainActivity) context).newTimer();
                    }
                }
            });
        }




    }





    /**
     * Under an hour this gives MM:SS.cc, so 83456 ms becomes 01:23.45; an hour or more drops the
     * hundredths, so 3723000 becomes 01:02:03; zero or less gives 00:00.00.
     */
    String formatTime(Integer num){
        String c;
        Double d = Double.valueOf(num);
        d = d/1000;
        Integer hours = (int) Math.floor(d/3600);
        Integer mins = (int) Math.floor((d-(hours*3600))/60);
        Integer secs = (int) Math.floor((d-(hours*3600)-(mins*60)));
        // Hundredths come from the integer remainder and are cut off, not rounded, so 456 ms gives
        // 45.
        Integer cent = (num % 1000) / 10;


        String e10 = "0";
        String hoursString = String.valueOf(hours);
        String minsString = String.valueOf(mins);
        String secsString = String.valueOf(secs);
        String centString = String.valueOf(cent);


        // Each part below ten gets a leading zero, and hours grow past two digits at 100 hours.
        if (hours < 10){
            hoursString = e10 + hoursString;
        }
        if (mins < 10){
            minsString = e10 + minsString;
        }
        if (secs < 10){
            secsString = e10 + secsString;
        }
        if (cent < 10){
            centString = e10+ centString;
        }



        if (d <= 0){
            c = "00:00.00";}

        else if(hours > 0){
            c = hoursString + ":" + minsString + ":" + secsString;
        }
        else{
            c = minsString + ":" + secsString + "." + centString ;
        }
        return c;
    }

    /**
     * Always gives HH:MM:SS and cuts off partial seconds, so 61999 ms becomes 00:01:01; zero or
     * less gives 00:00:00.
     */
    String formatTime2(Integer num){
        Double d = Double.valueOf(num);
        d = d/1000;
        String c;
        Integer hours = (int) Math.floor(d/3600);
        Integer mins = (int) Math.floor((d-(hours*3600))/60);
        Integer secs = (int) Math.floor((d-(hours*3600)-(mins*60)));


        String e10 = "0";
        String hoursString = String.valueOf(hours);
        String minsString = String.valueOf(mins);
        String secsString = String.valueOf(secs);



        if (hours < 10){
            hoursString = e10 + hoursString;
        }
        if (mins < 10){
            minsString = e10 + minsString;
        }
        if (secs < 10){
            secsString = e10 + secsString;
        }




        if (d <= 0){
            c = "00:00:00";}
        else{
            c = hoursString + ":" + minsString + ":" + secsString;

        }
        return c;
    }


    /**
     * Lap mode has one row per lap; timer mode has one row per timer, but the last position is the
     * new-timer cell, so only size minus one timers are shown.
     */
    @Override
    public int getItemCount() { if (stopwatch == true){return mData2.size();} else return mData.size();
    }

    /**
     * Indexes the timer list directly, without the i + 1 row offset.
     */
    Object getItem(int id) {

        return mData.get(id);
    }


    /**
     * Looks up the view ids of all three layouts; an id missing from the inflated layout leaves
     * its field null, so each cell type uses only its own fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView lap;
        TextView time;
        TextView timediff;
        TextView name;
        TextView timeRem;

        Button stop;
        Button playpause;


        ViewHolder(View itemView) {
            super(itemView);
            lap = itemView.findViewById(R.id.lap);
            time = itemView.findViewById(R.id.timepassed);
            timediff = itemView.findViewById(R.id.timediff);
            name = itemView.findViewById(R.id.name);
            timeRem = itemView.findViewById(R.id.remtime);
            playpause = itemView.findViewById(R.id.playpause);
            stop = itemView.findViewById(R.id.stop);

            // This listener stays on lap rows, but in timer mode onBindViewHolder replaces it with
            // its own on every row.
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // RecyclerView reports NO_POSITION, which is -1, while a layout is pending.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }


    }

    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // receives clicks on list rows
    public interface ItemClickListener {
        /**
         * position is the adapter position, so in timer mode it is one less than the timer's list
         * index.
         */
        void onItemClick(View view, int position);
    }
}
