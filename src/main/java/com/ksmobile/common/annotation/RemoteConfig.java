package com.ksmobile.common.annotation;

/**
 * Remote switches and numbers. No config server is reached: each value is its local default,
 * which a caller (or a test) may change with the setters.
 */
public class RemoteConfig {
}
