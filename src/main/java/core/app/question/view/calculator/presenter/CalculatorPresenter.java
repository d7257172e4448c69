/*
 * Calculator logic behind a view. Each key method changes the typed number text, the pending
 * Expression of numbers and operators, or the error code, then calls update to redraw the result
 * and expression lines. Digits build current as text, an operator moves it into the expression,
 * and equals evaluates the whole expression using the settings' order-of-operations choice, then
 * rounds the result and checks it against the settings' bounds. attach must run first, because the
 * key methods read settings and the view. Results and percentages are marked as not typed, so the
 * next digit starts a new number.
 */
package core.app.question.view.calculator.presenter;

import android.os.Bundle;

import com.galbevio.kbdao.question.view.calculator.CalcSettings;
import com.galbevio.kbdao.question.view.calculator.Calculator;
import com.galbevio.kbdao.question.view.calculator.Expression;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 计算器逻辑：接收按键，计算表达式，通过 Calculator 的 setter 更新显示
 */
public class CalculatorPresenter {
    /* 错误码，对应 Calculator.errorMessages 的索引 */
    private static final int ERROR_NONE = -1, ERROR_DIV_ZERO = 0, ERROR_OUT_OF_BOUNDS = 1,
            ERROR_WRONG_SIGN_POS = 2, ERROR_WRONG_SIGN_NEG = 3;

    private Calculator view;
    private CalcSettings settings;
    /**
     * Pending calculation; while an operator is waiting for its number, both lists have the same
     * size, e.g. "2 +" holds numbers [2] and operators [+].
     */
    private final Expression expression = new Expression();
    /* 当前数值的文本，null 表示没有当前数值 */
    private String current;
    /* 当前数值是否为逐位键入的（否则是计算结果，再输入数字时重新开始） */
    private boolean typed;
    /* 按等号后显示的完整表达式，开始新的输入后清空 */
    private String resultExpression;
    /**
     * Error code shown in place of the result; toggleSign and inputPercent do nothing while it is
     * set.
     */
    private int error = ERROR_NONE;

    /**
     * @param state 未保存状态，视图传入 null
     */
    public void attach(Calculator view, Bundle state) {
        this.view = view;
        settings = view.getSettings();
        view.setExpressionVisible(settings.expressionShown);
        view.setSignBtnVisible(settings.signBtnShown);
        // When no fractional digits are allowed, the decimal key is disabled.
        view.setDecimalSepBtnEnabled(settings.maxFracDigits > 0);
        update();
    }

    public void inputDigit(int digit) {
        startInput();
        String s = current == null ? "" : current;
        // A lone zero is dropped so the digit replaces it: "0" then 5 gives "5", and "-0" then 5
        // gives "-5".
        if (s.equals("0") || s.equals("-0")) {
            s = s.substring(0, s.length() - 1);
        }
        int dot = s.indexOf('.');
        // Counts integer digits without the sign before a separator is typed, and fractional
        // digits after it; e.g. "12.34" has 2 fractional digits.
        int digits = dot == -1 ? s.replace("-", "").length() : s.length() - dot - 1;
        // Digits past the limit are ignored; with maxFracDigits 2, typing into "1.23" does
        // nothing.
        if (digits >= (dot == -1 ? settings.maxIntDigits : settings.maxFracDigits)) {
            return;
        }
        current = s + digit;
        update();
    }

    public void inputDecimalSeparator() {
        startInput();
        if (current == null) {
            // Starting with the separator gives "0."; a second separator is ignored.
            current = "0.";
        } else if (current.indexOf('.') == -1) {
            current = current + ".";
        }
        update();
    }

    public void inputOperator(Expression.Operator operator) {
        dismissError();
        if (current != null) {
            // The current text becomes a number, with "-" and "-0." read as zero.
            expression.numbers.add(valueOf(current));
            expression.operators.add(operator);
        } else if (!expression.isEmpty()) {
            // 连续按运算符时替换上一个
            expression.operators.set(expression.operators.size() - 1, operator);
        } else {
            return;
        }
        current = null;
        typed = false;
        resultExpression = null;
        update();
    }

    public void toggleSign() {
        // Zero gets no sign; the check is by value, so "0.00" is skipped too.
        if (error != ERROR_NONE || current == null || valueOf(current).signum() == 0) {
            return;
        }
        current = current.startsWith("-") ? current.substring(1) : "-" + current;
        update();
    }

    /**
     * 百分号：a + b% 与 a − b% 取 a 的百分之 b，其余情况取当前数值的百分之一
     */
    public void inputPercent() {
        if (error != ERROR_NONE || current == null) {
            return;
        }
        // On its own, b% is b/100, so 5 becomes 0.05.
        BigDecimal value = valueOf(current).movePointLeft(2);
        if (!expression.isEmpty()) {
            Expression.Operator last = expression.operators.get(expression.operators.size() - 1);
            if (last == Expression.Operator.ADD || last == Expression.Operator.SUBTRACT) {
                try {
                    // After + or −, the percent is taken of the expression so far: 200 + 10% makes
                    // current 200 × 0.1 = 20, so equals gives 220.
                    value = expression.evaluate(settings.orderOfOperationsApplied).multiply(value);
                } catch (ArithmeticException e) {
                    // If the pending expression fails to evaluate, the input is left unchanged.
                    return;
                }
            }
        }
        current = format(value);
        typed = false;
        update();
    }

