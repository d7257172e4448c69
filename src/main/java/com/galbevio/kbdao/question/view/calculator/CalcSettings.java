/*
 * Mutable calculator limits and display switches set directly through public fields; defaults
 * allow 12 integer and 8 fraction digits within minus to plus 1e12.
 */
package com.galbevio.kbdao.question.view.calculator;

import java.math.BigDecimal;

/**
 * 计算器设置
 */
public class CalcSettings {
    /* 整数部分最多位数 */
    public int maxIntDigits = 12;
    /* 小数部分最多位数，为 0 时小数点不可用 */
    public int maxFracDigits = 8;
    /* 结果允许的范围，超出时显示错误 */
    public BigDecimal minValue = new BigDecimal("-1e12");
    public BigDecimal maxValue = new BigDecimal("1e12");
    /* 是否显示正负号按钮 */
    public boolean signBtnShown = true;
    /* 是否显示表达式 */
    public boolean expressionShown = true;
    /* 是否先乘除后加减 */
    public boolean orderOfOperationsApplied = true;
}
