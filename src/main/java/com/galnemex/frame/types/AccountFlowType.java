/*
 * Lists the account-flow filters; getValue returns 0 for all, 1 for income and 2 for expense.
 */
package com.galnemex.frame.types;

/**
 * 账户流水筛选类型 (queryMyAccountFlow 路径的最后一段)
 */
public enum AccountFlowType {
    eAccountTypeAll(0), //全部
    eAccountTypeIncome(1), //收入
    eAccountTypeExpend(2); //支出

    private int value;

    AccountFlowType(int newValue) {
        this.value = newValue;
    }

    public int getValue() {
        return this.value;
    }
}