    public void inputEquals() {
        dismissError();
        if (expression.isEmpty()) {
            return;
        }
        if (current != null) {
            expression.numbers.add(valueOf(current));
        } else {
            // A trailing operator with no number after it is dropped, so "3 +" = evaluates 3.
            expression.operators.remove(expression.operators.size() - 1);
        }
        // The text is captured before evaluation and clearing, so it can be shown with the result.
        String text = expression + " =";
        current = null;
        try {
            BigDecimal result = expression.evaluate(settings.orderOfOperationsApplied);
            // An out-of-range result leaves current null, so only the error is shown.
            error = checkBounds(result);
            if (error == ERROR_NONE) {
                current = format(result);
            }
        } catch (ArithmeticException e) {
            // Any ArithmeticException from evaluate is reported as division by zero.
            error = ERROR_DIV_ZERO;
        }
        expression.clear();
        typed = false;
        resultExpression = text;
        update();
    }

    /**
     * 删除一位：键入的数字删最后一位，结果整体清除，没有当前数值时退回到上一个数字
     */
    public void erase() {
        if (error != ERROR_NONE) {
            dismissError();
        } else if (current != null) {
            // A typed number loses its last character, but a single digit (sign ignored) or any
            // computed result is cleared entirely; "12" becomes "1", and "-5" becomes null.
            current = typed && current.replace("-", "").length() > 1 ? current.substring(0, current.length() - 1) : null;
            if (current == null) {
                typed = false;
            }
        } else if (!expression.isEmpty()) {
            // Pulls the last number back into editing and removes its operator, so "12 +" becomes
            // current "12".
            current = expression.numbers.remove(expression.numbers.size() - 1).toPlainString();
            expression.operators.remove(expression.operators.size() - 1);
            typed = true;
        }
        resultExpression = null;
        update();
    }

    /**
     * 清空当前数值和表达式
     */
    public void eraseAll() {
        expression.clear();
        current = null;
        typed = false;
        resultExpression = null;
        error = ERROR_NONE;
        update();
    }

    public void allClear() {
        eraseAll();
    }

    /**
     * 输入数字或小数点前：清除错误，当前数值不是键入的则重新开始
     */
    private void startInput() {
        dismissError();
        if (!typed) {
            current = null;
            typed = true;
        }
        resultExpression = null;
    }

    private void dismissError() {
        error = ERROR_NONE;
    }

    private int checkBounds(BigDecimal value) {
        // Values inside the inclusive min..max range raise no error.
        if (value.compareTo(settings.minValue) >= 0 && value.compareTo(settings.maxValue) <= 0) {
            return ERROR_NONE;
        } else if (settings.minValue.signum() >= 0 && value.signum() < 0) {
            return ERROR_WRONG_SIGN_POS;
        } else if (settings.maxValue.signum() <= 0 && value.signum() > 0) {
            return ERROR_WRONG_SIGN_NEG;
        }
        return ERROR_OUT_OF_BOUNDS;
    }

    private BigDecimal valueOf(String text) {
        // These partial texts are read as zero rather than parsed.
        return text.equals("-") || text.equals("-0.") || text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text);
    }

    private String format(BigDecimal value) {
        // Rounds half up to maxFracDigits and strips trailing zeros; with 2 digits, 2.345 gives
        // "2.35" and 1.50 gives "1.5", and any zero shows as "0".
        BigDecimal rounded = value.setScale(settings.maxFracDigits, RoundingMode.HALF_UP).stripTrailingZeros();
        return rounded.signum() == 0 ? "0" : rounded.toPlainString();
    }

    /**
     * 结果框：错误信息、当前数值、已输入部分的中间结果，或 0
     */
    private void update() {
        if (error != ERROR_NONE) {
            view.showErrorMessage(error);
        } else if (current != null) {
            view.setResultText(current);
        } else if (!expression.isEmpty()) {
            try {
                // With no current number, the value of the pending expression is previewed, e.g.
                // "2 + 3 ×" shows 5.
                view.setResultText(format(expression.evaluate(settings.orderOfOperationsApplied)));
            } catch (ArithmeticException e) {
                view.showErrorMessage(ERROR_DIV_ZERO);
            }
        } else {
            view.setResultText("0");
        }
        // After equals, the stored text such as "2 + 3 =" stays until new input; otherwise the
        // pending expression is shown.
        view.setExpressionText(resultExpression != null ? resultExpression : expression.toString());
    }
}
