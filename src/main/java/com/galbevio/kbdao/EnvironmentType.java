package com.galbevio.kbdao;

/**
 * Backend environment the app can be built against.
 */
public enum EnvironmentType {
   // 开发环境
   Develop,
   // 测试环境
   Test,
   // 正式环境
   Production;
}
