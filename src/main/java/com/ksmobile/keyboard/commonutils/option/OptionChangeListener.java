/*
 * Callback interface that receives only the key of an option that changed.
 */
package com.ksmobile.keyboard.commonutils.option;

public interface OptionChangeListener {
    void optionChange(String key);
}
