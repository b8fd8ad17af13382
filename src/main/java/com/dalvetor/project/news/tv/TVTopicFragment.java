/*
 * Shows the current TV interaction topic as a list header, with its comments below, driven by a
 * TVTopicContract presenter that loads the topic, the new comments and older pages. Pulling down
 * reloads the topic and pulling up fetches the newest comments. Each pull ends in onRefreshTopic
 * or onUpdateNewsComment, which close the pull indicator. A child HistoryTopicFrag in a toggled
 * container lets the user pick a past topic, and that choice is passed on to the presenter. An
 * InteractionContentFrag shows the topic body, and a successful topic load also updates the
 * participant count and is posted on EventBus.
 */
package com.dalvetor.project.news.tv;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvetor.project.R;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.event.ObjectEvent;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.news.article.view.CommentWinnersFrag;
import com.dalvetor.project.news.tv.presenter.TVTopicPresenter;
import com.dalvetor.project.ui.ContentActivity;
import com.dalvetor.project.ui.SecondaryFragment;
import com.dalvetor.project.ui.live.InteractionContentFrag;
import com.dalvetor.project.widget.PtrV2ClassFrameLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TVTopicFragment extends SecondaryFragment implements TVTopicContract.View {
    private TVTopicContract.Presenter mPresenter;
    private TvTopicAdapter2 mTVTopicAdapter;
    private RecyclerView mRecyclerView;
    private View mHeaderView;
    private TextView mPaticipants;
    private PtrV2ClassFrameLayout mV2ClassFrameLayout;
    private InteractionContentFrag mInteractionContentFragment;
    private View HistoryTopicContainer;

    @Override
    protected void onVisibleChange(boolean visible) {
        mPresenter.setUserVisible(visible);
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.tv_topic_frag_list, container, false);
    }

    @Override
    protected void initViews(View contentView) {
        mRecyclerView = contentView.findViewById(R.id.recycler_view);
        mV2ClassFrameLayout = contentView.findViewById(R.id.list_container);
        View historyTopicView = contentView.findViewById(R.id.topic_history);
        HistoryTopicContainer = contentView.findViewById(R.id.history_list_container);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);

        // Passing false hides the like button in every row of this list.
        mTVTopicAdapter = new TvTopicAdapter2(false);
        // Inflated with no parent, so the header joins the window only once the RecyclerView lays
        // it out.
        mHeaderView = LayoutInflater.from(contentView.getContext()).inflate(R.layout.header_interaction, null);
        mPaticipants = mHeaderView.findViewById(R.id.participants);
        mTVTopicAdapter.addHeaderView(mHeaderView);
        mRecyclerView.setAdapter(mTVTopicAdapter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemViewCacheSize(3);

        HistoryTopicFrag historyTopicFrag = new HistoryTopicFrag();

        // The listener that links this fragment to the presenter is set later, inside the layout
        // callback, so topic picks before then are not forwarded.
        getChildFragmentManager().beginTransaction().replace(R.id.history_list_frag_container, historyTopicFrag).commit();

        mInteractionContentFragment = new InteractionContentFrag();
        // Runs once, because the listener removes itself first. After the header is laid out, it
        // places the interaction fragment and wires the winners button and the history callbacks.
        mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mHeaderView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                getChildFragmentManager().beginTransaction().replace(R.id.interaction_content_container, mInteractionContentFragment).commit();

                View winners = mHeaderView.findViewById(R.id.winners);
                winners.setOnClickListener(v -> {
                    // With no interaction or relevance id loaded yet the tap does nothing;
                    // otherwise the winners page opens with that id under the key "id".
                    if (mPresenter.getInteraction() != null && mPresenter.getInteraction().getRelevanceId() != null) {
                       Bundle bundle = new Bundle();
                        bundle.putString("id", mPresenter.getInteraction().getRelevanceId());
                        ContentActivity.startActivity(getActivity(), CommentWinnersFrag.class, bundle);

                    }
                });

                historyTopicFrag.setHistoryTopicListener(new HistoryTopicFrag.HistoryTopicListener() {
                    @Override
                    public void onTopicChanged() {
                        // A topic picked in the history list is reported to the presenter as an
                        // interaction change.
                        mPresenter.notifyInteractionChanged();
                    }

                    @Override
                    public void hideHistoryTopicFrag() {
                        HistoryTopicContainer.setVisibility(View.GONE);
                    }
                });
                            }
        });


        // Logs a click statistic, then toggles the history container between shown and gone.
        historyTopicView.setOnClickListener(v -> {
            StatUtils.addAppClickEvent(17, "看电视-查看往期");
            if (HistoryTopicContainer.getVisibility() == View.VISIBLE) {
                HistoryTopicContainer.setVisibility(View.GONE);
            } else {
                HistoryTopicContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showInputDialog(CommentInfo info) {

        // Without a TVHomeFragment parent the tap is dropped.
        Fragment fragment = getParentFragment();
        if (fragment instanceof TVHomeFragment) {
            ((TVHomeFragment) fragment).showCommentDialog(info);
        }
    }

    @Override
    protected void initListeners() {
        mTVTopicAdapter.setListener(new TvTopicAdapter2.CommentClickListener() {

            @Override
            public void onClickComment(int pos, CommentInfo newsInfo) {
                showInputDialog(newsInfo);
            }

            @Override
            public void onClickLike(int pos, CommentInfo info) {
            }

            @Override
            public void onClickImage(List<String> images, int p) {
                previewImages(images, p);
            }
        });

        // The presenter answers through loadHistoryComment, which sets the load-more state.
        mTVTopicAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            if (mPresenter != null) {
                mPresenter.loadHistoryComment();
            }
        });

        // Pulling down reloads the topic and pulling up fetches the newest comments; neither
        // handler closes the indicator, the presenter callbacks below do.
        mV2ClassFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPresenter.loadInteractionTopic();
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                mPresenter.loadNewComment();
            }
        });
    }

    @Override
    public void onRefreshTopic(boolean succes) {
        // Closed before success is checked, so a failed load still ends the pull.
        mV2ClassFrameLayout.refreshComplete();
        if (succes) {
            // On success the same InteractionInfo feeds the content fragment, the participant
            // count text and an EventBus post, so subscribers elsewhere see the new topic.
            mInteractionContentFragment.updateInteractionInfo(mPresenter.getInteraction());
            mPaticipants.setText(getString(R.string.interaction_tv_participants, mPresenter.getInteraction().countParticipants()));
            EventBus.getDefault().post(new ObjectEvent(ObjectEvent.Tag.INTERACTIONINFO_UPDATE , mPresenter.getInteraction()));
        }
    }

    @Override
    public void onUpdateNewsComment(boolean succes) {
        if (succes) {
            mTVTopicAdapter.notifyDataSetChanged();
        }

        // Called whatever the outcome, so the pull-up indicator always closes.
        mV2ClassFrameLayout.refreshComplete();
    }

    @Override
    protected void initDatas() {
        // The presenter is stored here; setPresenter may replace it and also hands its list to the
        // adapter.
        mPresenter = new TVTopicPresenter(this);
        mPresenter.initialize();
    }

    @Override
    public void loadHistoryComment(boolean succes, boolean noMoreData) {
        if (succes) {
            mTVTopicAdapter.notifyDataSetChanged();
            if (noMoreData) {
                // Passing true hides the end footer once no older comments remain.
                mTVTopicAdapter.getLoadMoreModule().loadMoreEnd(true);
            } else {
                mTVTopicAdapter.getLoadMoreModule().loadMoreComplete();
            }
        } else {
            mTVTopicAdapter.getLoadMoreModule().loadMoreFail();
        }
    }

    @Override
    public void setPresenter(TVTopicContract.Presenter presenter) {
        mPresenter = presenter;
        // The adapter is handed the presenter's list, and later updates only redraw it with
        // notifyDataSetChanged.
        mTVTopicAdapter.setNewData(mPresenter.getData());
    }

}
