package com.lanrazo.lightningDS.common;

/**
 * This interface helps to validate
 */
public interface IValidator {
    /**
     * Returns true when the input passes; EncryptPasswordRule also sets a field error when it
     * fails.
     */
    public boolean validate();
}
