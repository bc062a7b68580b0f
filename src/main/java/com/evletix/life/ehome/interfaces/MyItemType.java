package com.evletix.life.ehome.interfaces;

/**
 * 适配器标记
 */
public interface MyItemType {
}
