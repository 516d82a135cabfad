/*
 * Holds an available coin count as a string, settable after creation through the no-argument
 * constructor and setter.
 */
package com.elteza.earnhunt.Coin;

public class CoinModel {

    private String AvlCoins;

    public CoinModel() { }

    public CoinModel(String avlCoins) {
        AvlCoins = avlCoins;
    }

    public String getAvlCoins() {
        return AvlCoins;
    }

    public void setAvlCoins(String avlCoins) {
        AvlCoins = avlCoins;
    }
}
