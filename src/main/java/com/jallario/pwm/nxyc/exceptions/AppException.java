/*
 * Checked exception with no fields or message of its own.
 */
package com.jallario.pwm.nxyc.exceptions;

/**
 * The app's checked exception, declared by LoadDataTask.run.
 */
public class AppException extends Exception {

    private static final long serialVersionUID = 1L;
}
