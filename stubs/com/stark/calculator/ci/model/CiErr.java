// Stand-in for the stark calculator module (not served): why a compound-interest input is refused.
package com.stark.calculator.ci.model;

public enum CiErr {
    AMOUNT("The amount must be greater than 0"),
    RATE("The rate must be greater than 0 and at most 100%"),
    DURATION("The duration must be greater than 0");

    private final String mMsg;

    CiErr(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
