package com.cocos.vs.core.bean;

import java.util.List;

/**
 * Stand-in for the cocos game platform's bean: the server's answer, {"gameList": [GameBean...]}.
 */
public class RecommendResponse {
    private List<GameBean> gameList;

    public List<GameBean> getGameList() {
        return gameList;
    }
}
