/*
 * Plain data holder with no behaviour; callers fill both fields.
 */
package com.ksmobile.common.data.api.theme.entity;

/**
 * A theme installed on the device: its package and its label.
 */
public class LocalThemeItem {
    public String packageName;
    public String name;
}
