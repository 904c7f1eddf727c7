/*
 * Shows a day, hour, minute and second countdown to the start of the next of two event days, and
 * tells a listener whether the countdown should be shown. setCountdownData parses two JSON entries
 * into start times, then posts a runnable that re-posts itself every second on the view's Handler,
 * picks the target time from the current time and updates four bound TextViews. All times are
 * parsed and compared in the Asia/Tokyo zone. A listener must be set before data is given, because
 * each tick calls it, and stopCountdown ends the loop.
 */
package com.lorroto.philippinefestival.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.github.thunder413.datetimeutils.DateTimeUtils;
import com.lorroto.philippinefestival.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountDownView extends LinearLayout {

    private static final String TAG = CountDownView.class.getSimpleName();

    /**
     * Index order matters: the tick writes days to 0, hours to 1, minutes to 2 and seconds to 3.
     */
    @BindViews({R.id.txt_day, R.id.txt_hour, R.id.txt_min, R.id.txt_second})
    List<TextView> textViews;

    private Handler handler = new Handler();
    private Runnable runnable;
    /**
     * Start times of the two days, each taken from its entry's time1.
     */
    private Date day1 = null;
    private Date day2 = null;

    /**
     * The start the tick counts toward, and the end of that day's window, taken from time2.
     */
    private Date dateOfEvent = null;
    private Date endOfEvent = null;

    private SimpleDateFormat dateFormat;
    private CountDownViewListener listener;

    public interface CountDownViewListener {
        void showCountdown(boolean show);
    }

    public void setCountDownViewListener(CountDownViewListener listener) {
        this.listener = listener;
    }

    public CountDownView(Context context) {
        super(context);
        init(context, null);
    }

    public CountDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @SuppressLint("InflateParams")
    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_countdown_view, null);
        ButterKnife.bind(this, view);
        this.addView(view);

        // A fixed pattern and zone make strings like "D 10:30:00" parse as Tokyo time, and
        // DateTimeUtils is set to the same zone so that isToday agrees with the parsed dates.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN);
        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        DateTimeUtils.setTimeZone("Asia/Tokyo");
    }

    /**
     * Joins the date, a space, time1 for a start or time2 for an end, and ":00", so times must be
     * in HH:mm form: time1 "10:30" on date D gives "D 10:30:00". A missing key or a bad format
     * gives null.
     */
    private Date convertObjectToDate(JSONObject object, boolean isCountdownDate) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(object.getString("date"))
                    .append(" ");
            if (isCountdownDate) {
                sb.append(object.getString("time1"));
            } else {
                sb.append(object.getString("time2"));
            }
            sb.append(":00");
            return dateFormat.parse(sb.toString());
        } catch (ParseException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The array needs at least two objects, the first day at index 0 and the second at index 1.
     * Removing the old runnable first keeps two loops from running at once.
     */
    public void setCountdownData(final JSONArray array) throws JSONException {
        day1 = convertObjectToDate(array.getJSONObject(0), true);
        day2 = convertObjectToDate(array.getJSONObject(1), true);
        handler.removeCallbacks(runnable);

        runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Posting the next tick first means neither a return nor an exception later in
                    // run stops the loop; only stopCountdown does.
                    handler.postDelayed(this, 1000);
                    Date date = new Date();

                    if (DateTimeUtils.isToday(day1)) {
                        dateOfEvent = day1;
                        endOfEvent = convertObjectToDate(array.getJSONObject(0), false);

                        // Within day one's window the countdown is hidden. After that window it
                        // retargets day two and stays visible. Before the window it counts to day
                        // one's start.
                        if (date.getTime() > dateOfEvent.getTime() && date.getTime() < (endOfEvent.getTime())) {
                            listener.showCountdown(false);
                        } else {
                            if (date.getTime() > endOfEvent.getTime()) {
                                dateOfEvent = day2;
                                endOfEvent = convertObjectToDate(array.getJSONObject(1), false);
                            }
                            listener.showCountdown(true);
                        }
                    } else if (DateTimeUtils.isToday(day2)) {
                        dateOfEvent = day2;
                        endOfEvent = convertObjectToDate(array.getJSONObject(1), false);

                        if (date.getTime() > dateOfEvent.getTime() && date.getTime() < (endOfEvent.getTime())) {
                            listener.showCountdown(false);
                        } else {
                            //If the date is ended already
                            if (date.getTime() > endOfEvent.getTime()) {
                                // After day two's window the countdown is hidden and the text is
                                // left as it was.
                                listener.showCountdown(false);
                                return;
                            }
                            listener.showCountdown(true);
                        }
                    } else {
                        // On neither day, the target is day one while it is still ahead and day
                        // two otherwise; once day two's start has passed, the countdown is hidden.
                        if (date.before(day1)) {
                            dateOfEvent = day1;
                        } else {
                            dateOfEvent = day2;
                        }

                        //If the date is ended already
                        if (date.after(dateOfEvent)) {
                            listener.showCountdown(false);
                            return;
                        }
                        listener.showCountdown(true);
                    }

                    // Example: a difference of 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1
                    // second. Days are not reduced by any modulus, so more than 99 days shows
                    // three digits.
                    long diffMillis = dateOfEvent.getTime() - date.getTime();

                    long day = diffMillis / (24 * 60 * 60 * 1000);
                    long hour = (diffMillis / (60 * 60 * 1000)) % 24;
                    long minute = (diffMillis / (60 * 1000)) % 60;
                    long second = (diffMillis / 1000) % 60;

                    textViews.get(0).setText(String.format("%02d", day));
                    textViews.get(1).setText(String.format("%02d", hour));
                    textViews.get(2).setText(String.format("%02d", minute));
                    textViews.get(3).setText(String.format("%02d", second));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        handler.postDelayed(runnable, 0);
    }

    /**
     * Removes only the pending tick; until this is called, the Handler keeps running the loop.
     */
    public void stopCountdown(){
        handler.removeCallbacks(runnable);
    }
}
