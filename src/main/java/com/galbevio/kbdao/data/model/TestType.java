/*
 * Three bare modes, study, test and browse, with no data attached.
 */
package com.galbevio.kbdao.data.model;

public enum TestType {
    /**
     * 学习中
     */
    STUDY,
    /**
     * 测试
     */
    TEST,
    /**
     * 浏览
     */
    BROWSE,
}
