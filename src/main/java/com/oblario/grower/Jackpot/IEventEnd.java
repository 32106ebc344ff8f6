/*
 * Callback for an event's end, given a game id and bonus gems.
 */
package com.oblario.grower.Jackpot;

public interface IEventEnd {

    public void eventEnd(int gameId, int bonusGems);

}
