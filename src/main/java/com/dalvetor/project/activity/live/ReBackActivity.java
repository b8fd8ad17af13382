/*
 * Shows an action menu for one comment, described by the intent extras userName, content, id and
 * isMe. The actions are reply, copy the content, and either withdraw for the user's own comment or
 * report for anyone else's. Reply and withdraw end the screen with result code 1000, and copy puts
 * the content on the clipboard. Reporting first loads the report types into the RecyclerView and
 * swaps the first panel for the second. It then sends the chosen type for the comment id and
 * closes whether the request succeeds or fails.
 */
package com.dalvetor.project.activity.live;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalvetor.project.R;
import com.dalvetor.project.activity.BaseActivity;
import com.dalvetor.project.model.api.ApiFactory;
import com.dalvetor.project.model.api.CommentApi;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.domain.home.CommentReportType;
import com.dalvetor.project.model.utils.common.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class ReBackActivity extends BaseActivity {
    @BindView(R.id.re_back_text)
    TextView reBackText;
    @BindView(R.id.re_back_copy_text)
    TextView reBackCopyText;
    @BindView(R.id.re_back_report_text)
    TextView reBackReportText;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.re_back_lay_1)
    LinearLayout reBackLay1;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.cancel_2)
    TextView cancel2;
    @BindView(R.id.re_back_lay_2)
    LinearLayout reBackLay2;

    @BindView(R.id.re_back_cl)
    ConstraintLayout re_back_cl;

    ReportAdapter adapter;

    String detail;
    Boolean isMe;
    /**
     * Holds the loaded report types so that a tapped position can be looked up; filled in
     * getData's success callback.
     */
    List<CommentReportType> responseList = new ArrayList<>();
    String userName;
    String nbId;
    String userId;

    @Override
    public void onInitViews() {
        ButterKnife.bind(this);
        userName = getIntent().getStringExtra("userName");
        detail = getIntent().getStringExtra("content");
        nbId = getIntent().getStringExtra("id");
        isMe = getIntent().getBooleanExtra("isMe", false);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReportAdapter();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The type is sent as the entry's name; the + "" turns a null name into the text
                // "null".
                Report(nbId, responseList.get(position).getName() + "");
            }
        });

        recyclerView.setAdapter(adapter);
        // For the user's own comment the report slot becomes the withdraw action and the reply
        // entry is hidden.
        if (isMe) {
            reBackReportText.setText("撤回");
            reBackText.setVisibility(View.GONE);
        } else {
            reBackReportText.setText("举报");
            reBackText.setText("回复 " + userName);
            reBackText.setVisibility(View.VISIBLE);
        }


    }
    @Override
    public void clearRequestTask() {

    }

    @Override
    public int getCurrentLayoutId() {
        return R.layout.activity_re_back;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Zero for both animations removes the transition as the screen leaves.
        overridePendingTransition(0, 0);
    }

    @OnClick({R.id.cancel, R.id.cancel_2, R.id.re_back_cl, R.id.re_back_text, R.id.re_back_copy_text, R.id.re_back_report_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.re_back_text:
                // Reply and withdraw both return the same result code 1000, with no data intent.
                setResult(1000);
                finish();
                break;
            case R.id.re_back_copy_text:
                //复制
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The comment text received as the content extra is copied as plain text.
                ClipData mClipData = ClipData.newPlainText("Label", detail);
                cmb.setPrimaryClip(mClipData);
                AppUtil.showToast("复制成功");
                finish();
                break;
            case R.id.re_back_report_text:
                if (isMe) {
                    //撤回
                    setResult(1000);
                    finish();
                } else {
                    getData();
                }
                break;

            // Tapping the outer container or either cancel button closes the menu without setting
            // a result.
            case R.id.re_back_cl:
            case R.id.cancel_2:
            case R.id.cancel:
                finish();
                break;
        }
    }

    private void getData() {
        ApiFactory.getApi(CommentApi.class).reportType(new HttpCallback<List<CommentReportType>>() {
            @Override
            public void onSuccess(int requestCode, List<CommentReportType> data, Object... reference) {
                // responseList is filled alongside the adapter so that a tapped position indexes
                // the same entry in both.
                responseList.addAll(data);
                adapter.setList(data);
                reBackLay1.setVisibility(View.GONE);
                reBackLay2.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }

            // On failure nothing changes and the first panel stays visible.
            @Override
            public void onError(int requestCode, String errMsg, Object... reference) {

            }
        });
    }

    private void Report(String commentId, String type) {
        ApiFactory.getApi(CommentApi.class).report(commentId,
                type, new HttpCallback() {
                    @Override
                    public void onSuccess(int requestCode, Object data, Object... reference) {
                        // Success and failure both show a toast and close the screen.
                        AppUtil.showToast("举报成功");
                        ReBackActivity.this.finish();
                    }

                    @Override
                    public void onError(int requestCode, String errMsg, Object... reference) {
                        AppUtil.showToast("举报失败");
                        ReBackActivity.this.finish();
                    }
                });
    }


}
