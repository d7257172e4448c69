// Stand-in for kongqw's NetworkMonitor (com.github.kongqw:NetworkMonitor 1.1.0): the @NetworkMonitor annotation.
package com.kongqw.network.monitor.interfaces;

import com.kongqw.network.monitor.enums.NetworkState;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a method (one NetworkState parameter) of a registered object that hears of network changes; an empty filter means every state. */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface NetworkMonitor {
    NetworkState[] monitorFilter() default {};
}
