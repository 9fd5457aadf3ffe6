/*
 * Mutable, serializable record for an investment plan's repayment data, holding interest totals
 * and the schedule of one lending. Four constructors fill different subsets of the nine fields,
 * and any field a constructor does not set keeps its default of 0, 0.0 or null until a setter
 * changes it.
 */
package com.dratevik.entity;

import java.io.Serializable;

public class Payment implements Serializable {

    /**
     * These three totals are set only by the three-argument and nine-argument constructors or by
     * their setters; the other constructors leave them at 0.0.
     */
    private double lixiZongAll;//利息总额
    private double lixiZong;//预计回款总利息
    private double lixiZongNowback;//已回款利息

    /**
     * The schedule fields below are set by the five-, six- and nine-argument constructors; the
     * three-argument constructor leaves the strings null and the numbers zero.
     */
    private String investTime;//投资日期
    private String repaydate;//还款日期
    /**
     * An int, so an amount with a fractional part cannot be held here.
     */
    private int realAmount;//出借金额
    private int deadline;//期数
    private double recievedInterest;//已回款利息
    /**
     * Remains 0 when the five-argument constructor is used and no setter is called.
     */
    private int tid;//计划ID

    public String getInvestTime() {
        return investTime;
    }

    public void setInvestTime(String investTime) {
        this.investTime = investTime;
    }

    public String getRepaydate() {
        return repaydate;
    }

    public void setRepaydate(String repaydate) {
        this.repaydate = repaydate;
    }

    public int getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(int realAmount) {
        this.realAmount = realAmount;
    }

    public int getDeadline() {
        return deadline;
    }

    public void setDeadline(int deadline) {
        this.deadline = deadline;
    }

    public double getRecievedInterest() {
        return recievedInterest;
    }

    public void setRecievedInterest(double recievedInterest) {
        this.recievedInterest = recievedInterest;
    }

    public double getLixiZongAll() {
        return lixiZongAll;
    }

    public void setLixiZongAll(double lixiZongAll) {
        this.lixiZongAll = lixiZongAll;
    }

    public double getLixiZong() {
        return lixiZong;
    }

    public void setLixiZong(double lixiZong) {
        this.lixiZong = lixiZong;
    }

    public double getLixiZongNowback() {
        return lixiZongNowback;
    }

    public void setLixiZongNowback(double lixiZongNowback) {
        this.lixiZongNowback = lixiZongNowback;
    }

    public int getTid() {

        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public Payment(String investTime, String repaydate, int realAmount, int deadline, double recievedInterest) {
        // Explicitly calls Object's constructor, which the compiler would also insert without this
        // line.
        super();
        this.investTime = investTime;
        this.repaydate = repaydate;
        this.realAmount = realAmount;
        this.deadline = deadline;
        this.recievedInterest = recievedInterest;
    }

    /**
     * Same as the five-argument form plus the plan id.
     */
    public Payment(String investTime, String repaydate, int realAmount, int deadline, double recievedInterest, int tid) {
        super();
        this.investTime = investTime;
        this.repaydate = repaydate;
        this.realAmount = realAmount;
        this.deadline = deadline;
        this.recievedInterest = recievedInterest;
        this.tid = tid;
    }

    /**
     * For example, new Payment(100.0, 60.0, 40.0) sets the three totals and leaves investTime and
     * repaydate null and realAmount, deadline and tid at 0.
     */
    public Payment(double lixiZongAll, double lixiZong, double lixiZongNowback) {
        super();
        this.lixiZongAll = lixiZongAll;
        this.lixiZong = lixiZong;
        this.lixiZongNowback = lixiZongNowback;
    }

    /**
     * The schedule values come first and the three totals last, which differs from the field
     * declaration order above.
     */
    public Payment(String investTime, String repaydate, int realAmount, int deadline, double recievedInterest, int tid, double lixiZongAll, double lixiZong, double lixiZongNowback) {
        super();
        this.investTime = investTime;
        this.repaydate = repaydate;
        this.realAmount = realAmount;
        this.deadline = deadline;
        this.recievedInterest = recievedInterest;
        this.tid = tid;
        this.lixiZongAll = lixiZongAll;
        this.lixiZong = lixiZong;
        this.lixiZongNowback = lixiZongNowback;
    }

    @Override
    public String toString() {
        // Prints every field whatever constructor was used, so unset ones appear as null, 0 or
        // 0.0.
        return "Payment [investTime=" + investTime + ", repaydate="
                + repaydate + ", realAmount=" + realAmount + ", deadline="
                + deadline + ", recievedInterest=" + recievedInterest
                + ", tid=" + tid + ", lixiZongAll=" + lixiZongAll
                + ", lixiZong=" + lixiZong + ", lixiZongNowback="
                + lixiZongNowback + "]";
    }
}
