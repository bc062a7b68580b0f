/*
 * Holds the preferences file name and the key strings under which the form's values are stored;
 * ComplerEnterActivity reads each key and clears the file after a successful save.
 */
package com.evletix.life.ehome.ui.difficul;

public class Contact {
    public static final String SP_NAME = "difficult";
    public static final String ORG_NAME = "org_name";
    public static final String USER_NAME = "user_name";
    public static final String NUM = "num";
    public static final String SMS = "sms";
    /**
     * The contact and patient keys are the strings "0" to "15"; every key must stay distinct, or
     * two fields would overwrite each other's stored value.
     */
    public static final String CONTENT_NAME = "0";
    public static final String CONTENT_NUM = "1";
    public static final String CONTENT_JOB = "2";
    public static final String CONTENT_PHONE = "3";
    public static final String CONTENT_SMS = "4";
    public static final String CONTENT_RELATION = "5";
    public static final String DIFFICULT_NAME = "6";
    public static final String DIFFICULT_SEX = "7";
    public static final String DIFFICULT_DATE = "8";
    public static final String DIFFICULT_Num = "9";
    public static final String INSURANCE = "10";
    public static final String HOSPITAL_NUM = "11";
    public static final String ERR_NAME = "12";
    public static final String HOSPITAL_NAME = "13";
    public static final String START_TIME = "14";
    public static final String END_TIME = "15";
    public static final String TOTAL_NUM = "total_num";
    public static final String HOSPITAL_MONEY = "hospital_money";
    public static final String SELFE_MONEY = "selfe_money";
    public static final String REQUEST_MONEY = "request_money";
    public static final String EDITTEXT_MESSAGE = "edittext_message";
    public static final String INVOICE_NUM = "invoice_num";
    /**
     * The stored key text is not the same as the constant's name; changing the text would leave
     * values saved under the old key unread.
     */
    public static final String BEFORE_MONEY_TOTAL = "bofore_money_total";

}
