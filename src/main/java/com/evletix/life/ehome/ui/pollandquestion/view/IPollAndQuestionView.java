/*
 * View contract for a tabbed screen that shows poll and question counts, tab badges and the
 * selected fragment.
 */
package com.evletix.life.ehome.ui.pollandquestion.view;

public interface IPollAndQuestionView {
    void setPollNumber(String num);
    void setQuestionNumber(String num);
    void setAnswerQuestionNumber(String num);
    void showFragment(int position);
    void showLine(int position);
    void initBadgeViews();
    void setUpTabBadge();
}
