/*
 * Pairs an integer code with an arbitrary payload object.
 */
package com.common.had.vo;

public class ExtInfo {
    
    public int what;
    
    public Object obj;
    
}
