/*
 * Activity list filtered by a source id and keywords taken from the fragment arguments.
 * iniPresenter reads "keywords", "srcId" and "title" and builds the nested FilterListPresenter.
 * That presenter's loadActList sends the paging start id plus both filters to the club interactor.
 * Shown directly in a ContentActivity rather than nested in a parent fragment, the fragment sets
 * up its own app bar and title.
 */
package com.dalvetor.project.club.view;

import android.text.TextUtils;
import android.view.View;

import com.dalvetor.project.R;
import com.dalvetor.project.club.ActivityListContract;
import com.dalvetor.project.club.presenter.BaseActListPresenter;
import com.dalvetor.project.model.interactors.ClubInteractor;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.ui.ContentActivity;

public class FilterActFrag extends ActivityListFrag {

  @Override protected void initViews(View view) {
    super.initViews(view);
    // Only the standalone case gets an app bar; inside a parent fragment the parent owns the bar.
    if (getActivity() instanceof ContentActivity && getParentFragment() == null) {
      initAppbar();
      view.findViewById(R.id.club).setVisibility(View.VISIBLE);
      setTitle(R.string.act_activity);
    }
  }

  @Override protected void iniPresenter() {
    // Arguments must be set, since all three values are read from them.
    String keywords = getArguments().getString("keywords");

    String srcId = getArguments().getString("srcId");

    String title = getArguments().getString("title");

    new FilterListPresenter(this ,  srcId, keywords);

    // A non-empty title argument replaces the title.
    if (!TextUtils.isEmpty(title)){
      setTitle(title);
    }
    // Screen event 23, tagged with the keywords.
    StatUtils.addAppViewScreenEvent(23 , keywords);
  }

  public static class FilterListPresenter extends BaseActListPresenter {

    private String clubId;
    private String keys;

    /**
     * Used alone, this leaves clubId and keys null, and they are passed on as null.
     */
    public FilterListPresenter(ActivityListContract.View view) {
      super(view);
    }


    public FilterListPresenter(ActivityListContract.View view, String clubId, String keys) {
      this(view);
      this.clubId = clubId;
      this.keys = keys;
    }

    @Override protected void loadActList(int startId, ClubInteractor.ClubActsCallback callback) {
      ModelFactory.getModel(ClubInteractor.class)
          .loadFilterActList(startId, clubId, keys, callback);
    }

    @Override public void init() {

    }
  }
}
