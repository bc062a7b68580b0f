/*
 * Page of TpleEnrolmentApply entries together with one TpleClub, as returned by
 * VoteService.getClubEnrolment.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.pojo.TpleClub;
import com.evletix.life.ehome.pojo.TpleEnrolmentApply;
import com.evletix.life.ehome.service.api.PageResponse;

public class GetClubResponse extends PageResponse<TpleEnrolmentApply> {

    private static final long serialVersionUID = 2784686478725769312L;
    /**
     * Kept separate from the page content, which holds enrolment applies, not clubs.
     */
    private TpleClub tpleClub;

    public TpleClub getTpleClub() {
        return tpleClub;
    }

    public void setTpleClub(TpleClub tpleClub) {
        this.tpleClub = tpleClub;
    }
}
