package com.evletix.life.ehome.ui.pollandquestion;

/**
 * 投票列表的一行；只作 PollFragment.pollList 的元素类型，列表数据本身是 TpleVote。
 */
public class Poll {
}
