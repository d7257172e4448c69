/*
 * Builds a calculator panel from a layout, binds each key to one presenter call, and offers public
 * methods that update the result, the expression and the state of some keys. Each constructor runs
 * initView after the superclass. initView inflates the layout into this view, looks up the
 * children, then creates and attaches the presenter before wiring listeners. Key presses go into
 * the presenter through those listeners, and display changes come back only through the public
 * methods.
 */
package com.galbevio.kbdao.question.view.calculator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.galbevio.kbdao.tiku.R;

import core.app.question.view.calculator.presenter.CalculatorPresenter;

import skin.support.constraint.SkinCompatConstraintLayout;

public class Calculator extends SkinCompatConstraintLayout {

    /**
     * Child views are filled by findViews and stay null until initView has run; an id missing from
     * the inflated layout leaves its field null, and the first listener or setter that uses it
     * would throw.
     */
    public HorizontalScrollView expressionScroll;
    public ImageView dismissButton;
    public AppCompatTextView resultText;
    public CalcEraseButton eraseButton;
    public TextView acButton;
    public TextView signButton;
    public TextView percentButton;
    public TextView divideButton;
    public TextView digit7Button;
    public TextView digit8Button;
    public TextView digit9Button;
    public TextView multiplyButton;
    public TextView digit4Button;
    public TextView digit5Button;
    public TextView digit6Button;
    public TextView subtractButton;
    public TextView digit1Button;
    public TextView digit2Button;
    public TextView digit3Button;
    public TextView addButton;
    public TextView digit0Button;
    public TextView decimalButton;
    public TextView equalsButton;
    public AppCompatTextView expressionText;

    /* 计算器presenter对象 */
    public CalculatorPresenter presenter;
    /* 错误消息列表 */
    public String[] errorMessages = {"被零除", "出界", "结果必须是积极的", "结果必须为负数"};

    public Calculator(@NonNull Context context) {
        super(context);
        initView(context, null, 0, 0);
    }


