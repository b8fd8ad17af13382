/*
 * Month calendar fragment. It lays out one month as a seven-column grid of day cells and fetches
 * which days of that month have an entry for the specialId argument. It marks those cells so that
 * a tap opens either an article or the live index. showYear and showMonth hold the month on
 * screen; the arrows change them, and each change rebuilds the grid through getShowMonth, which
 * then calls getMonthDay. The grid never moves past the current month, because the right arrow is
 * hidden there.
 */
package com.dalvetor.project.news.article.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalvetor.project.R;
import com.dalvetor.project.model.api.ApiFactory;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.api.TopicApi;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.news.article.DateUtilsTj;
import com.dalvetor.project.ui.live.LiveIndexUI;
import com.dalvetor.project.ui.live.StringUtilsTj;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaiXingFragment extends Fragment {

    private View viewBg;
    private RecyclerView recyclerView;
    private BaiXingAdapter adapter;
    private List<BaiXingItemBean> list;
    private TextView tvMonth;
    private ImageView ivLeft;
    private ImageView ivRight;

    /**
     * Today's date, read once when the view is built; cells are compared against it to find today.
     */
    private int nowYear;
    private int nowMonth;
    private int nowDay;

    /**
     * The month on screen, with showMonth from 1 to 12; it starts at today's month.
     */
    private int showYear;
    private int showMonth;

    private String specialId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_baixin, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        // A null specialId leaves the grid unmarked, since getMonthDay returns early.
        specialId = getArguments().getString("specialId");

        viewBg = view.findViewById(R.id.viewBg);
        // mutate keeps the alpha change from reaching other users of the same drawable; 229 of 255
        // is about 90% opacity.
        viewBg.getBackground().mutate().setAlpha(229);
        tvMonth = view.findViewById(R.id.tvMonth);
        recyclerView = view.findViewById(R.id.recyclerView);
        ivLeft = view.findViewById(R.id.ivLeft);
        ivRight = view.findViewById(R.id.ivRight);

        nowYear = Integer.parseInt(DateUtilsTj.dateToString(String.valueOf(System.currentTimeMillis()), "yyyy"));
        nowMonth = Integer.parseInt(DateUtilsTj.dateToString(String.valueOf(System.currentTimeMillis()), "MM"));
        nowDay = Integer.parseInt(DateUtilsTj.dateToString(String.valueOf(System.currentTimeMillis()), "d"));

        showYear = nowYear;
        showMonth = nowMonth;

        LogUtil.eTJ("当前年:" + nowYear);
        LogUtil.eTJ("当前月:" + nowMonth);
        LogUtil.eTJ("当前日:" + nowDay);

        tvMonth.setText(String.valueOf(showMonth));
        // The first month shown is the current one, so there is no later month to move to.
        ivRight.setVisibility(View.GONE);

        initListener();
    }

    private void initListener() {
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back from January wraps to December of the year before, for example 1/2024
                // becomes 12/2023; there is no lower limit.
                if (showMonth > 1) {
                    showMonth--;
                } else {
                    showMonth = 12;
                    showYear--;
                }

                // Any step back leaves at least one later month, so the right arrow is shown.
                ivRight.setVisibility(View.VISIBLE);
                tvMonth.setText(String.valueOf(showMonth));
                getShowMonth();
            }
        });
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showMonth < 12) {
                    showMonth++;
                } else {
                    showMonth = 1;
                    showYear++;
                }
                // Reaching the current month hides the arrow again, which stops paging into later
                // months.
                if (showYear == nowYear && showMonth == nowMonth) {
                    ivRight.setVisibility(View.GONE);
                } else {
                    ivRight.setVisibility(View.VISIBLE);
                }
                tvMonth.setText(String.valueOf(showMonth));
                getShowMonth();
            }
        });

        initAdapter();
    }

    private void initAdapter() {
        list = new ArrayList<>();
        // Seven columns, one per weekday starting on Sunday, to match the padding built in
        // getShowMonth.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 7));
        adapter = new BaiXingAdapter(R.layout.item_baixing, list, getActivity());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Blank padding cells, days with neither flag and days without an id do nothing.
                if ("".equals(list.get(position).getDay())) return;
                if (!list.get(position).isShowLive() && !list.get(position).isNowDay()) return;
                String id = list.get(position).getId();
                if (StringUtilsTj.stringIsNull(id)) return;
                LogUtil.eTJ("click:id:" + id);
                // A live-flagged day opens the article page with CLEAR_TOP; today's cell opens the
                // live index instead.
                if (list.get(position).isShowLive()) {
                    Intent intent = new Intent(getContext(), ArticleDetailUI.class);
                    intent.putExtra("id", id);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getContext().startActivity(intent);
                } else if (list.get(position).isNowDay()) {
                    LiveIndexUI.startActivity(getContext(), id);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        getShowMonth();
    }

    private void getShowMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, showYear);
        calendar.set(Calendar.MONTH, showMonth - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // roll moves the day back from 1 without changing the month, so it wraps to the month's
        // last day: for February 2024, maxDate becomes 29.
        calendar.roll(Calendar.DAY_OF_MONTH, -1);
        int maxDate = calendar.get(Calendar.DAY_OF_MONTH);
        list.clear();
        //为了适配天数不是整周的情况下显示问题，添加占位图按下标跟新
        int week = getWeek();
        while (week > 1) { //返回结果的第一个数据为1：周日，2：周一，3：周二，4：周三，5：周四，6：周五，7：周六
            list.add(new BaiXingItemBean("", false, false));
            week--;
        }
        // Day cells are labelled 1 to maxDate as plain strings, the form that getMonthDay matches
        // against; their flags start false.
        for (int i = 1; i <= maxDate; i++) {
            list.add(new BaiXingItemBean(String.valueOf(i), false, false));
        }
        adapter.notifyDataSetChanged();
        getMonthDay();
    }

    /**
     * Returns Calendar.DAY_OF_WEEK for the first day of the shown month, from 1 for Sunday to 7
     * for Saturday; a month starting on Wednesday returns 4, which gives three blank cells.
     */
    private int getWeek() {
        String pTime = showYear + "-" + showMonth + "-1";
        Date nTime = new Date(DateUtilsTj.dataToTimestamp(pTime, "yyyy-MM-dd"));
        int[] weeks = {1, 2, 3, 4, 5, 6, 7};
        Calendar cal = Calendar.getInstance();
        cal.setTime(nTime);
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        // w runs from 0 to 6, so weeks[w] gives back DAY_OF_WEEK itself.
        if (w < 0)w = 0;
        return weeks[w];
    }

    private void getMonthDay() {
        if (specialId == null) return;
        // The requested month is saved so onSuccess can check it against showYear and showMonth.
        final int requestYear = showYear;
        final int requestMonth = showMonth;
        String showYearOrMonth;
        // The request month is zero-padded: March 2024 is sent as 2024-03.
        if (showMonth < 10) {
            showYearOrMonth = showYear + "-0" + showMonth;
        } else {
            showYearOrMonth = showYear + "-" + showMonth;
        }
        ApiFactory.getApi(TopicApi.class).getBaiXingMonthDay(specialId, showYearOrMonth, new HttpCallback<Map<String,String>>() {
            @Override
            public void onSuccess(int code, Map<String,String> bean, Object... args) {
                // A reply for a month that is no longer shown is ignored.
                if (requestYear != showYear || requestMonth != showMonth) return;
                Map<String,String> dates = new HashMap<>();
                if (bean != null) {
                    for (Map.Entry<String,String> entry : bean.entrySet()) {
                        // Keys are reduced with pattern d so they can be matched against the day
                        // labels; the values are the ids stored on the cells.
                        dates.put(DateUtilsTj.dateToString(entry.getKey(), "d"), entry.getValue());
                    }
                    for (Map.Entry<String,String> entry : dates.entrySet()) {
                        LogUtil.eTJ("日历:key:" + entry.getKey() + " -> value:" + entry.getValue());
                    }
                }

                for (BaiXingItemBean bean1 : list) {
                    if (dates.containsKey(bean1.getDay())) {
                        bean1.setId(dates.get(bean1.getDay()));
                        // Today's fetched cell gets nowDay, which later opens the live index;
                        // every other fetched day gets showLive.
                        if (showYear == nowYear && showMonth == nowMonth && bean1.getDay().equals(String.valueOf(nowDay))) {
                            bean1.setNowDay(true);
                        } else {
                            bean1.setShowLive(true);
                        }
                    }
                }

                // Cells without a matching key, blanks included, keep both flags false and do
                // nothing when tapped.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errcode, String errMsg, Object... args) {

            }
        });
    }

}
