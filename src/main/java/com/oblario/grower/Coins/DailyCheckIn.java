package com.oblario.grower.Coins;

/**
 * One TODAY_WORK entry: a game played by this user; the entries under a key are counted against its limit.
 */
public class DailyCheckIn {
    private String uid;

    public DailyCheckIn() {

    }

    public DailyCheckIn(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
