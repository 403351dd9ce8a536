/*
 * Shows a titled countdown that ticks once a second from the seconds given in a TimerOutput and
 * runs a callback when it reaches zero. append starts an Rx interval on the main thread that
 * rewrites the text each tick, and detaching from the window cancels it. The remaining seconds,
 * the save time and the parameter go into SavedState, so after recreation the countdown resumes
 * minus the time that passed. State restoration needs the ids set in the four-argument
 * constructor, since Android saves only views with ids.
 */
package com.garratro.outputs.view.transfer;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garratro.android.pdk.presenter.interfaces.Callback;
import com.garratro.outputs.dto.item.parameters.TimerOutput;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import ru.garvefen.mobilebanksdk.R;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class TimerParameterOutput extends WithTitleParameterOutput {
    private TextView textValue;
    private TimerOutput parameter;
    private Subscription timerSubscription = null;
    private Callback callback = null;
    /**
     * Despite the name this holds the seconds still left; -1 means no tick has happened yet, which
     * restore treats as nothing to resume.
     */
    private int elapsed = -1;

    public TimerParameterOutput(Context context) {
        this(context, true);
    }

    public TimerParameterOutput(Context context, boolean decorated) {
        super(context, decorated);

        LayoutInflater.from(getContext()).inflate(R.layout.view_parameter_output_string, this);
        textValue = findViewById(R.id.text_value);

        setOrientation(LinearLayout.VERTICAL);
    }

    public TimerParameterOutput(Context context, TimerOutput parameter, boolean decorated, Callback callback) {
        this(context, parameter, decorated);
        this.callback = callback;
        // Ids come from hashes of the parameter id, so the same timer gets the same ids after
        // recreation and its saved state is matched back to it.
        setId(("timer" + parameter.getId()).hashCode());
        setTitleId(("title" + parameter.getId()).hashCode());
        setMainParentId(("parent" + parameter.getId()).hashCode());
        // The chained constructor already called append; this second call cancels that
        // subscription and starts a fresh one with the callback now set.
        append(parameter);
    }

    public TimerParameterOutput(Context context, TimerOutput parameter, boolean decorated) {
        this(context, decorated);
        append(parameter);
    }

    void append(TimerOutput parameter) {
        // Cancelling first keeps two intervals from writing to the same text view when append runs
        // again.
        if (timerSubscription != null){
            timerSubscription.unsubscribe();
            timerSubscription = null;
        }

        this.parameter = parameter;
        setTitle(parameter.getLabel());
        // The value must be a decimal integer of seconds; Integer.parseInt throws
        // NumberFormatException otherwise.
        int timerValue = Integer.parseInt(parameter.getValue());

        timerSubscription = Observable
            .interval(1, TimeUnit.SECONDS)
            .take(timerValue)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(tick -> {
                // Ticks start at 0, so with timerValue 3 the ticks 0, 1, 2 give 2, 1, 0, and take
                // stops after the tick that reaches 0. A value of 0 emits nothing and never calls
                // back.
                elapsed = timerValue - (int)(tick + 1);
                Log.d("TimerParameterOutput", "Elapsed: " + elapsed);
                textValue.setText(formatTimerString(elapsed));

                if (elapsed == 0 && callback != null){
                    callback.action();
                }
            });
    }

    /**
     * Formats seconds as minutes and seconds, so 75 becomes 01:15.
     */
    private static String formatTimerString(long value){
        // Multiplying by 1000 turns seconds into the milliseconds Date expects.
        Date time = new Date((int)value * 1000);
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        // the value is a duration, so it must not be shifted by the local zone offset
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(time);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.elapsedTimer = elapsed;
        // The wall-clock save time lets restore subtract the seconds spent while the view was
        // gone.
        savedState.savedTime = System.currentTimeMillis();
        savedState.parameter = parameter;
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState)state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // With 10 seconds left at save and 4 seconds passed, the timer restarts at 6; if 10 or
        // more passed and time was still left, the callback runs at once.
        if (savedState.elapsedTimer != -1) {
            double nowTime = System.currentTimeMillis();
            int fromLastSaveTime = (int)((nowTime - savedState.savedTime)/ 1000);
            if (fromLastSaveTime < savedState.elapsedTimer){
                // Writing the remaining seconds back into the parameter lets append restart from
                // there, and it is saved again on the next save.
                savedState.parameter.setValue(Integer.toString(savedState.elapsedTimer - fromLastSaveTime));
                append(savedState.parameter);

            } else if (savedState.elapsedTimer > 0 && callback != null){
                callback.action();
            }
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticks from updating a view that is no longer shown; a later append starts a new
        // interval.
        if (timerSubscription != null) {
            timerSubscription.unsubscribe();
        }
        timerSubscription = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Carries the countdown across view recreation; the parameter travels as a Serializable inside
     * a Bundle.
     */
    static class SavedState extends BaseSavedState {
        int elapsedTimer;
        long savedTime;
        TimerOutput parameter;
        private static String PARAMETER_KEY = "parameter";

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Reads must follow the write order in writeToParcel: int, long, then the bundle.
            this.elapsedTimer = in.readInt();
            this.savedTime = in.readLong();
            this.parameter = (TimerOutput) in.readBundle(getClass().getClassLoader()).getSerializable(PARAMETER_KEY);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.elapsedTimer);
            out.writeLong(this.savedTime);
            Bundle bundle = new Bundle();
            bundle.putSerializable(PARAMETER_KEY, this.parameter);
            out.writeBundle(bundle);
        }

        /**
         * Android needs this static CREATOR to rebuild the state from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
