package com.cocos.vs.core.bean;

/**
 * Stand-in for the cocos game platform's bean: a game recommended to the user, a plain data class.
 */
public class RecommendGame {
    private int gameId;
    private String gameName;
    private String gameIcon;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }
}
