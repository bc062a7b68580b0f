/*
 * Message-type codes and a database name, kept as compile-time constants for shared use.
 */
package com.evletix.life.ehome.ui.dwjsport.config;

public class Constant {
    public static final int REQUEST_SERVER = 2;
    public static final int MSG_FROM_CLIENT = 0;
    public static final int MSG_FROM_SERVER = 1;


    public static final String DB_NAME = "basepedo";
}
