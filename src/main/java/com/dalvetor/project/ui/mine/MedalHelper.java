/*
 * Maps a medal level to a drawable, in a small and a big variant. Levels 1 to 6 each pick their
 * own image. Any other level, such as 0, -1 or 7, falls through the switch and gets a transparent
 * ColorDrawable, so callers receive an empty image rather than null.
 */
package com.dalvetor.project.ui.mine;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.dalvetor.project.R;
import com.dalvetor.project.main.DalveTorApplication;

public class MedalHelper {
    public static Drawable getMedalDrawableByLevel(int level) {
        // Resources come from the application object, so no caller Context is needed.
        Resources res = DalveTorApplication.getApplication().getResources();
        switch (level) {
            case 1:
                return res.getDrawable(R.drawable.ic_medal1);
            case 2:
                return res.getDrawable(R.drawable.ic_medal2);
            case 3:
                return res.getDrawable(R.drawable.ic_medal3);
            case 4:
                return res.getDrawable(R.drawable.ic_medal4);
            case 5:
                return res.getDrawable(R.drawable.ic_medal5);
            case 6:
                return res.getDrawable(R.drawable.ic_medal6);
        }
        return new ColorDrawable(Color.TRANSPARENT);
    }

    /**
     * Big variant with the same level range. The resource suffix is the level plus ten, so level 3
     * loads ic_medal_big_13.
     */
    public static Drawable getMedalDrawableByLevelBig(int level) {
        Resources res = DalveTorApplication.getApplication().getResources();
        switch (level) {
            case 1:
                return res.getDrawable(R.drawable.ic_medal_big_11);
            case 2:
                return res.getDrawable(R.drawable.ic_medal_big_12);
            case 3:
                return res.getDrawable(R.drawable.ic_medal_big_13);
            case 4:
                return res.getDrawable(R.drawable.ic_medal_big_14);
            case 5:
                return res.getDrawable(R.drawable.ic_medal_big_15);
            case 6:
                return res.getDrawable(R.drawable.ic_medal_big_16);
        }
        return new ColorDrawable(Color.TRANSPARENT);
    }
}
