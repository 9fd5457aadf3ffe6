/*
 * Serializable record of one repaid lending entry: a repayment date kept as text plus the
 * principal and the total amount received, both as doubles. Values are set only by the constructor
 * and read through getters.
 */
package com.dratevik.entity;

import java.io.Serializable;

/**
 * 描述:已出借
 */
public class Finished implements Serializable {
    private String realRepayDate;//已回款时间
    /**
     * Doubles can carry binary rounding, so a value such as 0.1 may not print or compare exactly.
     */
    private double recivedPrincipal;//已回款本金
    private double amountReceived;//已回款金额

    public String getRealRepayDate() {
        return realRepayDate;
    }

    public double getRecivedPrincipal() {
        return recivedPrincipal;
    }

    public double getAmountReceived() {
        return amountReceived;
    }

    /**
     * The argument order is date, principal, amount; the two doubles can be swapped without a
     * compile error.
     */
    public Finished(String realRepayDate, double recivedPrincipal, double amountReceived) {
        this.realRepayDate = realRepayDate;
        this.recivedPrincipal = recivedPrincipal;
        this.amountReceived = amountReceived;
    }

    @Override
    public String toString() {
        return "Finished [realRepayDate=" + realRepayDate + ", recivedPrincipal=" + recivedPrincipal + ", amountReceived=" + amountReceived + "]";
    }
}
