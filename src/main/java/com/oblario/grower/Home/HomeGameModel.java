/*
 * Plain data holder pairing a game id, title, description and icon value, with a getter and setter
 * for each; the no-argument constructor leaves the ints at 0 and the strings null until setters
 * are called.
 */
package com.oblario.grower.Home;

public class HomeGameModel {
    private int GameId;
    private String GameTitle;
    private String GameDesc;
    private int GameIcon;

    public HomeGameModel(){

    }

    /**
     * Stores the four values as given, with no validation, so null title or description are kept.
     */
    public HomeGameModel(int gameId, String gameTitle, String gameDesc, int gameIcon) {
        GameId = gameId;
        GameTitle = gameTitle;
        GameDesc = gameDesc;
        GameIcon = gameIcon;
    }

    public int getGameId() {
        return GameId;
    }

    public void setGameId(int gameId) {
        GameId = gameId;
    }

    public String getGameTitle() {
        return GameTitle;
    }

    public void setGameTitle(String gameTitle) {
        GameTitle = gameTitle;
    }

    public String getGameDesc() {
        return GameDesc;
    }

    public void setGameDesc(String gameDesc) {
        GameDesc = gameDesc;
    }

    public int getGameIcon() {
        return GameIcon;
    }

    public void setGameIcon(int gameIcon) {
        GameIcon = gameIcon;
    }
}
