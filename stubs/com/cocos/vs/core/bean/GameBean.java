package com.cocos.vs.core.bean;

/**
 * Stand-in for the cocos game platform's bean: one game of the server's list, a plain data class.
 */
public class GameBean {
    private int gameId;
    private String gameName;
    private String iconUrl;

    public int getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
