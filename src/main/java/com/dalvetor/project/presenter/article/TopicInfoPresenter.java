/*
 * Presents a topic page. loadTopicInfoType() asks the model for the topic's index data and tells
 * the view which of two layouts to use. loadTopicInfo() flattens the same data into TopicViewObj
 * rows held in mList. When the data has an empty group list, loadTopicArticle() appends the first
 * page of plain articles, and loadTopicArticleMore() appends later pages, with the page number
 * tracked in page. getShareInfo() works separately, from the topic the model has cached.
 */
package com.dalvetor.project.presenter.article;

import com.dalvetor.project.model.domain.ShareInfo;
import com.dalvetor.project.model.domain.home.subject.SubjectArticle;
import com.dalvetor.project.model.entity.IndexItem;
import com.dalvetor.project.model.entity.LiveInfoBean;
import com.dalvetor.project.model.entity.TopicArticleGroup;
import com.dalvetor.project.model.entity.TopicInfo;
import com.dalvetor.project.model.entity.TopicInfoDetail;
import com.dalvetor.project.model.entity.TopicViewObj;
import com.dalvetor.project.model.interactors.ArticleModel;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.model.utils.share.ShareUtils;
import com.dalvetor.project.news.article.TopicInfoContract;
import com.dalvetor.project.presenter.FragmentPresenter;
import com.dalvetor.project.ui.share.ShareContract;

import java.util.ArrayList;
import java.util.List;

public class TopicInfoPresenter extends FragmentPresenter implements TopicInfoContract.Presenter {
    /**
     * Last page of topic articles that loaded successfully. A refresh or first article load sets
     * it back to 1, and it moves forward only when a load-more returns a non-null list.
     */
    private int page = 1;
    /**
     * Rows handed to the view. It is null until loadTopicInfo()'s callback runs, and while it is
     * null, article loads still notify the view but have nowhere to append.
     */
    List<TopicViewObj> mList;
    ArticleModel mModel;
    private String mTopicId;
    private TopicInfoContract.View mView;

    public TopicInfoPresenter(TopicInfoContract.View view, String topicId) {
        mView = view;
        mView.setPresenter(this);
        setMvpView(view);
        mTopicId = topicId;
        mModel = ModelFactory.getModel(ArticleModel.class);
    }

    @Override
    public void init() {

    }

    /**
     * When active, the topic type is reloaded from the model, whatever argument is passed.
     */
    @Override
    public void setTopicInfo(TopicInfo topicInfo) {
        if (topicInfo == null) {
            topicInfo = mModel.getCacheTopic(mTopicId);
        }
        if (isActive()) {
            loadTopicInfoType();
        }
    }

    @Override
    public ShareInfo getShareInfo() {
        // Returns null when the model has no cached topic for this id. Otherwise the home image
        // path is made absolute and the link is built from the topic id.
        TopicInfo topicInfo = mModel.getCacheTopic(mTopicId);
        if (topicInfo != null) {
            ShareInfo info = new ShareInfo();
            info.setTitle(topicInfo.getName());
            info.setImageUrl(ImageUrlBuilder.getAbsUrl(topicInfo.getHomeImg()));
            info.setDescription(topicInfo.getDescription());
            info.setHref(ShareUtils.getTopicDetailUrl(topicInfo.getId()));
            info.setSrcName(topicInfo.getName());
            info.setSrcType(ShareContract.SHARE_TYPE.TOPIC_DETAIL);
            return info;
        }
        return null;
    }

