/*
 * Immutable value object: the flag is fixed at construction and can only be read.
 */
package com.evletix.life.ehome.util.other;

/**
 * 界面语言变更事件（EventBus）：收到后界面按 SpfUtils 中 "IsChina" 的设置重建
 */
public class LanguageInfo {

    /** 是否为中文 */
    private final boolean isChina;

    public LanguageInfo(boolean isChina) {
        this.isChina = isChina;
    }

    public boolean isChina() {
        return isChina;
    }
}
