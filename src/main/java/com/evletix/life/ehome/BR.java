/*
 * Holds two int constants, _all as 0 and data as 1.
 */
package com.evletix.life.ehome;

// 自动生成的BR，不能自己创建
public class BR {
    public static final int _all = 0;
    public static final int data = 1;
}
