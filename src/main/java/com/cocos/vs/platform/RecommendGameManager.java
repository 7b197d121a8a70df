/*
 * Fetches a short list of recommended games from the game list server and reports it through a
 * RecommendGameCallBack. getRecommendGames builds an MD5-signed form from channel, device id, type
 * and version, then posts it asynchronously with OkHttp. It parses the JSON reply with Gson, keeps
 * the first four games, strips a "-mini" icon suffix, shuffles them and passes them to
 * onRecommendGameSuccess. Network errors, empty or unparsable bodies and short lists all go to
 * onRecommendGameFail. The callbacks run on OkHttp's worker thread, not the caller's.
 */
package com.cocos.vs.platform;

import android.content.Context;
import android.text.TextUtils;

import com.cocos.vs.core.bean.GameBean;
import com.cocos.vs.core.bean.RecommendGame;
import com.cocos.vs.core.bean.RecommendResponse;
import com.dorroto.sdk.amberadsdk.utils.IdUtil;
import com.google.gson.Gson;
import com.renrafen.lib.config.GlobalConfig;
import com.renrafen.lib.tools.MD5Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RecommendGameManager {
    /**
     * Values for the "type" form field; getRecommendGames sends TYPE_RECOMMEND both in the form
     * and in the signed string.
     */
    public static final String TYPE_RECOMMEND = "1";
    public static final String TYPE_OFTEN = "2";
    /** The game list server: a setting (AmberDomainConfig.getGameListUrl). */
    public static String HOST = GlobalConfig.getInstance().getDomainConfig().getGameListUrl();
    /**
     * 获取推荐游戏,该接口获取的是 recommendGame
     */
    public static void getRecommendGames(Context context, String channelId, RecommendGameCallBack recommendGameCallBack){


        OkHttpClient client = new OkHttpClient();
        String udid = IdUtil.getDeviceId(context);
        //sign
        String sign;
        // The signed string repeats the form values as key=value pairs joined by "&", ending with
        // the lowercase MD5 of a fixed key string.
        StringBuilder stringBuilder= new StringBuilder();
        String regex = "&";
        stringBuilder.append("channelId=")
                .append(channelId)
                .append(regex)
                .append("deviceId=")
                .append(udid)
                .append(regex)
                .append("type=")
                .append(TYPE_RECOMMEND)
                .append(regex)
                .append("version=")
                .append("1.0.0")
                .append(regex)
                .append(MD5Util.md5("YOUR_SIGN_KEY").toLowerCase());
        // For channelId "7" and device "abc", the hashed text is
        // "channelId=7&deviceId=abc&type=1&version=1.0.0&" followed by the key hash.
        sign = MD5Util.md5(stringBuilder.toString());


        FormBody requestBody = new FormBody.Builder()
                .add("version", "1.0.0")
                .add("channelId",channelId)
                .add("deviceId",udid)
                .add("type",TYPE_RECOMMEND)
                .add("sign",sign)
                .build();

        final Request request = new Request.Builder().post(requestBody).url(HOST)
                .build();
        // enqueue returns at once, so getRecommendGames never returns a result itself; every
        // outcome arrives through the callback.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
               if (recommendGameCallBack != null) {
                   // A transport failure has no HTTP status, so -1 is reported with a "network
                   // error, try again later" message.
                   recommendGameCallBack.onRecommendGameFail(-1,"网络连接异常，请稍后再试");
               }
            }

            @Override
            public void onResponse(Call call, Response response) {
                RecommendResponse recommendResponse = null;
                try {
                    // Reading the body and Gson parsing can both throw; the catch below reports
                    // either as a failure with the HTTP status.
                    String responseString = response.body().string();
                    if (!TextUtils.isEmpty(responseString)) {
                        recommendResponse = new Gson().fromJson(responseString, RecommendResponse.class);
                    } else {
                       //响应为空则为null
                        if (recommendGameCallBack != null) {
                            recommendGameCallBack.onRecommendGameFail(response.code(),response.message());
                        }
                        return;
                    }

                }catch (Exception e){
                    if (recommendGameCallBack != null) {
                        recommendGameCallBack.onRecommendGameFail(response.code(),response.message());
                    }
                   e.printStackTrace();
                   return;
                }
                // Fewer than four games counts as failure even on a successful reply; for example
                // a 200 reply with three games still calls onRecommendGameFail with code 200.
                if(recommendResponse != null && recommendResponse.getGameList()!= null && recommendResponse.getGameList().size() >= 4 ){
                    final  List<RecommendGame> recommendGames = new ArrayList<>();
                    // Only the first four entries are used; any further games are dropped.
                    List<GameBean> gameBeanList = recommendResponse.getGameList().subList(0,4);
                    for( GameBean gameBean:gameBeanList){
                        RecommendGame recommendGame = new RecommendGame();
                        String  icon = gameBean.getIconUrl();

                        // For example "a.png-mini" becomes "a.png"; icons without the suffix are
                        // kept as is.
                        if(icon.endsWith("-mini")){
                            int start = icon.lastIndexOf("-mini");
                            icon = icon.substring(0,start);
                        }
                        recommendGame.setGameIcon(icon);
                        recommendGame.setGameId(gameBean.getGameId());
                        recommendGame.setGameName(gameBean.getGameName());

                        recommendGames.add(recommendGame);
                    }
                    if (recommendGameCallBack != null) {
                        // The four games come back in a random order on each call.
                        Collections.shuffle(recommendGames);
                        recommendGameCallBack.onRecommendGameSuccess(recommendGames);
                    }
                }else {

                    if (recommendGameCallBack != null) {

                        recommendGameCallBack.onRecommendGameFail(response.code(),response.message());
                    }
                }
            }
        });
    }
}
