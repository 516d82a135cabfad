/*
 * Holds one coin history entry, with every field kept as text as read from the database.
 */
package com.elteza.earnhunt.Coin;

public class CoinHistoryModel {
    private String CoinAdded;
    private String AddedDate;
    private String AddDesc;
    /**
     * The adapter compares this case-insensitively against ADDED to choose a plus or minus sign.
     */
    private String type;
    private String ClosingCoin;

    public CoinHistoryModel() { }

    /**
     * The argument order matches the CoinHistoryFragment call: amount, date, description, type,
     * closing balance. Swapping two arguments would put values in the wrong row fields.
     */
    public CoinHistoryModel(String coinAdded, String addedDate, String addDesc, String type, String closingCoin) {
        CoinAdded = coinAdded;
        AddedDate = addedDate;
        AddDesc = addDesc;
        this.type = type;
        ClosingCoin = closingCoin;
    }

    public String getCoinAdded() {
        return CoinAdded;
    }

    public void setCoinAdded(String coinAdded) {
        CoinAdded = coinAdded;
    }

    public String getAddedDate() {
        return AddedDate;
    }

    public void setAddedDate(String addedDate) {
        AddedDate = addedDate;
    }

    public String getAddDesc() {
        return AddDesc;
    }

    public void setAddDesc(String addDesc) {
        AddDesc = addDesc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getClosingCoin() {
        return ClosingCoin;
    }

    public void setClosingCoin(String closingCoin) {
        ClosingCoin = closingCoin;
    }
}
