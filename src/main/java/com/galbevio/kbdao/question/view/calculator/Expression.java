/*
 * Keeps a calculator expression as two lists where numbers[i] operators[i] numbers[i+1] reads left
 * to right. evaluate works on copies, so the stored lists are unchanged, and toString renders them
 * for display.
 */
package com.galbevio.kbdao.question.view.calculator;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;

/**
 * 计算器表达式：数字与运算符交替排列，末尾可以多一个还未跟数字的运算符
 */
public class Expression {

    public enum Operator {
        ADD("+"), SUBTRACT("−"), MULTIPLY("×"), DIVIDE("÷");

        public final String symbol;

        Operator(String symbol) {
            this.symbol = symbol;
        }

        /**
         * 除数为零时抛出 ArithmeticException
         */
        public BigDecimal apply(BigDecimal a, BigDecimal b) {
            // Division keeps 16 significant digits, so 1 ÷ 3 gives 0.3333333333333333 instead of
            // failing on a non-terminating result.
            switch (this) {
                case ADD:
                    return a.add(b);
                case SUBTRACT:
                    return a.subtract(b);
                case MULTIPLY:
                    return a.multiply(b);
                default:
                    if (b.signum() == 0) {
                        throw new ArithmeticException("Division by zero");
                    }
                    return a.divide(b, MathContext.DECIMAL64);
            }
        }
    }

    public final List<BigDecimal> numbers = new ArrayList<>();
    public final List<Operator> operators = new ArrayList<>();

    public boolean isEmpty() {
        return numbers.isEmpty();
    }

    public void clear() {
        numbers.clear();
        operators.clear();
    }

    /**
     * 计算表达式的值，末尾未跟数字的运算符不参与计算
     *
     * @param priority 为 true 时先乘除后加减，否则从左到右
     */
    public BigDecimal evaluate(boolean priority) {
        List<BigDecimal> nbs = new ArrayList<>(numbers);
        // Only operators followed by a number are used: numbers [2, 3] with operators [+, ×] keeps
        // just +. numbers must not be empty, since size - 1 would be -1 and subList throws.
        List<Operator> ops = new ArrayList<>(operators.subList(0, nbs.size() - 1));
        if (priority) {
            // i is not advanced after folding, because the next operator slides into position i.
            // Example 2 + 3 × 4 ÷ 2: + is skipped, 3 × 4 becomes 12, then 12 ÷ 2 becomes 6,
            // leaving [2, 6] with [+].
            for (int i = 0; i < ops.size(); ) {
                if (ops.get(i) == Operator.MULTIPLY || ops.get(i) == Operator.DIVIDE) {
                    // The remove runs as an argument before set, so two numbers collapse into one
                    // at index i.
                    nbs.set(i, ops.remove(i).apply(nbs.get(i), nbs.remove(i + 1)));
                } else {
                    i++;
                }
            }
        }
        // Remaining operators apply left to right; without priority 2 + 3 × 4 gives 20 rather than
        // 14.
        BigDecimal result = nbs.get(0);
        for (int i = 0; i < ops.size(); i++) {
            result = ops.get(i).apply(result, nbs.get(i + 1));
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < numbers.size(); i++) {
            sb.append(numbers.get(i).toPlainString());
            // Each operator follows its left number, so a trailing operator renders as "5 + " with
            // a space after it.
            if (i < operators.size()) {
                sb.append(' ').append(operators.get(i).symbol).append(' ');
            }
        }
        return sb.toString();
    }
}
