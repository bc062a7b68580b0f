/*
 * Wraps any object so it can travel in a Bundle as a Serializable. The field is transient and
 * written by hand: a Serializable payload is written after the default fields, anything else is
 * written as null, and readObject restores whatever was written.
 */
package com.evletix.life.ehome.util.other;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 把任意参数包装成可放进 Bundle 的对象，传给 Fragment（键 "AFiyFrame_序号"）。
 * 参数不可序列化时只在同一进程内有效：Bundle 被序列化（如保存页面状态）时这类参数记为 null。
 */
public class FCommEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private transient Object data;

    public FCommEntity(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // Writing null in place of a non-serializable payload keeps the whole write from failing
        // with NotSerializableException.
        out.writeObject(data instanceof Serializable ? data : null);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Must read in the same order writeObject wrote.
        data = in.readObject();
    }
}
