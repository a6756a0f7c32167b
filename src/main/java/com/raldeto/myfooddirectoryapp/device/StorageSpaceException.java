/*
 * Checked exception holding only its own message; FileHelper throws it when creating or writing a
 * file fails while storage is mounted.
 */
package com.raldeto.myfooddirectoryapp.device;

public class StorageSpaceException extends  Exception {

    private String message = null;

    public StorageSpaceException(String message)
    {
        this.message = message;
    }

    @Override
    public String getMessage()
    {
        return message;
    }    
    
}
