/*
 * Serializable record used when adding a bank card: bank name, card number, noAgree and a user id,
 * all strings set once by the constructor and read through getters.
 */
package com.dratevik.entity;

import java.io.Serializable;

/**
 * 描述: 我的资管/我的金库添加银行卡
 */
public class MyBankCard implements Serializable {
    private String bankName;//银行名称
    private String cardNo;//银行卡号
    private String noAgree;
    /**
     * Stored as a string, so numeric ids arrive already converted to text.
     */
    private String userId;

    public String getBankName() {
        return bankName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getNoAgree() {
        return noAgree;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Four strings in a row, so a misordered argument still compiles.
     */
    public MyBankCard(String bankName, String cardNo, String noAgree, String userId) {

        this.bankName = bankName;
        this.cardNo = cardNo;
        this.noAgree = noAgree;
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "MyBankCard [bankName=" + bankName + ", cardNo=" + cardNo + ", noAgree=" + noAgree + ", userId=" + userId + "]";
    }
}
