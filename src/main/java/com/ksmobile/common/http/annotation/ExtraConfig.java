package com.ksmobile.common.http.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Per-request settings on a Retrofit service method, read by HttpManager.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ExtraConfig {
    /** Connect timeout in milliseconds. */
    int maxConnectTimeOut();
}
