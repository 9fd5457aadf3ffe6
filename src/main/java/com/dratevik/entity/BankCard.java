/*
 * Serializable record for one bank card, carrying an id, number, holder name, bank and branch
 * names, two status values, a usable sum and a message. Every field is filled once by the
 * constructor and only read through getters, since no setters are declared.
 */
package com.dratevik.entity;

import java.io.Serializable;

public class BankCard implements Serializable {
    private int id;

    private String cardNo;

    private String cardUserName;

    private String modifiedCardStatus;

    private String bankName;

    /**
     * Kept as an int, separate from the string status above; nothing in this class links the two
     * or checks that they agree.
     */
    private int cardStatus;

    private String branchBankName;

    /**
     * Held as text rather than a number, so any arithmetic on it needs parsing by the caller.
     */
    private String usableSum;

    private String msg;

    public int getId() {
        return id;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardUserName() {
        return cardUserName;
    }

    public String getModifiedCardStatus() {
        return modifiedCardStatus;
    }

    public String getBankName() {
        return bankName;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    public String getBranchBankName() {
        return branchBankName;
    }

    public String getUsableSum() {
        return usableSum;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Parameters follow the field order; the two ints sit first and sixth, so swapping the id and
     * cardStatus arguments still compiles but stores wrong values.
     */
    public BankCard(int id, String cardNo, String cardUserName, String modifiedCardStatus, String bankName, int cardStatus, String branchBankName, String usableSum, String msg) {

        this.id = id;
        this.cardNo = cardNo;
        this.cardUserName = cardUserName;
        this.modifiedCardStatus = modifiedCardStatus;
        this.bankName = bankName;
        this.cardStatus = cardStatus;
        this.branchBankName = branchBankName;
        this.usableSum = usableSum;
        this.msg = msg;
    }

    @Override
    public String toString() {
        // Lists all nine fields in declaration order, with null strings shown as null.
        return "BankCard [id=" + id + ", cardNo=" + cardNo + ", cardUserName="
                + cardUserName + ", modifiedCardStatus=" + modifiedCardStatus
                + ", bankName=" + bankName + ", cardStatus=" + cardStatus
                + ", branchBankName=" + branchBankName + ", usableSum="
                + usableSum + ", msg=" + msg + "]";
    }
}
