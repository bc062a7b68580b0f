/*
 * Uses reflection to connect annotated classes with the request layer. IRequestToParmes reads the
 * public fields of an object that carry RequestColumn and puts their values into an IRequest as
 * string, file or byte parameters. RequestObjToBackMap scans a callback class for public methods
 * marked NetCallBack and indexes them by request id as MethodInfo entries. checkedCls tests
 * whether a class fits a given parameter slot, in either direction of inheritance.
 */
package com.evletix.life.ehome.shopMall.net.net_Annotation;

import com.evletix.life.ehome.shopMall.net.net_Annotation.annotation.NetCallBack;
import com.evletix.life.ehome.shopMall.net.net_Ext.callBackEx.entity.MethodInfo;
import com.evletix.life.ehome.shopMall.net.net_Interface.IRequest;
import com.evletix.life.ehome.util.net.MD5Util;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;

/**
 * 功能：自制注解工具
 */
public class NetAnnotationUtil {

    /**
     * 将继承IRequest类中标注的Object转换为Parmes
     *
     * @param object   标注类
     * @param iRequest 请求参数解析类
     */
    public static void IRequestToParmes(Object object, IRequest iRequest) {
        Date date = new Date();
        Class<?> cls = object.getClass();
        // getFields returns only public fields, including inherited public ones, so private or
        // package-level fields are never sent even when annotated.
        Field[] needFields = cls.getFields();
        //进行循环转化
        for (Field field : needFields) {
            if (field.isAnnotationPresent(RequestColumn.class)) {
                try {
                    Object value = field.get(object);
                    // Null fields are skipped, so no parameter is put for them.
                    if (field.get(object) != null) {
                        RequestColumn requestColumn = field
                                .getAnnotation(RequestColumn.class);
                        String key = requestColumn.value();
                        // For example, a field named count annotated without a value is sent under
                        // the key "count".
                        if ("@null".equals(key)) {//表明没有设置键值 那么键值在程序中规定
                            key = field.getName();
                        }
                        // Types are matched by exact runtime class, so subclasses of File and
                        // types not listed here, such as Short or Character, put nothing.
                        Class cls_value = value.getClass();
                        //那么开始比对是哪一种类型
                        if (cls_value == String.class) {//判断是否为String
                            String temp = (String) value;
                            if (requestColumn.IsMd5()) {
                                //如果设置为需要md5等
                                temp = MD5Util.Md5ByteToStr(MD5Util.md5(temp));
                            }
                            iRequest.putStringParmeter(key, temp);
                        } else if (cls_value == Boolean.class) {//判断是否为Boolean
                            iRequest.putStringParmeter(key, ((Boolean) value)
                                    + "");
                        } else if (cls_value == Integer.class) {//判断是否为Integer
                            iRequest.putStringParmeter(key, ((Integer) value)
                                    + "");
                        } else if (cls_value == File.class) {//判断是否为File
                            iRequest.putFileParmeter(key, (File) value);
                        } else if (cls_value == byte[].class) {//判断是否为byte[]
                            byte[] temp = (byte[]) value;
                            // The hash comes back as a String from MD5Util.Md5ByteToStr, so it is
                            // turned into bytes again with the platform default charset.
                            if (requestColumn.IsMd5()) {
                                temp = MD5Util.Md5ByteToStr(MD5Util.md5(temp)).getBytes();
                            }
                            iRequest.putBytesParmeter(key, temp);
                        } else if (cls_value == Float.class) {
                            iRequest.putStringParmeter(key, ((Float) value)
                                    + "");
                        } else if (cls_value == Double.class) {
                            iRequest.putStringParmeter(key, ((Double) value)
                                    + "");
                        } else if (cls_value == Long.class) {
                            iRequest.putStringParmeter(key, ((Long) value)
                                    + "");
                        } else if (cls_value == Byte.class) {
                            iRequest.putStringParmeter(key, ((Byte) value)
                                    + "");
                        } else if (cls_value == String[].class) {
                            // Elements are joined with commas and no spaces, so {"a","b","c"}
                            // becomes "a,b,c". An empty array sends an empty string, and a null
                            // element appears as "null".
                            String[] data = (String[]) value;
                            StringBuilder rsb = new StringBuilder();
                            for (String c : data) {
                                if (rsb.length() != 0) rsb.append(",");
                                rsb.append(c);
                            }
                            iRequest.putStringParmeter(key, rsb.toString());
                        }
                    }
                } catch (IllegalAccessException e) {
                    // A field that cannot be read is logged and skipped, and the loop continues
                    // with the remaining fields.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 将继承RequestObjToBackMap类中标注的NetCallBack转换为Back的映射
     *
     * @param CallbackCls 对象所属的类
     * @param dataCls     对象操作到的数据类
     * @return HashMap<Integer, MethodInfo>
     */
    public static HashMap<Integer, MethodInfo> RequestObjToBackMap(Class CallbackCls, Class dataCls) {
        HashMap<Integer, MethodInfo> result = new HashMap<>();
        // A null class yields an empty map rather than an exception. Only public methods are
        // scanned, inherited ones included.
        if (CallbackCls != null) {
            for (Method temp : CallbackCls.getMethods()) {
                if (temp.isAnnotationPresent(NetCallBack.class)) {
                    NetCallBack ann = temp
                            .getAnnotation(NetCallBack.class);
                    int requestId = ann.value();
                    // Ids of zero or below are ignored. If two methods share an id, the one
                    // reached later in getMethods order replaces the earlier one, and that order
                    // is not fixed.
                    if (requestId > 0) {
                        Class<?>[] parmeters = temp.getParameterTypes();
                        MethodInfo mInfo = new MethodInfo(CallbackCls, temp, parmeters);
                        result.put(requestId, mInfo);
                    }
                }
            }
        }
        return result;

    }

    /**
     * 检查cls和第arr[postion]入参的field是否符合 或者是继承关系，是接口之间的关系
     *
     * @param cls
     * @param arr
     * @param postion
     * @return
     */
    protected static boolean checkedCls(Class cls, Class[] arr, int postion) {
        // postion must be a valid index into arr. The check passes in both directions: cls Integer
        // against slot Number is true because Number.isAssignableFrom(Integer), and cls Number
        // against slot Integer is true as well. An Object slot accepts any class.
        return cls.equals(arr[postion])
                || arr[postion].equals(Object.class)
                || cls.isAssignableFrom(arr[postion])
                || arr[postion].isAssignableFrom(cls);
    }

}
