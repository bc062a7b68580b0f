package com.evletix.life.ehome.service.api.hessian;

import com.evletix.life.ehome.pojo.TUserMsg;
import com.evletix.life.ehome.pojo.TpleEmpWorldTitle;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.service.api.PageRequest;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.pkg.GetEmpWorldListRequest;
import com.evletix.life.ehome.service.api.pkg.GetEmpWorldListResponse;
import com.evletix.life.ehome.service.api.pkg.GetEmpWorldMsgListRequest;
import com.evletix.life.ehome.service.api.pkg.GetEmpWorldMyMsgResponse;
import com.evletix.life.ehome.service.api.pkg.GetEmpWorldResponse;
import com.evletix.life.ehome.service.api.pkg.GetHotVideoListRequest;
import com.evletix.life.ehome.service.api.pkg.SaveEmpWorldMsgRequest;
import com.evletix.life.ehome.service.api.pkg.SaveUserBombRequest;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.service.api.pkg.saveEmpWorldCountRequest;

/**
 * 
 *Description: 员工家园服务类
 */
public interface EmpWorldService
{

    /**
     * APP首页查询标签列表
     * @param apiBaseRequest
     * @return
     */
    ListResponse<TpleEmpWorldTitle> getEmpWorldTitle(ApiBaseRequest apiBaseRequest);
    /**
     * 新增点赞或踩
     * @param savEmpWorldCountRequest
     * @return
     */
    ApiBaseResponse saveEmpWorldCount (saveEmpWorldCountRequest savEmpWorldCountRequest);
    /**
     * 新增留言信息
     * @param saveEmpWorldMsgRequest
     * @return
     */
    ApiBaseResponse saveEmpWorldMsg (SaveEmpWorldMsgRequest saveEmpWorldMsgRequest);
    /**
     * 热门视频页面列表查询
     * @param getHotVideoListRequest
     * @return
     */
    GetEmpWorldListResponse queryHotVideoList(GetHotVideoListRequest getHotVideoListRequest);
    /**
     * 查询员工家园活动列表默认和点击标签提供服务
     * @param getEmpWorldListRequest
     * @return
     */
    GetEmpWorldListResponse queryEmpWorldList(GetEmpWorldListRequest getEmpWorldListRequest);
    /**
     * 查询员工家园点赞信息
     * @param StringRequest
     * @return
     */
    GetEmpWorldResponse empWorldPraise(StringRequest StringRequest);
    /**
     * 查询员工家园活动详情
     * @param StringRequest
     * @return
     */
    GetEmpWorldResponse queryEmpWorldDetail(StringRequest StringRequest);
    /**
     * 查询员工家园活动留言List
     * @param getEmpWorldMsgListRequest
     * @return
     */
    com.evletix.life.ehome.service.api.PageResponse<TUserMsg> queryEmpWorldMsgList(GetEmpWorldMsgListRequest getEmpWorldMsgListRequest);
    /**
     * 我的留言
     * @param pageRequest
     * @return
     */
    GetEmpWorldMyMsgResponse queryMyMsgList(PageRequest pageRequest);
    /**
     * 轰炸
     * @param saveUserBombRequest
     * @return
     */
    ApiBaseResponse saveUserBomb(SaveUserBombRequest saveUserBombRequest);
    
}
