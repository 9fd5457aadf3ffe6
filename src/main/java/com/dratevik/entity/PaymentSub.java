/*
 * Serializable trio of income values kept as strings, filled by the constructor and read through
 * getters, with no setters to change them later.
 */
package com.dratevik.entity;

import java.io.Serializable;

public class PaymentSub implements Serializable {
    /**
     * Strings rather than numbers, so any formatting such as a percent sign is kept exactly as
     * passed in.
     */
    private String income1;//年化收益
    private String income2;//收益
    private String income3;//待收多少钱

    public String getIncome1() {
        return income1;
    }

    public String getIncome2() {
        return income2;
    }

    public String getIncome3() {
        return income3;
    }

    public PaymentSub(String income1, String income2, String income3) {
        this.income1 = income1;
        this.income2 = income2;
        this.income3 = income3;
    }

    @Override
    public String toString() {
        return "PaymentSub [income1=" + income1 + ", income2=" + income2 + ", income3=" + income3 + "]";
    }
}
