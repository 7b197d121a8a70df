package com.cocos.vs.platform;

import com.cocos.vs.core.bean.RecommendGame;

import java.util.List;

/**
 * The answer of RecommendGameManager.getRecommendGames, on OkHttp's thread: four games, or the
 * failure's code (-1 for no connection) and message.
 */
public interface RecommendGameCallBack {

    void onRecommendGameSuccess(List<RecommendGame> games);

    void onRecommendGameFail(int code, String message);
}
