/*
 * Declares the remote trouble rescue operations: a home view, a paged list, a lookup by id, a save
 * and a revoke. Each operation exchanges one request object for one response object.
 */
package com.evletix.life.ehome.service.api.hessian;

import com.evletix.life.ehome.pojo.TpleTroubleRescue;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.PageRequest;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.pkg.GetTroubleRescueHomeResponse;
import com.evletix.life.ehome.service.api.pkg.GetTroubleRescueRequest;
import com.evletix.life.ehome.service.api.pkg.GetTroubleRescueResponse;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.service.api.pkg.StringResponse;

/**
 * 三难救助
 */
public interface TroubleRescueService {

    /**
     * Takes only the base request, so the home view is built from whatever ApiBaseRequest carries.
     * The other calls pass an id in a StringRequest or paging in a PageRequest.
     */
    public abstract GetTroubleRescueHomeResponse getTroubleRescueHome(
            ApiBaseRequest getTroubleRescueHome);

    /**
     * 查询三难救助列表
     */
    public abstract PageResponse<TpleTroubleRescue> getRecored(PageRequest getRecored);

    /**
     * 查询三难救助信息
     */
    public abstract GetTroubleRescueResponse getTroubleRescueById(StringRequest id);

    /**
     * 保存三难救助信息
     */
    public abstract StringResponse saveTroubleRescue(GetTroubleRescueRequest saveData);

    /**
     * 撤销三难救助信息
     */
    public abstract ApiBaseResponse revokeTroubleRescue(StringRequest id);

}
