package com.lanrazo.lightningDS.common;

/**
 * This interface helps to validate Value
 */
public interface IValueValidator {
    /**
     * Checks one string value; getErrorMessage supplies the text for a failed check.
     */
    public boolean validateValue(String value);

    public String getErrorMessage();
}