    @Override
    public void loadTopicInfoType() {
        LogUtil.eTJ("loadTopicInfoType");
        mModel.getTopicIndexData(mTopicId, new ArticleModel.TopicDataCallback() {
            @Override
            public void onGetTopicData(TopicInfoDetail detail, String msg) {
                if (!isActive()) {
                    return;
                }
                // Type 1 selects the BaiXing layout; a null detail or any other type selects the
                // other layout.
                if (detail == null || detail.getType() != 1) {
                    mView.onLoadTopicInfoOther();
                } else {
                    mView.onLoadTopicInfoBaiXing();
                }
            }

            @Override
            public void onGetTopicArticle(List<SubjectArticle> list, String msg) {

            }

            @Override
            public void onGetTopicDataFail(int errorCode, String errorMsg) {
                if (isActive()) {
                    mView.loadTopicInfoFail(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void loadTopicInfo() {
        LogUtil.eTJ("loadTopicInfo");
        // Cleared before the request, so article pages that arrive in the meantime are not
        // appended to the previous rows.
        mList = null;
        loadTopicArticleGroups();
        mModel.getTopicIndexData(mTopicId, new ArticleModel.TopicDataCallback() {
            @Override
            public void onGetTopicData(TopicInfoDetail detail, String msg) {
                // A new list is created even when detail is null, so in that case the view is
                // given an empty list.
                mList = new ArrayList<>();
                if (detail != null) {
                    List<TopicViewObj> list = new ArrayList<>();
                    // The first row is either a code 3 row wrapping the sliders in an IndexItem
                    // or, when there are no sliders, a code 4 row holding the base info.
                    if (detail.getSliders() != null && detail.getSliders().size() > 0) {
                        IndexItem sliders = new IndexItem();
                        sliders.setList(detail.getSliders());
                        list.add(new TopicViewObj(3, (sliders)));

                    } else if (detail != null) {
                        list.add(new TopicViewObj(4, detail.getBaseInfo()));

                    }
                    // Navigation bars, when present, become a single code 2 row.
                    if (detail.getNavigationBars() != null && !detail.getNavigationBars().isEmpty()) {
                        IndexItem content = new IndexItem();
                        content.setList(detail.getNavigationBars());
                        list.add(new TopicViewObj(2, content));
                    }
                    //加载分组
                    if (detail.getGroups() != null) {
                        // With groups, a code 5 row holds the whole group list. Each group then
                        // gets a code 6 header followed by code 0 rows for article groups or code
                        // 7 rows for live groups. The counter also counts item rows, so if the
                        // first of two groups holds two articles, the groups get indexes 1 and 4.
                        List<TopicArticleGroup> groups = detail.getGroups();
                        // An empty group list falls back to loading ungrouped articles, which are
                        // appended to mList when they arrive.
                        if (groups == null || groups.size() == 0) {
                            loadTopicArticle();
                        } else {
                            list.add(new TopicViewObj(5, groups));
                            int groupId = 0;
                            for (TopicArticleGroup group : groups) {
                                groupId++;
                                group.setIndex(groupId);
                                list.add(new TopicViewObj(6, group));
                                if (group instanceof TopicArticleGroup.ArticleGroup) {
                                    List<SubjectArticle> data = group.getList();
                                    for (SubjectArticle a : data) {
                                        list.add(new TopicViewObj(0, a));
                                        groupId++;
                                    }
                                } else if (group instanceof TopicArticleGroup.LiveGroup) {
                                    List<LiveInfoBean> data = group.getList();
                                    for (LiveInfoBean a : data) {
                                        list.add(new TopicViewObj(7, a));
                                        groupId++;
                                    }
                                }

                            }
                        }
                    }

                    mList.clear();
                    mList.addAll(list);
                }

                if (isActive()) {
                    mView.loadTopicInfo(detail, false);//刷新页面整体数据
                    mView.updateList(mList);
                    // Paging stops as soon as the topic has at least one group; a topic without
                    // groups leaves more article pages possible.
                    boolean isLastPage = false;

                    if (detail != null && detail.getGroups() != null && detail.getGroups().size() > 0) {
                        isLastPage = true;
                    }
                    mView.OnRefresh(mList, isLastPage);
                    page = 1;
                }
            }

            @Override
            public void onGetTopicArticle(List<SubjectArticle> list, String msg) {

            }

            @Override
            public void onGetTopicDataFail(int errorCode, String errorMsg) {
                // An empty list on failure lets later article loads append to it instead of
                // skipping.
                mList = new ArrayList<>();
                if (isActive()) {
                    mView.loadTopicInfoFail(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void loadTopicArticleGroups() {

    }

    @Override
    public void loadTopicArticle() {
        LogUtil.eTJ("loadTopicArticle");
        // Always asks for page 1. isLastPage becomes true only when mList exists and fewer than 10
        // articles came back: 7 articles ends paging, while 10 leaves it open.
        mModel.getTopicArticles(mTopicId, 1, new ArticleModel.TopicDataCallback() {
            @Override
            public void onGetTopicData(TopicInfoDetail detail, String msg) {

            }

            @Override
            public void onGetTopicArticle(List<SubjectArticle> list, String msg) {
                if (list != null) {
                    List<TopicViewObj> topicViewObjs = new ArrayList<>();
                    for (SubjectArticle article : list) {
                        TopicViewObj obj = new TopicViewObj(0, article);
                        topicViewObjs.add(obj);
                    }
                    page = 1;
                    boolean isLastPage = false;
                    if (mList != null) {
                        mList.addAll(topicViewObjs);
                        if (topicViewObjs.size() < 10) {
                            isLastPage = true;
                        }
                    }
                    if (isActive()) {
                        mView.OnRefresh(mList, isLastPage);
                    }
                }
            }

            @Override
            public void onGetTopicDataFail(int errorCode, String errorMsg) {
                // A failure is reported as a load with null data and the last-page flag false.
                if (isActive()) {
                    mView.OnLoadData(null, false);
                }
            }
        });
    }


    @Override
    public void loadTopicArticleMore() {
        // Asks for the page after the last one loaded. page moves forward only when the response
        // list is non-null, so a failed request asks for the same page next time.
        mModel.getTopicArticles(mTopicId, page + 1, new ArticleModel.TopicDataCallback() {
            @Override
            public void onGetTopicData(TopicInfoDetail detail, String msg) {

            }

            @Override
            public void onGetTopicArticle(List<SubjectArticle> list, String msg) {
                boolean isLastPage = false;
                if (list != null) {
                    List<TopicViewObj> topicViewObjs = new ArrayList<>();
                    for (SubjectArticle article : list) {
                        TopicViewObj obj = new TopicViewObj(0, article);
                        topicViewObjs.add(obj);
                    }
                    page++;
                    isLastPage = false;
                    // Fewer than 10 rows marks the end; for example, page 3 returning 4 articles
                    // stops further loads. A null list leaves mList unchanged and the flag false.
                    if (topicViewObjs.size() < 10) {
                        isLastPage = true;
                    }
                    if (mList != null) {
                        mList.addAll(topicViewObjs);
                        if (topicViewObjs.size() < 10) {
                            isLastPage = true;
                        }
                    }
                }
                if (isActive()) {
                    mView.OnLoadData(mList, isLastPage);
                }
            }

            @Override
            public void onGetTopicDataFail(int errorCode, String errorMsg) {
                if (isActive()) {
                    mView.OnLoadData(null, false);
                }
            }
        });
    }

}
