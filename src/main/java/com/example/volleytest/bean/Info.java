/*
 * Serializable holder for a single string, which the list adapter reads as the image URL for a
 * row.
 */
package com.example.volleytest.bean;

import java.io.Serializable;

public class Info implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String value;

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public Info(String value)
    {
        this.value = value;
    }

}
