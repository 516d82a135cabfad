package com.elteza.earnhunt.Coin;

/**
 * One wallet type that coins can be exchanged for, with every field a string as read from the
 * database.
 */
public class WalletType {
    private String RequiredCoins;
    private String PaymentType;
    private String ExchangeCash;
    private String WalletKey;

    public WalletType(String requiredCoins, String paymentType, String exchangeCash, String walletKey) {
        RequiredCoins = requiredCoins;
        PaymentType = paymentType;
        ExchangeCash = exchangeCash;
        WalletKey = walletKey;
    }

    public String getRequiredCoins() {
        return RequiredCoins;
    }

    public String getPaymentType() {
        return PaymentType;
    }

    public String getExchangeCash() {
        return ExchangeCash;
    }
}
