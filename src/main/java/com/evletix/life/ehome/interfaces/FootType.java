package com.evletix.life.ehome.interfaces;

/**
 * 页面适配器标记
 */
public interface FootType extends MyItemType {
}
