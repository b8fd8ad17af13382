/*
 * Shows the notice history as a list. Refresh asks the push message handler for the stored notices
 * and gives the result to the base list's OnRefresh, and tapping a row opens that row's data
 * string as an in-app link. Loading starts where a presenter would normally be set up and runs
 * again on every resume. Becoming visible logs a screen-view event and sets a badge count to zero.
 * Inside a ContentActivity the fragment also shows its own titled app bar, and each row is drawn
 * by the nested holder from the item_my_message layout.
 */
package com.dalvetor.project.ui.mine.view;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.dalvetor.project.InternalLinksTool;
import com.dalvetor.project.R;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.domain.PushInfo;
import com.dalvetor.project.model.interactors.BadgeInteractor;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.model.push.PushMsgHandler;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.model.utils.common.DateUtil;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;
import com.dalvetor.project.ui.ContentActivity;
import com.dalvetor.project.ui.mine.NoticeContract;
import com.dalvetor.project.ui.tools.SimpleListFragment;

import java.util.List;

public class NoticeMessageFrag extends SimpleListFragment<PushInfo, NoticeContract.Presenter> implements NoticeContract.View {
    @Override
    protected void iniPresenter() {
        // No presenter is built here, so this hook starts the first load of notices directly.
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The full load runs again on each resume, so the list is rebuilt from the handler's
        // current history and not kept from the first load.
        refresh();
    }

    @Override
    protected void onVisibleChange(boolean visible) {
        // Only the change to visible does anything: a screen-view event is recorded and badge 111
        // is set to 0. Becoming hidden is ignored.
        if (visible) {
            StatUtils.addAppViewScreenEvent(2, "通知列表");
            ModelFactory.getModel(BadgeInteractor.class).setBadge(111, 0);
        }
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        if (getActivity() instanceof ContentActivity) {//在ContentActivity里面添加标题栏
            // Only in that host is the layout's app bar made visible, kept from padding for system
            // windows, given a title and set up by the base class's initAppbar.
            View appbar = rootView.findViewById(R.id.appbar_layout);
            appbar.setVisibility(View.VISIBLE);
            ViewCompat.setFitsSystemWindows(appbar, false);
            mToolbar.setTitle("通知");
            initAppbar();
        }
    }

    @Override
    public BaseRecyclerViewAdapter<PushInfo> getAdapter() {
        // The click listener is attached here, so every adapter this method returns opens links
        // without further setup.
        final Adapter adapter = new Adapter();
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // The item's data field is used as the link target; anything that is not a
                // PushInfo, including null, is ignored.
                if (data != null && data instanceof PushInfo) {
                    String url = ((PushInfo) data).getData();
                    InternalLinksTool.gotoLink(getContext(), url);
                }
            }
        });
        return adapter;
    }

    @Override
    public void loadMoreData() {
    }

    @Override
    public void refresh() {
        PushMsgHandler.getInstance().loadNoticeHistory(new HttpCallback<List<PushInfo>>() {
            @Override
            public void onSuccess(int code, List<PushInfo> data, Object... obj) {
                // The callback is asynchronous, so results are dropped when the list view is null,
                // for example once the view has been torn down.
                if (mRecyclerView != null) {
                    OnRefresh(data, true);
                }
            }

            @Override
            public void onError(int code, String errmsg, Object... extObj) {
                onLoadFail(code, errmsg);
            }
        });
    }

    @Override
    public void onLoadFail(int code, String errmsg) {
        // hintLoadView runs after the base failure handling, so a failed load does not leave the
        // loading view on screen.
        super.onLoadFail(code, errmsg);
        hintLoadView();
    }

    @Override
    public void setPresenter(NoticeContract.Presenter presenter) {

    }

    @Override
    public void onLoadTopicInfoBaiXing() {

    }

    @Override
    public void onLoadTopicInfoOther() {

    }

    private static class MessageHolder extends BaseRecyclerViewHolder {
        TextView mMsgContent;
        TextView mMsgDate;
        TextView mMsgTitle;

        private SpannableString mSelectRed;

        public MessageHolder(View vie) {
            super(vie);
            mMsgContent = vie.findViewById(R.id.msg_content);
            mMsgDate = vie.findViewById(R.id.msg_date);
            mMsgTitle = vie.findViewById(R.id.msg_title);
            initRes(vie.getContext());
        }

        @Override
        protected View getView() {
            return itemView;
        }

        public void bindView(PushInfo data, int position) {
            mMsgContent.setText(data.getContent());
            // The raw createTime is passed through DateUtil.timestamp2date before display.
            mMsgDate.setText(DateUtil.timestamp2date(data.getCreateTime()));
            mMsgTitle.setText(data.getTitle());
        }

        private void initRes(Context context) {

        }
    }

    private static class Adapter extends BaseRecyclerViewAdapter<PushInfo> {
        @Override
        protected BaseRecyclerViewHolder createItem(ViewGroup parent, int itemType) {
            // Inflating with attachToRoot false lets the RecyclerView add the row itself while the
            // parent's layout params still apply.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_message, parent, false);
            return new MessageHolder(view);
        }

        @Override
        protected void bindData(BaseRecyclerViewHolder holder, int position) {
            PushInfo data = getItemData(position);
            // Only MessageHolder rows are bound, so any other holder type is left as it is and no
            // cast error occurs.
            if (holder instanceof MessageHolder) {
                MessageHolder messageHolder = (MessageHolder) holder;
                messageHolder.bindView(data, position);
            }
        }
    }
}
