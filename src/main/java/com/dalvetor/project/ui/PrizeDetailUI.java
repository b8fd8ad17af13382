/*
 * Hosts PrizeDetailFragment as the only fragment of a screen. Both static starters put a URL from
 * ShareUtils and the prize id into a bundle stored as the "data" extra, and onCreate hands that
 * bundle to the fragment as its arguments. Back presses go to that fragment first, so a page with
 * history steps back instead of closing the screen.
 */
package com.dalvetor.project.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalvetor.project.R;
import com.dalvetor.project.activity.BaseFragment;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.model.utils.share.ShareUtils;

/**
 * Description:奖品详情
 */

public class PrizeDetailUI extends V2Activity {

    /**
     * 兑换
     *
     * @param context
     * @param id
     */
    public static void startExchangePrize(Context context, String id) {
        // The keys "url" and "id" must match what PrizeDetailFragment.initDatas reads.
        Bundle bundle = new Bundle();
        bundle.putString("url", ShareUtils.getExchangePrizeUrl(id));
        bundle.putString("id", id);

        Intent intent = new Intent(context, PrizeDetailUI.class);
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }

    /**
     * 我的奖品
     *
     * @param context
     * @param id
     */
    public static void startMyPrize(Context context, String id) {
        // Same as startExchangePrize except that the URL comes from getMyPrizePrizeUrl.
        Bundle bundle = new Bundle();
        bundle.putString("url", ShareUtils.getMyPrizePrizeUrl(id));
        bundle.putString("id", id);
        Intent intent = new Intent(context, PrizeDetailUI.class);
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a statistics preset only when none is set, so an earlier preset is kept.
        if (StatUtils.getPreset() == null) {
            StatUtils.setPreset(StatUtils.Preset.OTHER);
        }
        setContentView(R.layout.ui_content);
        BaseFragment fragment = new PrizeDetailFragment();
        // ft.add tags the fragment with mCurrentFrag, and onBackPressed looks it up again by that
        // tag.
        setCurrentTag(fragment.getClass().getName());
        fragment.setArguments(getIntent().getBundleExtra("data"));
        // After recreation the fragment manager restores the earlier fragment, so adding again
        // would stack a second copy; the new instance is then just dropped.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.content_layout, fragment, mCurrentFrag);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(mCurrentFrag);
        if (fragment != null && fragment instanceof BaseFragment) {
            // A true result means the fragment used the press, for example to go back in web
            // history, so the activity stays open.
            if (((BaseFragment) fragment).onPressBack()) {
                return;
            }
        }
        super.onBackPressed();
    }
}
