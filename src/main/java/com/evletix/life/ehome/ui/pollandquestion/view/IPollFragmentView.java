/*
 * List view for TpleVote entries that opens a detail screen per poll and reports each request
 * outcome: no data, expired license, cancel, no network or failure.
 */
package com.evletix.life.ehome.ui.pollandquestion.view;

import com.evletix.life.ehome.pojo.TpleVote;
import com.evletix.life.ehome.service.api.ApiBaseResponse;

public interface IPollFragmentView extends IListview<TpleVote> {
    void startPollDetailActivity(String pollId, String title);

    void NoDataPicVisable(boolean b);

    void  onLicenseExpired();

    void onCanceled();

    void onNoNetworkException();

    void onFail(String resultDesc, ApiBaseResponse data);
}
