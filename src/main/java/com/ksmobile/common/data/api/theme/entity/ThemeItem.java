/*
 * Plain Gson-filled data holder; both the theme list and theme detail replies carry it.
 */
package com.ksmobile.common.data.api.theme.entity;

/**
 * A theme of the store: its id, the package it installs as, its name, cover and download address.
 */
public class ThemeItem {
    public String id;
    public String packageName;
    public String name;
    public String coverUrl;
    public String downloadUrl;
}
