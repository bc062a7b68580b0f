/*
 * Declares the remote mail list operations: a paged contact list, a contact's detail, a search
 * keyed by a StringRequest, and an organisation list.
 */
package com.evletix.life.ehome.service.api.hessian;

import com.evletix.life.ehome.pojo.TpleTSMailList;
import com.evletix.life.ehome.pojo.TpleTSOrgan;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.pkg.GetTsMailListRequest;
import com.evletix.life.ehome.service.api.pkg.GetTsMailListResponse;
import com.evletix.life.ehome.service.api.pkg.GetTsMailListSearchResponse;
import com.evletix.life.ehome.service.api.pkg.GetTsOrganListRequest;
import com.evletix.life.ehome.service.api.pkg.StringRequest;

/**
 * 通讯录
 */
public interface TsMailListService {

    PageResponse<TpleTSMailList> queryMailList(GetTsMailListRequest request);
    GetTsMailListResponse getMailListDetail(StringRequest request);
    GetTsMailListSearchResponse getTsMailListSearch(StringRequest mailListId);
    /**
     * Unlike queryMailList, this result type is ListResponse rather than PageResponse.
     */
    ListResponse<TpleTSOrgan> queryOrganList(GetTsOrganListRequest tsOrganRequest);

}
