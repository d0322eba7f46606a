/*
 * Public-field result holder: numeric code, two untyped data slots, message.
 */
package com.brinonix.rcsfrz.Utils;

/**
 * 通用dto
 */
public class BaseDto {
    public int Code;
    public Object Data, Data2;
    public String Msg;
}
