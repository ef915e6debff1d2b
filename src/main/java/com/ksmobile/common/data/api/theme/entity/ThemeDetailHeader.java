/*
 * Wraps the ThemeItem that a theme detail reply carries; Gson fills it.
 */
package com.ksmobile.common.data.api.theme.entity;

/**
 * The head of a theme's detail page, as the theme detail server sends it.
 */
public class ThemeDetailHeader {
    public ThemeItem theme;
}
