/*
 * Checked exception holding only its own message; FileHelper throws it when writing fails and
 * external storage is not mounted.
 */
package com.raldeto.myfooddirectoryapp.device;

public class SdCardUnavailableException extends Exception {
    
    private String message = null;

    public SdCardUnavailableException(String message)
    {
        this.message = message;
    }

    @Override
    public String getMessage()
    {
        return message;
    }    
}
