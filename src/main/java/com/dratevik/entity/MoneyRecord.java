/*
 * Serializable record of one platform account money movement: income, spending, operation time and
 * channel. Income and spending are separate doubles rather than one signed amount, and all four
 * values are fixed by the constructor since no setters exist.
 */
package com.dratevik.entity;

import java.io.Serializable;

/**
 * 描述: 我的资管->理财记录->资金记录->平台账号
 */
public class MoneyRecord implements Serializable {
    private double income;//收入金额
    /**
     * Nothing here requires one of income or spending to be zero; both can be set on the same
     * record.
     */
    private double spending;//支出金额
    private String operatingTime;//操作时间
    private String channel;//渠道

    public double getIncome() {
        return income;
    }

    public double getSpending() {
        return spending;
    }

    public String getOperatingTime() {
        return operatingTime;
    }

    public String getChannel() {
        return channel;
    }


    /**
     * The two doubles come first and can be swapped without a compile error, as can the two
     * strings.
     */
    public MoneyRecord(double income, double spending, String operatingTime, String channel) {
        this.income = income;
        this.spending = spending;
        this.operatingTime = operatingTime;
        this.channel = channel;
    }

    @Override
    public String toString() {
        return "MoneyRecord [income=" + income + ", spending=" + spending + ", operatingTime=" + operatingTime + ", channel=" + channel + "]";
    }
}
