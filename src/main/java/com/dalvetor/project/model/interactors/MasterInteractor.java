/*
 * Declares the contract for the signed-in user's state and account-related requests: profile info,
 * favorites, coins, comments, messages, tasks, achievements, daily sign-in and WeChat binding.
 * Most request methods report through one of the nested callback interfaces instead of returning a
 * value. A few expose RxJava Observables, and some getters return locally held values directly.
 * AccountInteractorImpl drives the session side of it, calling onLogin after a login is accepted,
 * saveMasterInfo after registering or editing the account, and cleanMaster after logout.
 */
package com.dalvetor.project.model.interactors;

import com.dalvetor.project.model.callback.HandlerCallback;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.domain.profile.CollectionsInfo;
import com.dalvetor.project.model.domain.profile.MessageInfo;
import com.dalvetor.project.model.entity.AchievementInfo;
import com.dalvetor.project.model.entity.CoinRecordBean;
import com.dalvetor.project.model.entity.MasterInfo;
import com.dalvetor.project.model.entity.SignInfo;
import com.dalvetor.project.model.entity.TaskInfo;
import com.dalvetor.project.model.entity.UserCenterInfo;
import com.dalvetor.project.model.entity.UserCenterNewMsgCount;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

public interface MasterInteractor extends BaseModel {

    void loadMasterInfo();
    /**
     * modifyPhone in AccountInteractorImpl edits the object returned by getMasterInfo and passes
     * it back here to store the change.
     */
    void saveMasterInfo(MasterInfo info);
    String getUsername();
    /**
     * AccountInteractorImpl calls setters on the returned object (password flag, phone, username)
     * after the matching server request succeeds.
     */
    MasterInfo getMasterInfo();
    boolean isLogin();
    String getUserId();
    void addFavoriteSrcId(String id, int type, FavoriteCallback callback);
    void removeFavoriteSrcId(String id, int type, FavoriteCallback callback);
    void getUserCoin(CoinCallback callback);
    void addBrowseTimes(int num);
    void addUserCoin(int coin);
    void getCoinRecord(int type, long page, CoinRecordCallback callback);
    void loadMyFavorite(int page, FavoriteCallback callback);
    void removeFavoriteById(String id, FavoriteCallback callback);
    void loadMyComments(String userId, CommentsCallback callback, int page);
    void loadReplyMeComments(int page, CommentsCallback callback);
    void loadMasterMessage(int page, MessageCallback callback);
    void updateMasterInfo(String key, String value, HandlerCallback callback);
    /**
     * AccountInteractorImpl.logout calls this on both success and failure of the server request,
     * so local state is cleared whatever the server answers.
     */
    void cleanMaster();
    /**
     * Receives the user once a password or WeChat login is accepted; on the WeChat path, any
     * non-empty access token is stored before this is called.
     */
    void onLogin(MasterInfo info);
    void loadUserCenterInfo();
    void initUserInfo();
    UserCenterInfo getUserCenterInfo();
    Observable<UserCenterNewMsgCount> getUserNewMsgCount();
    String getAppInfo();
    void loadTask(TaskCallback callback);
    List<TaskInfo> getLocalTask();
    void checkArcaneTask();
    Observable<List<AchievementInfo>> getAllAchievements();
    Observable setUserAchievement(AchievementInfo achievementInfo);
    void updateAvatar(String newAvatar);
    void modifyAccountAvatar(File file, HandlerCallback callback);
    void signIn(SignCallback callback);
    boolean isSignIn();
    boolean isCheckSignIn();
    void checkSignInfo(SignCallback callback);
    SignInfo getSignInfo();
    void unBindWx(HandlerCallback callback);
    void bindingWx(String code, HandlerCallback callback);

    /**
     * One callback type serves both signIn and checkSignInfo: a check delivers a SignInfo, while
     * signing in delivers a message string.
     */
    interface SignCallback{
        void onCheckSignInfo(SignInfo info);
        void onSignInSuccess(String msg);
        void onError(int errorCode, String errorMsg);
    }

    interface AvatarUploadCallback { //头像上传回调
        void onUploadSuccess(String url);
        void onUploadFail(int code, String errMsg);
    }

    interface CommentsCallback { //评论列表返回
        void onLoadComments(List<CommentInfo> comments);
        void onError(int errorCode, String errorMsg);
    }

    interface MessageCallback {
        void onLoadMessage(List<MessageInfo> messageInfos, int cumulation, String uuid);
        void onLoadFail(int errorCode, String errorMsg);
    }

    /**
     * Shared by loadMyFavorite, addFavoriteSrcId, removeFavoriteSrcId and removeFavoriteById, so a
     * caller passing it to any one of these must still implement all four methods.
     */
    interface FavoriteCallback {
        void onLoadFavorite(List<CollectionsInfo> topStoryInfos);
        void onAddFavorite(String id);
        void onRemoveFavorite(String id);
        void onError(int errorCode, String errorMsg);
    }

    interface CoinCallback {
        void onGetCoin(String coin);
        void onError(int errorCode, String errorMsg);
    }

    interface CoinRecordCallback {
        void onGetCoinRecord(List<CoinRecordBean> records);
        void onError(int errorCode, String errorMsg);
    }

    /**
     * onFail carries a type value where the other callbacks here carry an error code.
     */
    interface TaskCallback {
        void onLoadTask(List<TaskInfo> tasks);
        void onDoTaskSuccess(int score, String msg);
        void onFail(int type, String errorMessage);
    }
}
