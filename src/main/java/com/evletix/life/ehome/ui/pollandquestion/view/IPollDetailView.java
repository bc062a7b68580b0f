/*
 * View contract for a paged poll detail screen; it extends the raw IListview, so its inherited
 * list hooks take untyped lists.
 */
package com.evletix.life.ehome.ui.pollandquestion.view;

import android.content.Context;

import com.evletix.life.ehome.pojo.TpleVoteSubject;

import java.util.List;

public interface IPollDetailView extends IListview {

    void controlDesVisibility(boolean b);

    /**
     * Fills the list with one page of subjects; the poll id, name, total subject count and
     * voteAuth are passed along with it.
     */
    void setAdapter(List<TpleVoteSubject> tpleVoteSubjectList, Context context, boolean b, String pollId, String name, int totalSubjectCount,String voteAuth);

    void initPageNumber(String currentPageTitle, String allPageTitle);

    void initPageTitle(String pageTitle);

    void initPageTitle(boolean bValid);

    void prePage(boolean bValid);

    void nextPage(boolean bValid);

    void initFootView(boolean bValid);

    void startPollPicDeatilActivity();

    void initCommitDialog();

    void setCommitButtonVisable(boolean bValid);

    void showModifyButton(boolean bValid);

    void initHeaderView(String title,String date);
}
