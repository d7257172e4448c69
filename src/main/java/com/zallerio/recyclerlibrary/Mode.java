/*
 * Describes which ends of a pull-to-refresh list are active. The header checks accept
 * PULL_FROM_START and BOTH, the footer checks accept PULL_FROM_END and BOTH, and DISABLED turns
 * both off. The default is PULL_FROM_START.
 */
package com.zallerio.recyclerlibrary;

/**
 * 刷新模式
 */
public enum Mode {
    //both
    BOTH(0x0),
    //from Start
    PULL_FROM_START(0x1),
    //from End
    PULL_FROM_END(0x2),
    //disable
    DISABLED(0x3);

    public int mIntValue;

    Mode(int mIntValue) {
        this.mIntValue = mIntValue;
    }

    //getDefault
    public static Mode getDefault() {
        return PULL_FROM_START;
    }

    //enabled
    public boolean enabled() {
        return this != DISABLED;
    }

    //headerEnabled
    public boolean headerEnabled() {
        return (this == PULL_FROM_START || this == BOTH);
    }

    //footerEnabled
    public boolean footerEnabled() {
        return (this == PULL_FROM_END || this == BOTH);
    }
}
