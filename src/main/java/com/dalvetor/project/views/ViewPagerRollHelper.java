/*
 * Auto-advances a ViewPager through its adapter's pages on a fixed interval, wrapping from the
 * last page back to the first. autoScroll starts a Timer whose task runs on a background thread,
 * picks the next index under the helper's lock and posts it to a Handler. The Handler then sets
 * the pager's current item on its own looper. Page-change code should call setPagerChangeEvent so
 * the timer restarts from the user's page. stop cancels the timer and any pending advance.
 */
package com.dalvetor.project.views;

import android.os.Handler;
import android.os.Message;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalvetor.project.model.utils.common.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class ViewPagerRollHelper {

    /**
     * Delay before the first advance and between later advances, in milliseconds.
     */
    private static int INTERVAL = 5000;
    private static final int CHANGE_ADS = 0;

    private ViewPager mViewPager = null;
    private PagerAdapter mPagerAdapter = null;
    private boolean isAutoScroll = true;

    private int oldPosition;
    /**
     * Index the timer advances from; read and written by the timer thread and the handler under
     * the helper's monitor.
     */
    private int newPosition;
    /**
     * Last valid page index, refreshed from the adapter on each autoScroll.
     */
    private int maxPosition;

    private Timer mTimer = null;
    private MyTimertask myTimertask = null;

    public ViewPagerRollHelper(ViewPager viewPager, PagerAdapter pagerAdapter) {
        mViewPager = viewPager;
        mPagerAdapter = pagerAdapter;
    }

    public void stop() {
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }

        if (null != myTimertask) {
            myTimertask.cancel();
            myTimertask = null;
        }

        // Removes an advance already posted but not yet handled, so no page change follows stop.
        handler.removeMessages(CHANGE_ADS);
    }

    public void autoScroll() {
        LogUtil.d("app", " autoScroll ");
        // With one page or none, maxPosition is 0 or -1 and no timer starts.
        maxPosition = mPagerAdapter.getCount() - 1;
        if (isAutoScroll && maxPosition > 0) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            // A cancelled Timer cannot be scheduled again, so a fresh one is made each time.
            mTimer = new Timer();

            if (null != myTimertask) {
                myTimertask.cancel();
                myTimertask = null;
            }

            if (myTimertask == null) {
                // A TimerTask cannot be scheduled twice, hence a new task for each new timer.
                myTimertask = new MyTimertask();
            }
            mTimer.schedule(myTimertask, INTERVAL, INTERVAL);
        }

    }

    /**
     * Synchronized with the timer task so newPosition never changes partway through a step.
     */
    public synchronized void setPagerChangeEvent(int position) {
        newPosition = position;
        oldPosition = position - 1;
        // Drops an advance the timer computed from the page before this change.
        handler.removeMessages(CHANGE_ADS);
        autoScroll();
    }

    public void setAutoScroll(boolean isAutoScroll) {
        this.isAutoScroll = isAutoScroll;
    }

    class MyTimertask extends TimerTask {

        @Override
        public void run() {
            synchronized (ViewPagerRollHelper.this) {
                // For example, with 4 pages maxPosition is 3: newPosition 1 becomes 2, and 3 wraps
                // to 0. A negative value or one above maxPosition is sent unchanged.
                if (newPosition >= 0 && newPosition < maxPosition) {
                    ++newPosition;
                } else if (newPosition == maxPosition) {
                    newPosition = 0;
                }
                // Sent under the lock, so setPagerChangeEvent's removeMessages sees it.
                Message message = handler.obtainMessage();
                message.what = CHANGE_ADS;
                message.obj = newPosition;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the helper, so the
     * helper must be built on a looper thread, normally the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case CHANGE_ADS:
                    synchronized (ViewPagerRollHelper.this) {
                        // Stores the sent index so the next tick advances from it.
                        newPosition = (Integer) msg.obj;
                    }
                    mViewPager.setCurrentItem((Integer) msg.obj);
                    break;

                default:
                    break;
            }
        }
    };
}
