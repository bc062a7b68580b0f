/*
 * Response wrapping one TpleDonation, returned by VoteService.getDonation.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.pojo.TpleDonation;
import com.evletix.life.ehome.service.api.ApiBaseResponse;

public class GetDonationResponse extends ApiBaseResponse {
    private static final long serialVersionUID = 8874397925417857934L;
    /**
     * Null until the service sets it.
     */
    private TpleDonation tpleDonation;

    public TpleDonation getTpleDonation() {
        return tpleDonation;
    }

    public void setTpleDonation(TpleDonation tpleDonation) {
        this.tpleDonation = tpleDonation;
    }

}
