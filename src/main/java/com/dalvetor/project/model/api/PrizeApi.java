/*
 * Declares the paths for shake adverts, the coin ranking, prize evaluation, prize claiming,
 * exchange and crowdfunding, along with the calls that use them. All but one method return void
 * and pass their result to an HttpCallback. The typed callbacks fix the result class, while the
 * raw ones leave the response shape to the caller.
 */
package com.dalvetor.project.model.api;

import com.dalvetor.project.model.domain.RankInfo;
import com.dalvetor.project.model.domain.exchange.PrizeInfo;
import com.dalvetor.project.model.domain.home.ShakeAdInfo;
import com.dalvetor.project.model.domain.home.ShakeResultInfo;
import com.dalvetor.project.model.domain.profile.ProfileScoreInfo;
import com.dalvetor.project.model.entity.ExchangeIndexBean;
import com.dalvetor.project.model.entity.PrizePrevueInfo;

import java.util.List;

public interface PrizeApi extends HttpApi {
    String API_GET_SHAKE_AD = "/shakeAdvert/adverts";
    String API_GET_SHAKERES = "/shakeAdvert/configAdverts";
    String API_PLAY_SHAKE = "/shake";
    String API_USER_COIN_TOP_50 = "/userCoin/getUserWeekCoinTop50";//获取乐币前50
    String API_GET_EVALUATE_GRADE = "/prizePaper/#";//获取评价分数
    String API_ADD_PRIZE_EVALUATE = "/baseScore/list";//评价提交
    String API_RECEIVE_PRIZE = "/userPrize/receivePrize";//提交领奖信息
    String API_PLAYING_PRIZES = "/prizePaper/playingPrizes";
    String API_LIKE_PRIZE_COMMENT = "/prizePaper/playingPrizes";//为评论点赞
    String API_CONVERT_PRIZE = "/prizePaper/convertPrize";//积分台兑奖
    String API_MY_PRIZES = "/userPrize/getMyPrizeList";
    String API_PRIZE_GETRESULT = "/prizePaper/getResult";
    String API_PREREW_PRIZES = "/prizePaper/preparePrizes";
    //获取筹风信息
    String API_RAISED_INFO = "/prizePaper/getCrowdFunding";

    void getShakeAD(HttpCallback<List<ShakeAdInfo>> callback);

    /**
     * This is the only method here with a return value. It takes no arguments and returns a list
     * of ShakeAdInfo directly rather than through a callback.
     */
    List<ShakeAdInfo> getLocalShakeRes();

    void getShakeRes(HttpCallback<List<ShakeAdInfo>> callback);

    void getPlayShake(HttpCallback<ShakeResultInfo> callback);

    void getEvaluateGrades(HttpCallback<ProfileScoreInfo> callback);

    /**
     * The next method overloads this one. Both take the same score id, target id, content and int
     * type first; this one takes the images as a single String, the other as a List of URL
     * strings.
     */
    void addEvaluate(String scoreId, String targetId, String content, int type, String imgs, HttpCallback callback);

    void addEvaluate(String scoreId, String targetId, String content, int type, List<String> imgUrl, HttpCallback callback);

    void receivePrize(String userPrizeId, String name, String phone, String address, int receiveType, HttpCallback callback);

    void loadPlayingPrizes(int page, HttpCallback<List<PrizeInfo>> callback);

    void exchangePrize(String prizeId, HttpCallback callback);

    /**
     * Takes a status type as well as the page, unlike loadPlayingPrizes, which takes only the page.
     */
    void loadMyPrizes(int statusType, int page, HttpCallback<List<PrizeInfo>> callback);

    void loadExchangeIndexData(HttpCallback<List<PrizePrevueInfo>> callback);

    void getCoinRankList(HttpCallback<List<RankInfo>> callback);

    /**
     * 获取进行中的奖品
     *
     * @param pageSize 筹风奖品分页大小
     */
    void getPlayingPrizeWithSupply(int pageSize, HttpCallback<List<PrizeInfo>> callback);

    /**
     * 获取进行中的奖品
     *
     * @param pageSize 非筹风奖品分页大小
     */
    void getPlayingPrizeNoSupply(int pageSize, HttpCallback<List<PrizeInfo>> callback);

    /**
     * getResult and getRaisedInfo each take one id and a raw HttpCallback, so the caller must
     * parse the result itself.
     */
    void getResult(String convertId, HttpCallback callback);

    void getRaisedInfo(String prizeId, HttpCallback callback);

    /**
     * It has the same no-argument shape as loadExchangeIndexData, but yields one ExchangeIndexBean
     * rather than a list of PrizePrevueInfo.
     */
    void loadExchangeIndexDataNew(HttpCallback<ExchangeIndexBean> callback);
}
