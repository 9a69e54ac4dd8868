// Stand-in for the stark calculator module (not served): the standard calculator's state and
// arithmetic.
package com.stark.calculator.general;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;

import display.DisplayText;

/**
 * Keeps the typed expression and the last result. Operators are the key labels + - × ÷ and %
 * (remainder); × ÷ % bind tighter than + -. calculate() evaluates in decimal.
 */
public class CalViewModel extends ViewModel {
    public static final String ERROR = "Error";

    public final MutableLiveData<DisplayText> expression = new MutableLiveData<>();
    public final MutableLiveData<DisplayText> result = new MutableLiveData<>();

    private final StringBuilder mExpr = new StringBuilder();
    private boolean mCalculated;

    public void inputNumber(String digit) {
        startAfterResult("");
        String number = currentNumber();
        if (number.equals("0")) {
            mExpr.setLength(mExpr.length() - 1);
        }
        mExpr.append(digit);
        postExpression();
    }

    public void inputPoint(String point) {
        startAfterResult("");
        String number = currentNumber();
        if (number.contains(point)) return;
        if (number.isEmpty()) mExpr.append('0');
        mExpr.append(point);
        postExpression();
    }

    public void inputOperator(String operator) {
        if (mCalculated) {
            String last = result.getValue() == null ? "" : result.getValue().text;
            startAfterResult(last.isEmpty() || last.equals(ERROR) ? "" : last);
        }
        if (mExpr.length() == 0) {
            mExpr.append('0');
        } else if (isOperator(mExpr.charAt(mExpr.length() - 1))) {
            mExpr.setLength(mExpr.length() - 1);
        }
        mExpr.append(operator);
        postExpression();
    }

    public void delete() {
        mCalculated = false;
        if (mExpr.length() > 0) {
            mExpr.setLength(mExpr.length() - 1);
        }
        postExpression();
    }

    public void clear() {
        mCalculated = false;
        mExpr.setLength(0);
        postExpression();
        result.setValue(new DisplayText("", 0));
    }

    public void calculate() {
        if (mExpr.length() == 0) return;
        String text;
        try {
            BigDecimal value = evaluate(mExpr.toString());
            text = format(value);
        } catch (ArithmeticException e) {
            text = ERROR;
        }
        mCalculated = true;
        result.setValue(new DisplayText(text, 0));
    }

    /** The value of an expression such as "12+3×4"; a trailing operator is ignored. */
    public static BigDecimal evaluate(String expr) {
        List<BigDecimal> numbers = new ArrayList<>();
        List<Character> operators = new ArrayList<>();
        StringBuilder number = new StringBuilder();
        for (int i = 0; i < expr.length(); i++) {
            char c = expr.charAt(i);
            if (isOperator(c) && !(c == '-' && number.length() == 0 && (i == 0 || isOperator(expr.charAt(i - 1))))) {
                numbers.add(new BigDecimal(number.toString()));
                operators.add(c);
                number.setLength(0);
            } else {
                number.append(c);
            }
        }
        if (number.length() > 0 && !number.toString().equals("-")) {
            numbers.add(new BigDecimal(number.toString()));
        } else {
            operators.remove(operators.size() - 1);
        }
        // × ÷ % first, folding each into the number before it.
        for (int i = 0; i < operators.size(); ) {
            char op = operators.get(i);
            if (op == '+' || op == '-') {
                i++;
                continue;
            }
            numbers.set(i, apply(numbers.get(i), op, numbers.remove(i + 1)));
            operators.remove(i);
        }
        BigDecimal value = numbers.get(0);
        for (int i = 0; i < operators.size(); i++) {
            value = apply(value, operators.get(i), numbers.get(i + 1));
        }
        return value;
    }

    private static BigDecimal apply(BigDecimal a, char op, BigDecimal b) {
        switch (op) {
            case '+':
                return a.add(b);
            case '-':
                return a.subtract(b);
            case '×':
                return a.multiply(b);
            case '÷':
                // A zero divisor throws ArithmeticException, which calculate() shows as an error.
                return a.divide(b, MathContext.DECIMAL64);
            default:
                return a.remainder(b);
        }
    }

    private static String format(BigDecimal value) {
        BigDecimal rounded = value.round(MathContext.DECIMAL64).stripTrailingZeros();
        if (rounded.signum() == 0) return "0";
        // Plain digits, which evaluate() can read back when the result is calculated on.
        return rounded.toPlainString();
    }

    private static boolean isOperator(char c) {
        return c == '+' || c == '-' || c == '×' || c == '÷' || c == '%';
    }

    private void startAfterResult(String start) {
        if (!mCalculated) return;
        mCalculated = false;
        mExpr.setLength(0);
        mExpr.append(start);
    }

    private String currentNumber() {
        int i = mExpr.length();
        while (i > 0 && !isOperator(mExpr.charAt(i - 1))) i--;
        return mExpr.substring(i);
    }

    private void postExpression() {
        expression.setValue(new DisplayText(mExpr.toString(), 0));
    }
}