    public Calculator(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0, 0);
    }


    public Calculator(@NonNull Context context, @Nullable AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr, 0);
    }

    /**
     * defStyleAttr and defStyleRes are accepted but not read. The order inflate, findViews,
     * presenter, listeners matters: findViews needs the inflated children, and every listener
     * below dereferences a field set by an earlier step.
     */
    public final void initView(Context context, AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        // Using this as the root adds the layout's views as children of the calculator itself.
        View.inflate(context, R.layout.layout_calculator, this);
        findViews();
        presenter = new CalculatorPresenter();
        // The presenter is created and attached before any listener is set, so no click can reach
        // a null presenter.
        presenter.attach(this, null);
        //关闭计算器
        dismissButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // GONE hides the whole calculator, keys included, and frees the space it held in
                // its parent.
                setVisibility(GONE);
            }
        });
        //删除按钮的回调
        eraseButton.setOnEraseListener(new CalcEraseButton.EraseListener() {
            @Override
            public void onErase() {
                if(presenter!=null){
                    presenter.erase();
                }
            }

            @Override
            public void onLongPressClear() {
                presenter.eraseAll();
            }
        });
        //数字0按钮的回调
        digit0Button.setOnClickListener(new OnClickListener() {
            // Each digit key passes its own value, 0 through 9, to inputDigit.
            @Override
            public void onClick(View v) {
                presenter.inputDigit(0);
            }
        });
        //数字1按钮的回调
        digit1Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.inputDigit(1);
            }
        });
        //数字2按钮的回调
        digit2Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.inputDigit(2);
            }
        });
        //数字3按钮的回调
        digit3Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.inputDigit(3);
            }
        });
        //数字4按钮的回调
        digit4Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.inputDigit(4);
            }
        });
        //数字5按钮的回调
        digit5Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.inputDigit(5);
            }
        });
        //数字6按钮的回调
        digit6Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.inputDigit(6);
            }
        });
        //数字7按钮的回调
        digit7Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.inputDigit(7);
            }
        });
        //数字8按钮的回调
        digit8Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.inputDigit(8);
            }
        });
        //数字9按钮的回调
        digit9Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.inputDigit(9);
            }
        });
        //加法运算符的回调
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.inputOperator(Expression.Operator.ADD);
            }
        });
        //减法运算符的回调
        subtractButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.inputOperator(Expression.Operator.SUBTRACT);
            }
        });
        //乘法运算符的回调
        multiplyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.inputOperator(Expression.Operator.MULTIPLY);
            }
        });
        //除法运算符的回调
        divideButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.inputOperator(Expression.Operator.DIVIDE);
            }
        });
        //正负号运算符的回调
        signButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.toggleSign();
            }
        });
        //百分号运算符的回调
        percentButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.inputPercent();
            }
        });
        //小数点输入的回调
        decimalButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.inputDecimalSeparator();
            }
        });
        //等号运算符的回调
        equalsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.inputEquals();
            }
        });
        acButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.allClear();
            }
        });
    }

    /**
     * The field-to-id pairs here decide which key triggers which presenter call, so swapping two
     * ids changes key behavior without any other edit.
     */
    public final void findViews(){
        dismissButton = findViewById(R.id.iv_dismiss);
        resultText = findViewById(R.id.tv_result);
        eraseButton = findViewById(R.id.iv_delete);
        acButton = findViewById(R.id.tv_ac);
        signButton = findViewById(R.id.tv_reverse);
        percentButton = findViewById(R.id.tv_percentage);
        divideButton = findViewById(R.id.tv_chu);
        digit7Button = findViewById(R.id.tv_7);
        digit8Button = findViewById(R.id.tv_8);
        digit9Button = findViewById(R.id.tv_9);
        multiplyButton = findViewById(R.id.tv_X);
        digit4Button = findViewById(R.id.tv_4);
        digit5Button = findViewById(R.id.tv_5);
        digit6Button = findViewById(R.id.tv_6);
        subtractButton = findViewById(R.id.tv_jian);
        digit1Button = findViewById(R.id.tv_1);
        digit2Button = findViewById(R.id.tv_2);
        digit3Button = findViewById(R.id.tv_3);
        addButton = findViewById(R.id.tv_add);
        digit0Button = findViewById(R.id.tv_0);
        decimalButton = findViewById(R.id.tv_dian);
        equalsButton = findViewById(R.id.tv_dengyu);
        expressionText = findViewById(R.id.tv_expression);
        expressionScroll = findViewById(R.id.hsv_expression);
    }

    /**
     * 在运算结果显示框内显示答案字样
     */
    public void showAnswerText() {
        // Replaces any result or error message currently shown.
        resultText.setText("答案");
    }

    /**
     * 在运算结果显示框内显示错误信息
     *
     * @param messageIndex 错误信息列表的索引
     */
    public void showErrorMessage(int messageIndex) {
        // An index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        resultText.setText(errorMessages[messageIndex]);
    }

    public CalcSettings getSettings() {
        // A new CalcSettings is built on every call, so nothing set on a returned instance is kept
        // by this view.
        return new CalcSettings();
    }

    /**
     * 设置运算结果显示框的文本
     *
     * @param result 运算结果文本，可为null
     */
    public void setResultText(@Nullable String result) {
        // Passing null leaves the result box empty, as TextView shows null text as empty.
        resultText.setText(result);

    }

    /**
     * 设置运算表达式显示框的文本，且表达式显示框自动滚动到最右边
     *
     * @param expression 表达式文本，不能为null
     */
    public void setExpressionText(@NonNull String expression) {
        expressionText.setText(expression);
        // The scroll is posted so it runs after the new text has been measured and laid out;
        // scrolling at once could use the old width and stop short of the end.
        expressionScroll.post(new Runnable() {
            @Override
            public void run() {
                // 滚动到表达式显示框的最右边
                expressionScroll.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }

    /**
     * 设置等于运算符按钮的可见性
     *
     * @param visible 为true时隐藏等于运算符按钮，否则显示
     */
    public void setAnswerBtnVisible(boolean visible) {
        // True hides the equals key with INVISIBLE, which keeps its slot so the other keys do not
        // shift; false shows it again.
        if (visible) {
            equalsButton.setVisibility(INVISIBLE);
        } else {
            equalsButton.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置是否允许点击小数点运算符按钮
     *
     * @param enabled 是否允许点击
     */
    public void setDecimalSepBtnEnabled(boolean enabled) {
        // A disabled decimal key ignores clicks, so inputDecimalSeparator is not reached until it
        // is enabled again.
        decimalButton.setEnabled(enabled);
    }

    /**
     * 设置运算表达式显示框的可见性
     *
     * @param visible 是否可见
     */
    public void setExpressionVisible(boolean visible) {
        // GONE collapses the expression row so the rest of the layout can take its space, unlike
        // the INVISIBLE used for single keys.
        if (visible) {
            expressionScroll.setVisibility(VISIBLE);
        } else {
            expressionScroll.setVisibility(GONE);
        }
    }

    /**
     * 设置正负号运算符按钮的可见性
     *
     * @param visible 是否可见
     */
    public void setSignBtnVisible(boolean visible) {
        // INVISIBLE keeps the sign key's cell reserved so neighboring keys stay in place when it
        // is hidden.
        if (visible) {
            signButton.setVisibility(VISIBLE);
        } else {
            signButton.setVisibility(INVISIBLE);
        }
    }
}
