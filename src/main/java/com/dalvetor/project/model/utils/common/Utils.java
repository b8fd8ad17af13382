/*
 * Static helpers for Android screens and plain lists: formatting a millisecond duration as a clock
 * string, starting and stopping frame animations on an ImageView, toggling view visibility,
 * chunking lists, building integer ranges, set-style list operations, taking a file name from a
 * URL string, and counting set bits. None of the methods keep state.
 */
package com.dalvetor.project.model.utils.common;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public class Utils {
    public static String getShowTime(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        SimpleDateFormat sd;
        // Durations under 60 minutes use a pattern whose "00" is literal text, so the hour is
        // always shown as zero. For example, 90000 ms gives "00:01:30", while 3600000 ms gives
        // "01:00:00".
        if(millis / ( 60 * 1000) >= 60){
            sd = new SimpleDateFormat("HH:mm:ss");
        }else {
            sd = new SimpleDateFormat("00:mm:ss");
        }
        // UTC keeps the local time zone offset from being added to the duration.
        sd.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sd.format(c.getTime());
    }

    public static void startImageAnim(ImageView iv, int res) {
        iv.setVisibility(View.VISIBLE);
        try {
            iv.setImageResource(res);
            // The resource must be an animation-list. If it is not, the cast fails, the stack
            // trace is printed, and the image stays visible but still.
            final AnimationDrawable animVolUp = (AnimationDrawable) iv.getDrawable();
            animVolUp.start();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    public static void stopImageAnim(ImageView iv) {
        try {
            final AnimationDrawable animVolUp = (AnimationDrawable) iv.getDrawable();
            animVolUp.stop();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        // The view is hidden even when the drawable is not an animation.
        iv.setVisibility(View.GONE);
    }

    public static void setViewVisibility(View view, boolean isShow) {
        if (isShow) {
            // INVISIBLE counts as not visible, so showing the view sets it to VISIBLE.
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        } else {
            if (view.getVisibility() != View.GONE) {
                view.setVisibility(View.GONE);
            }
        }
    }

    public static List<List> splitArr(int start, int len, List iterable) {
        List<List> splitedArr = new ArrayList<>();
        if (null == iterable || len < 1 || start > iterable.size()) {
            return splitedArr;
        }

        int totalSize = iterable.size();
        int nextExpectedStart = start;
        // Each chunk is copied, so it does not depend on the source list. The last chunk may be
        // shorter. For example, size 5, start 0 and len 2 give [0,2), [2,4) and [4,5).
        while (nextExpectedStart < totalSize) {
            List subList = new ArrayList();
            int nextEnd = nextExpectedStart + len;
            if (nextEnd >= totalSize) {
                nextEnd = totalSize;
            }
            subList.addAll(iterable.subList(nextExpectedStart, nextEnd));
            splitedArr.add(subList);

            nextExpectedStart = nextEnd;
        }

        return splitedArr;
    }

    public static List<Integer> createIntSeqSet(int start, int end) {
        return fillIntSeqSet(null, start, end);
    }

    public static List<Integer> fillIntSeqSet(List<Integer> theSet, int start, int end) {
        if (null == theSet) {
            theSet = new ArrayList<>();
        } else {
            theSet.clear();
        }

        // The range includes both ends: (3,5) gives [3,4,5]. If start is greater than end, the
        // list is left empty.
        while (start <= end) {
            theSet.add(start++);
        }

        return theSet;
    }

    public static List intersect(List a, List b) {
        // Collections.copy needs a destination at least as long as the source, so a list of nulls
        // with the size of a is filled first. The list a is left unchanged.
        List ret = new ArrayList(Arrays.asList(new Object[a.size()]));
        Collections.copy(ret, a);
        ret.retainAll(b);
        return ret;
    }

    public static List union(List a, List b) {
        List ret = new ArrayList(Arrays.asList(new Object[a.size()]));
        Collections.copy(ret, a);
        // Duplicates are kept.
        ret.addAll(b);
        return ret;
    }

    public static List diff(List a, List b) {
        List ret = new ArrayList(Arrays.asList(new Object[a.size()]));
        Collections.copy(ret, a);
        ret.removeAll(b);
        return ret;
    }

    public static String getUrlFilename(String urlString) {
        String fileName;
        int hashIndex = urlString.lastIndexOf('#');
        if (hashIndex > 0) {
            urlString = urlString.substring(0, hashIndex);
        }
        int ol = urlString.lastIndexOf('?');
        // The fragment and then the query are removed. For example, "dir/b.png?v=1#top" gives
        // "b.png".
        if (ol > 0) {
            urlString = urlString.substring(0, ol);
        }

        int i = urlString.lastIndexOf('/');
        if (i >= 0) {
            fileName = urlString.substring(i + 1);
        } else {
            fileName = urlString;
        }

        if (TextUtils.isEmpty(fileName)) {
            // An empty name, such as for a trailing slash, falls back to MD5Util.getMD5String of
            // the trimmed URL.
            fileName = MD5Util.getMD5String(urlString);
        }

        return fileName;
    }

    public static int numberOf1(int n){
        int c = 0;
        while(n != 0){
            // Each step clears the lowest set bit. For example, 12 becomes 8 and then 0, which
            // counts 2.
            n = n&(n-1);
            c += 1;
        }
        return c;
    }

}
