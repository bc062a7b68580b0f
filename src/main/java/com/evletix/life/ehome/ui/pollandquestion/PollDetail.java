package com.evletix.life.ehome.ui.pollandquestion;

/**
 * 投票详情的一项；只作 PollDetailActivity.details 的元素类型，题目数据本身是 TpleVoteSubject。
 */
public class PollDetail {
}
