/*
 * Presents the followed-clubs screen: it pages through the followed-activity list via the base
 * list presenter, and it merges the server club list with locally stored club entries. The club
 * list and the entries arrive from separate asynchronous loads, in either order. Each arrival
 * calls mapClubList, which copies follow flags and update counts onto the clubs, sets badge slot 2
 * to the total, and pushes the list to the view. The first non-empty club list triggers the
 * one-time entry load. Club event 1 reloads clubs and activities, and login or logout events
 * refresh the login state.
 */
package com.dalvetor.project.club.presenter;

import android.util.Log;

import com.dalvetor.project.club.ClubFocusContract;
import com.dalvetor.project.model.db.entity.ClubEntry;
import com.dalvetor.project.model.db.entity.NewActivityResult;
import com.dalvetor.project.model.entity.ClubActivityInfo;
import com.dalvetor.project.model.entity.ClubBaseInfo;
import com.dalvetor.project.model.event.ClubEvent;
import com.dalvetor.project.model.event.UserEvent;
import com.dalvetor.project.model.interactors.BadgeInteractor;
import com.dalvetor.project.model.interactors.ClubInteractor;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.manager.ModelFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClubFocusPresenter extends BaseActListPresenter implements ClubFocusContract.Presenter {
  private ClubFocusContract.View mView;
  private ClubInteractor         mInteractor;
  /**
   * Stays null until the first non-empty club list arrives, so getClubInList returns null and
   * entries are not loaded before then.
   */
  private List<ClubBaseInfo>     mClubBaseInfoList;

  /**
   * Null until the first entry load finishes; while null, mapClubList uses each club's own focus
   * flag and update count.
   */
  private List<ClubEntry> mClubEntries;

  private List<NewActivityResult> mActivityResults;

  public ClubFocusPresenter(ClubFocusContract.View view) {
    super(view);
    mView = view;

    mInteractor = ModelFactory.getModel(ClubInteractor.class);
    mActivityResults = new ArrayList<>();
  }

  /**
   * Called by the base list presenter with the paging value; this screen asks for activities of
   * followed clubs only.
   */
  @Override protected void loadActList(int page, ClubInteractor.ClubActsCallback callback) {
    mInteractor.loadAttentionActList(page, callback);
  }

  @Override public void init() {

  }

  /**
   * Results are delivered on the main thread and dropped when the presenter is inactive; the
   * stored list is replaced wholesale rather than merged.
   */
  @Override public void loadNewActivities() {
    Disposable disposable =
        ModelFactory.getModel(ClubInteractor.class).getNewActivities().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<NewActivityResult>>() {
          @Override public void accept(List<NewActivityResult> newActivityResults) throws Exception {
            if (isActive()) {
              mActivityResults.clear();
              mActivityResults.addAll(newActivityResults);
              mView.updateNewActivities(newActivityResults);
            }
          }
        });
    // Kept in the shared mDisposable container so the subscription can be disposed together with
    // the others.
    mDisposable.add(disposable);
  }

  @Override public void loadActivityNews() {
    List<String> activityIds = new ArrayList<>();
    for (ClubActivityInfo activityInfo : mClubActivitys) {
      if (activityInfo.getType() == 1) {
        activityIds.add(activityInfo.getId());
      }
    }
  }

  /**
   * Code 1 reloads both the club list and the activity list; every other code goes to the base
   * handler.
   */
  @Override public void onEventMainThread(ClubEvent clubEvent) {
    if (clubEvent.getWhat() == 1) {
      refreshClubs();
      refreshActivityList();
    } else {
      super.onEventMainThread(clubEvent);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(UserEvent event) {
    if(event.getWhat() == UserEvent.EVENT_LOGIN || event.getWhat() == UserEvent.EVENT_LOGOUT) {
      mView.updateLogin(MasterManager.getInteractor().isLogin());
    }
  }

  @Override public void release() {
    super.release();
  }

  /**
   * A null or empty result is ignored, so the clubs already shown stay as they are; failures go
   * straight to the view.
   */
  @Override public void refreshClubs() {

    mInteractor.loadClubs(new ClubInteractor.ClubListCallback() {
      @Override public void onLoadList(List<ClubBaseInfo> clubBaseInfoList) {
        if (clubBaseInfoList != null && clubBaseInfoList.size() > 0) {

          // The null check doubles as a first-load flag: entries are requested once, on the first
          // non-empty list, and later refreshes reuse them.
          if (mClubBaseInfoList == null) {
            mClubBaseInfoList = new ArrayList<>();
            loadClubProperty();
          }
          // Clears and refills the same list instance instead of assigning a new one, so the list
          // object the view already holds stays current.
          mClubBaseInfoList.clear();
          mClubBaseInfoList.addAll(clubBaseInfoList);
          mapClubList();
        }
      }

      @Override public void onLoadFail(int code, String message) {
        mView.onLoadFail(code, message);
      }
    });
  }

  private void loadClubProperty() {
    Disposable disposable =
        mInteractor.loadClubEntities().observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<List<ClubEntry>>() {
              @Override public void accept(List<ClubEntry> clubEntries) throws Exception {
                Log.d("app", "accept() called with: clubEntries = [" + clubEntries + "]");
                // Mirrors the club list handling: the instance is created once, then cleared and
                // refilled on later emissions.
                if (mClubEntries == null) {
                  mClubEntries = new ArrayList<ClubEntry>();
                } else {
                  mClubEntries.clear();
                }
                mClubEntries.addAll(clubEntries);
                mapClubList();
              }
            });
    mDisposable.add(disposable);
  }

  @Override public void checkLogin() {
    mView.updateLogin(MasterManager.getInteractor().isLogin());
  }

  /**
   * Returns null before the first load or when position is at or past the end of the list.
   */
  @Override public ClubBaseInfo getClubInList(int position) {
    if (mClubBaseInfoList != null && mClubBaseInfoList.size() > position) {
      return mClubBaseInfoList.get(position);
    }
    return null;
  }

  /**
   * Skips everything, badge included, when the presenter is inactive. Example: clubs A and B;
   * entries A (followed, 3 updates) and B (not followed, 5). The result is hasSource true,
   * updateCount 3, and badge slot 2 set to 3. If several entries share a club's id, the last one
   * wins.
   */
  private void mapClubList() {

    if(!isActive()) {
      return;
    }

    boolean hasSource = false;
    int updateCount = 0;
    for (ClubBaseInfo baseInfo : mClubBaseInfoList) {
      //设置clubentity
      if (mClubEntries != null) {
        for (ClubEntry entry : mClubEntries) {
          if (entry.getId().equals(baseInfo.getId())) {
            baseInfo.setUpdateCount(entry.getUpdateCount());
            baseInfo.setFocus(entry.isAttention());
          }
        }
      }
      // Clubs with no matching entry count with the focus flag and update count they came with.
      if (baseInfo.isFocus()) {
        hasSource = true;
        updateCount += baseInfo.getUpdateCount();
      }
    }
    ModelFactory.getModel(BadgeInteractor.class).setBadge(2, updateCount);
    mView.updateClubs(mClubBaseInfoList, hasSource);
    mView.updateChatTip(mClubBaseInfoList);
  }
}
