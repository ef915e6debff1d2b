package com.ksmobile.keyboard.commonutils;

/**
 * Screen measures.
 */
public class ScreenUtils {
}
