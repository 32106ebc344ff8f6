package com.oblario.grower.Coins;

/**
 * One COIN_HISTORY entry: the coins of a reward, when, from which game, how, and the balance before it.
 */
public class CoinHistoryModel {
    private String coins;
    private String time;
    private String title;
    private String type;
    private String previousCoins;

    public CoinHistoryModel() {

    }

    public CoinHistoryModel(String coins, String time, String title, String type, String previousCoins) {
        this.coins = coins;
        this.time = time;
        this.title = title;
        this.type = type;
        this.previousCoins = previousCoins;
    }

    public String getCoins() {
        return coins;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getPreviousCoins() {
        return previousCoins;
    }
}
