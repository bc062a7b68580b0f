package com.evletix.life.ehome.service.api.hessian;

import com.evletix.life.ehome.pojo.TpleEmployee;
import com.evletix.life.ehome.pojo.TpleEmployeeNormalStep;
import com.evletix.life.ehome.pojo.TpleOtherGroupStep;
import com.evletix.life.ehome.pojo.TpleRun;
import com.evletix.life.ehome.pojo.TpleRunActivity;
import com.evletix.life.ehome.pojo.TpleRunPk;
import com.evletix.life.ehome.pojo.TpleRunRecords;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.service.api.NewApi;
import com.evletix.life.ehome.service.api.PageRequest;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.pkg.AddRunANDRequest;
import com.evletix.life.ehome.service.api.pkg.AddRunPkRequest;
import com.evletix.life.ehome.service.api.pkg.AddRunRecordRequest;
import com.evletix.life.ehome.service.api.pkg.AddRunRecordResponse;
import com.evletix.life.ehome.service.api.pkg.AddRunResponse;
import com.evletix.life.ehome.service.api.pkg.GetDayRankingRequest;
import com.evletix.life.ehome.service.api.pkg.GetMyRankingRequest;
import com.evletix.life.ehome.service.api.pkg.GetMyRankingResponse;
import com.evletix.life.ehome.service.api.pkg.GetOrgRankingRequest;
import com.evletix.life.ehome.service.api.pkg.GetRankingListRequest;
import com.evletix.life.ehome.service.api.pkg.GetRankingListResponse;
import com.evletix.life.ehome.service.api.pkg.GetRunRecordRequest;
import com.evletix.life.ehome.service.api.pkg.GetTeamPkDtlResponse;
import com.evletix.life.ehome.service.api.pkg.ModifyRunRecordRequest;
import com.evletix.life.ehome.service.api.pkg.QueryRunStatisticRequest;
import com.evletix.life.ehome.service.api.pkg.QueryRunStatisticResponse;
import com.evletix.life.ehome.service.api.pkg.StringRequest;

import java.util.List;

/**
 * 
 *Description:员工家园步数PK and 选择活动
 */
public interface RunService
{

    /**
     * app端主页运动表面数据与运动路径数据的保存
     * 
     * @param addRunANDRequest
     * @return
     */
    ApiBaseResponse addRunDataAND(AddRunANDRequest addRunANDRequest);
    /**
     * 查询我参与的活动列表
     * 
     * @param baseRequest
     * @return
     */
    ListResponse<TpleRunRecords> getMyRunActivityList(ApiBaseRequest baseRequest);
    
    /**
     * PK详情页兑计步信息的查询
     * 
     * @param  stringRequest pkid
     * @return
     */
    ListResponse<TpleEmployee>  getRunPkDetail(StringRequest stringRequest);
    
    /**
     * 查询我参与的PK列表
     * 
     * @param baseRequest
     * @return
     */
    ListResponse<TpleRunRecords> getMyRunPkList(ApiBaseRequest baseRequest);
       
    /**
     * 向PK表中更改状态为Done
     * 
     * @param stringRequest Pkid
     * @return
     */
    ApiBaseResponse modifyRunPkByDone(StringRequest stringRequest);
    
    /**
     * APP推送信息最新运动信息查询
     * 
     * @param getRunRecordRequest
     * @return
     */
    AddRunResponse getRunDate(GetRunRecordRequest getRunRecordRequest);
    
    /**
     * APP推送信息最新运动轨迹信息查询
     * 
     * @param getRunRecordRequest
     * @return
     */
    PageResponse<TpleRun> getRunList(GetRunRecordRequest getRunRecordRequest);
    
