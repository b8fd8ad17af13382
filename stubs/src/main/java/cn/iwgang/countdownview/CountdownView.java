// Stand-in for CountdownView (cn.iwgang.countdownview), not served by any registry: a TextView
// showing the time left in whole seconds, rounded down, as "HH:mm:ss" (with "N天 " in front from
// one day up), updated as each second passes after start(millis); OnCountdownEndListener.onEnd is
// called when it reaches 0.
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * This stub is a plain TextView in one fixed "HH:mm:ss" format, and its constructors read no
 * custom attributes. The library's CountdownView instead extends View, draws its own time fields,
 * and chooses which fields to show, plus their sizes and suffixes, from its XML attributes.
 */
public class CountdownView extends TextView {

    private long remainTime;
    private long endAt;
    private boolean running;
    private OnCountdownEndListener endListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long left = endAt - SystemClock.elapsedRealtime();
            if (left <= 0) {
                running = false;
                updateShow(0);
                if (endListener != null) {
                    endListener.onEnd(CountdownView.this);
                }
                return;
            }
            updateShow(left);
            postDelayed(this, left % 1000 + 1);
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start(long millis) {
        stop();
        if (millis <= 0) {
            updateShow(0);
            return;
        }
        endAt = SystemClock.elapsedRealtime() + millis;
        running = true;
        updateShow(millis);
        postDelayed(tick, millis % 1000 + 1);
    }

    public void stop() {
        if (running) {
            remainTime = Math.max(0, endAt - SystemClock.elapsedRealtime());
        }
        running = false;
        removeCallbacks(tick);
    }

    public void updateShow(long millis) {
        remainTime = Math.max(0, millis);
        long seconds = remainTime / 1000;
        long days = seconds / 86400;
        String time = String.format(Locale.US, "%02d:%02d:%02d", (seconds % 86400) / 3600, (seconds % 3600) / 60, seconds % 60);
        setText(days > 0 ? days + "天 " + time : time);
    }

    public long getRemainTime() {
        if (running) {
            return Math.max(0, endAt - SystemClock.elapsedRealtime());
        }
        return remainTime;
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        endListener = listener;
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }
}
