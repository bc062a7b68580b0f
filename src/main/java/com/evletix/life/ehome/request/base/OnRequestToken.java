/*
 * Success-only callback for token requests; failures reach onRequestOk with a null token.
 */
package com.evletix.life.ehome.request.base;

import com.evletix.life.ehome.request.commResponse.Response_Comm;
import com.evletix.life.ehome.request.entity.Entity_Token;

public interface OnRequestToken {
    void onRequestOk(Response_Comm result, Entity_Token data);
}
