/*
 * Plain mutable holder of three floats; the no-argument constructor leaves every component at zero
 * until assigned.
 */
package com.evletix.life.ehome.pedometer;

/**
 * 加速度传感器的一个采样（或滤波后的向量），单位 m/s²，x/y/z 为设备坐标轴。
 */
public class AccPos {
    public float x;
    public float y;
    public float z;

    public AccPos() {
    }

    public AccPos(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
