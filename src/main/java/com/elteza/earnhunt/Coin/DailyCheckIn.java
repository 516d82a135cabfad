/*
 * Holds one user id string, given to the constructor or set later through the setter.
 */
package com.elteza.earnhunt.Coin;

public class DailyCheckIn {

    private String UserId;

    public DailyCheckIn() { }

    public DailyCheckIn(String userId) {
        UserId = userId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
