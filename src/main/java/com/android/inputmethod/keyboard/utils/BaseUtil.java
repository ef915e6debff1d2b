package com.android.inputmethod.keyboard.utils;

public class BaseUtil {
}