    /**
     * 向PK表中更改状态为Start
     * 
     * @param stringRequest Pkid
     * @return
     */
    ApiBaseResponse modifyRunPkByStart(StringRequest stringRequest);
    /**
     * 向RunActivity表中更改状态为Done
     * 
     * @param request Actid
     * @return
     */
    ApiBaseResponse modifyRunActivityByDone(StringRequest request);
    /**
     * 向RunRecords表中更改自由运动（runType 4）的状态为Done
     * 
     * @param request runRecordsId
     * @return
     */
    ApiBaseResponse modifyRunByDone(StringRequest request);
    /**
     * 查询我参与的PKList
     * 
     * @param baseRequest
     * @return
     */
    ListResponse<TpleRunPk> getRunPkList(ApiBaseRequest baseRequest);
    /**
     * 向PK表中更改状态为Join
     * 
     * @param stringRequest Pkid
     * @return
     */
    ApiBaseResponse modifyRunPkByJoin(StringRequest stringRequest);
    /**
     * 向RunActivity表中更改状态为Start
     * 
     * @param stringRequest Actid
     * @return
     */
    ApiBaseResponse modifyRunActivityByStart(StringRequest stringRequest);
    /**
     * APP关闭前表面数据的保存
     * 
     * @param request
     * @return
     */
    ApiBaseResponse addRunPk(AddRunPkRequest request);
    /**
     * 向RunActivity表中更改状态为Join
     * 
     * @param stringRequest Actid
     * @return
     */
    ApiBaseResponse modifyRunActivityByJoin(StringRequest stringRequest);
    /**
     * 员工统计运动轨迹，获取本月每日运动步数、距离等信息
     * 
     * @param getRunRecordRequest getRunRecordRequest
     * @return
     */
    @NewApi
    QueryRunStatisticResponse queryRunStatistic(QueryRunStatisticRequest getRunRecordRequest);


    /**
     * 获取正在运行的运动活动
     * 
     * @param request
     * @return
     */
    ListResponse<TpleRunActivity> getRunActivityList(ApiBaseRequest request);
    
    /**
     * 获取本月组内人员的运动信息
     * 
     * @return
     */
    ListResponse<List<TpleOtherGroupStep>> getOtherGroupSteps(StringRequest request);
    
    /**
     * 获取员工运动开始记录表信息，一开始运动时，调用此接口开始提交运动静态数据
     * 
     * @param addRunRecordRequest
     * @return
     */
    AddRunRecordResponse addRunRecord(AddRunRecordRequest addRunRecordRequest);

    /**
     * 根据运动开始记录runRecordid 获取记录，当运动活动要结束时调用此接口 ；
     * 
     * @param modifyRunRecordRequest
     * @return
     */
    ApiBaseResponse modifyRunRecord(ModifyRunRecordRequest modifyRunRecordRequest);

    /**
     * 不同员工的运动记录
     * 
     * @param pageRequest
     * @return
     */
    PageResponse<TpleRunRecords> getRunRecords(PageRequest pageRequest);

    /**
     * app端，我的行动历史记录
     * 
     * @param pageRequest
     * @return
     */
    @NewApi
    PageResponse<TpleRunRecords> getActionHistoryRecord(PageRequest pageRequest);

    /**
     * 查询排行榜
     * 
     * @param getRankingListRequest
     * @return
     */
    GetRankingListResponse getRankingList(GetRankingListRequest getRankingListRequest);

    /**
     * 小组排名
     * 
     * @param getOrgRankingRequest
     * @return
     */
    ListResponse<TpleEmployeeNormalStep> getOrgRanking(GetOrgRankingRequest getOrgRankingRequest);
    
    /**
     * 每日排名列表
     * 
     * @param request
     * @return
     */
    PageResponse<TpleEmployeeNormalStep> getDayRanking(GetDayRankingRequest request);
    
    /**
     * 我的排名
     * 
     * @param request
     * @return
     */
    GetMyRankingResponse getMyRanking(GetMyRankingRequest request);
    
    /**
     * 查询员工所在团队正在进行的PK详细（步数(排名)、暴发户(排名)、人气(排名)）
     * 仅仅就人气排名而言，如果员工活动结束后，应该按团队PK活动中参与的部门或团队内来排名，而不是按公司或全国来排名
     * 
     * @param request
     * @return
     */
    @NewApi
    GetTeamPkDtlResponse getTeamPkDtl(StringRequest request);
}
