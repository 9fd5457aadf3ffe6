/*
 * Serializable holder for a user's asset summary: one total kept as an int and four further
 * amounts kept as strings. All five are filled together by the only constructor and can each be
 * replaced afterward through its setter.
 */
package com.dratevik.entity;

import java.io.Serializable;

public class Assets implements Serializable {//我的资产
    /**
     * An int holds no fractional part, unlike the string amounts below, which keep whatever text
     * is passed in without parsing or checking.
     */
    private int total;//总资产金额
    private String sumIncome;//昨日收益
    private String sumMoney;//累计收益
    private String myUsableAmount;//可用余额
    private String haveMoney;//已用资金

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getSumIncome() {
        return sumIncome;
    }

    public void setSumIncome(String sumIncome) {
        this.sumIncome = sumIncome;
    }

    public String getSumMoney() {
        return sumMoney;
    }

    public void setSumMoney(String sumMoney) {
        this.sumMoney = sumMoney;
    }

    public String getMyUsableAmount() {
        return myUsableAmount;
    }

    public void setMyUsableAmount(String myUsableAmount) {
        this.myUsableAmount = myUsableAmount;
    }

    public String getHaveMoney() {
        return haveMoney;
    }

    public void setHaveMoney(String haveMoney) {
        this.haveMoney = haveMoney;
    }

    /**
     * No no-argument constructor is declared, so every instance needs all five values up front;
     * null strings are stored as given.
     */
    public Assets(int total, String sumIncome, String sumMoney, String myUsableAmount, String haveMoney) {

        this.total = total;
        this.sumIncome = sumIncome;
        this.sumMoney = sumMoney;
        this.myUsableAmount = myUsableAmount;
        this.haveMoney = haveMoney;
    }

    @Override
    public String toString() {
        // Null string fields print as the word null, so the result is never null itself.
        return "Assets [total=" + total + ", sumIncome=" + sumIncome
                + ", sumMoney=" + sumMoney + ", myUsableAmount="
                + myUsableAmount + ", haveMoney=" + haveMoney + "]";
    }
}
