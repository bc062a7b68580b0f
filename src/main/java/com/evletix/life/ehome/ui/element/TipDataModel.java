/*
 * Turns knowledge-title lists into SimpleTitleTip tiles for the two grids of the title picker.
 * Each title becomes one tile in the same order, and a null list gives an empty list.
 */
package com.evletix.life.ehome.ui.element;

import com.evletix.life.ehome.pojo.TpleKnowTitle;
import com.evletix.life.ehome.ui.element.easytagdragview.bean.SimpleTitleTip;
import com.evletix.life.ehome.ui.element.easytagdragview.bean.Tip;

import java.util.ArrayList;
import java.util.List;

/**
 * 把 getTitles 返回的知识标题变成选择页（EasyTipDragView）的方块：已选的可拖动排序，未选的可添加。
 */
public class TipDataModel {

    private TipDataModel() {
    }

    /** 已选标题 → 可拖动的方块，顺序不变；null 得空列表。 */
    public static List<Tip> getDragTips(List<TpleKnowTitle> selectedTitle) {
        return toTips(selectedTitle);
    }

    /** 未选标题 → 可添加的方块，顺序不变；null 得空列表。 */
    public static List<Tip> getAddTips(List<TpleKnowTitle> unSelectedTitle) {
        return toTips(unSelectedTitle);
    }

    private static List<Tip> toTips(List<TpleKnowTitle> titles) {
        List<Tip> tips = new ArrayList<>();
        if (titles != null) {
            for (TpleKnowTitle title : titles) {
                // The tile id is the knowledge title id. EasyTipDragView's adapter uses it as the
                // grid item id, and the title name is the tile's label.
                tips.add(new SimpleTitleTip(title.getKnowledgeTitleId(), title.getTitleName()));
            }
        }
        return tips;
    }
}
