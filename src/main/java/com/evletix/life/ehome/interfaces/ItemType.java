package com.evletix.life.ehome.interfaces;

/**
 * ListView,GridView的item type 标记
 */
public interface ItemType {

    /**
     * 头部 item type 标记
     */
    interface HeadType extends ItemType{

    }

    /**
     * 主体 item type 标记
     */
    interface BodyType extends ItemType{
    }

    /**
     * 底部 item type 标记
     */
    interface FOOTTYPE extends ItemType{

    }


}
