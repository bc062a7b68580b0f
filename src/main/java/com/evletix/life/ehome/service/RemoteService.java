/*
 * Builds one Hessian client proxy per remote service module and publishes the proxies, along with
 * the remote method names, as shared static constants. createService fills every proxy field once,
 * when the class is initialized, and gives each proxy its own connect and read timeouts. A caller
 * pairs one proxy with one method-name string and a request, as MsgBroadcastReceiver does with
 * appUserService and "getUnreadNoticeMsg". That receiver's callback then compares its method
 * argument with such strings using equals to tell the replies apart.
 */
package com.evletix.life.ehome.service;

import com.caucho.hessian.client.HessianProxyFactory;
import com.evletix.life.ehome.net.ServerUrl;
import com.evletix.life.ehome.service.api.hessian.AppUserService;
import com.evletix.life.ehome.service.api.hessian.CmsService;
import com.evletix.life.ehome.service.api.hessian.EmpWorldService;
import com.evletix.life.ehome.service.api.hessian.IdeaService;
import com.evletix.life.ehome.service.api.hessian.ItemsService;
import com.evletix.life.ehome.service.api.hessian.KnowledgeService;
import com.evletix.life.ehome.service.api.hessian.PrizeService;
import com.evletix.life.ehome.service.api.hessian.RunService;
import com.evletix.life.ehome.service.api.hessian.ShopService;
import com.evletix.life.ehome.service.api.hessian.TpMasterService;
import com.evletix.life.ehome.service.api.hessian.TroubleRescueService;
import com.evletix.life.ehome.service.api.hessian.TsMailListService;
import com.evletix.life.ehome.service.api.hessian.VoteService;

/**
 * Final, and every member is static, so everything here is read through the class name.
 */
public final class RemoteService {

    // 服务列表
    public static final AppUserService appUserService = createService(AppUserService.class, ServerUrl.MODULE_APP_USER_SERVICE);
    /**
     * Reading any proxy field first initializes the class, which runs all thirteen createService
     * calls in declaration order. String constants set from literals are compile-time constants,
     * so reading one of them does not trigger this. A proxy that failed to build stays null for
     * the life of the process, because the fields are final.
     */
    public static final ShopService shopService = createService(ShopService.class, ServerUrl.MODULE_SHOP_SERVICE);
    public static final VoteService voteService = createService(VoteService.class, ServerUrl.MODULE_VOTE_SERVICE);
    public static final ItemsService itemsService = createService(ItemsService.class, ServerUrl.MODULE_ITEMS_SERVICE);
    public static final RunService runService = createService(RunService.class, ServerUrl.MODULE_RUN_SERVICE);
    public static final CmsService cmsService = createService(CmsService.class, ServerUrl.MODULE_CMS_SERVICE);
    public static final KnowledgeService knowledgeService = createService(KnowledgeService.class, ServerUrl.MODULE_KNOWLEDGE_SERVICE);
    public static final IdeaService ideaService = createService(IdeaService.class, ServerUrl.MODULE_IDEA_SERVICE);
    public static final EmpWorldService empWorldService = createService(EmpWorldService.class, ServerUrl.MODULE_EMPWORLD_SERVICE);
    public static final TroubleRescueService troubleRescueService = createService(TroubleRescueService.class, ServerUrl.MODULE_TROUBLE_SERVICE);
    public static final TsMailListService tsMailListService = createService(TsMailListService.class, ServerUrl.MODULE_TSMAILLIST_SERVICE);
    public static final TpMasterService tpMasterService = createService(TpMasterService.class, ServerUrl.MODULE_TPMASTER_SERVICE);
    /**
     * Each module string from ServerUrl is passed unchanged to the factory as the service URL for
     * that proxy.
     */
    public static final PrizeService prizeService = createService(PrizeService.class, ServerUrl.MODULE_PRIZE_SERVICE);
    //Hessian接口
    public static final String METHOD_APP_USER_SIGN_IN = "signIn";
    public static final String METHOD_APP_GET_MESSAGE_LIST = "getMessageList";
    public static final String METHOD_APP_EDIT_PASS = "editPass";
    public static final String METHOD_APP_MODIFY_STEP_BYDAY = "modifyStepByDay";
    /**
     * signIn and login are separate strings, so a check for one reply never matches the other.
     */
    public static final String METHOD_APP_USER_LOGIN = "login";
    public static final String METHOD_APP_USER_LOGOUT = "logout";

    public static final String METHOD_GET_BUYER_MSG_LIST = "getBuyerMsgList";

    /**
     * The field names and their values differ in wording, for example getAttendanceList here;
     * comparisons depend only on the value.
     */
    public static final String METHOD_CMS_SERVICE_GET_ADS = "getAds";
    public static final String METHOD_CMS_SERVICE_GET_ARTICLE_LIST = "getArticleList";
    public static final String METHOD_CMS_SERVICE_GET_ATTENDANCE = "getAttendanceList";
    public static final String METHOD_GET_ARTICLEDEL = "getArticleDel";

    public static final String METHOD_ITEMS_SERVICE_EXCHANGE = "exchangeItems";
    public static final String METHOD_ITEMS_SERVICE_HOME = "getHomeItems";

    /**
     * The run names cover single records, PK matches and activities. PK and activity each have a
     * join, a start and a done string, and the two start strings are declared further down.
     */
    public static final String METHOD_RUN_SERVICE_ADD_RUN = "addRunRecord";
    public static final String METHOD_RUN_SERVICE_GET_RUN_RECORDS = "getRunRecords";
    public static final String METHOD_RUN_SERVICE_DONE_RUN = "modifyRunByDone";
    public static final String METHOD_RUN_SERVICE_GET_MYRUNPK_LIST = "getMyRunPkList";
    public static final String METHOD_RUN_SERVICE_ADD_RUN_PK = "addRunPk";
    public static final String METHOD_RUN_SERVICE_DONE_RUN_PK = "modifyRunPkByDone";
    public static final String METHOD_RUN_SERVICE_JOIN_RUN_PK = "modifyRunPkByJoin";
    public static final String METHOD_RUN_SERVICE_MODIFY_RUN_RECORD = "modifyRunRecord";
    public static final String METHOD_RUN_SERVICE_GET_DAY_RANKING = "getDayRanking";
    public static final String METHOD_RUN_SERVICE_GET_ORG_RANKING = "getOrgRanking";
    public static final String METHOD_RUN_SERVICE_GET_MY_RANKING = "getMyRanking";
    /**
     * A callback sees this request's method as "getRunDate", so any comparison must use that
     * value.
     */
    public static final String METHOD_GET_MONTH_LIST = "getRunDate";
    public static final String METHOD_RUN_SERVICE_QUERY_RUN_STATISTIC = "queryRunStatistic";
    public static final String METHOD_RUN_SERVICE_GET_MY_ACTIVITY = "getMyRunActivityList";
    public static final String METHOD_RUN_SERVICE_GET_ACTIVITY = "getRunActivityList";
    public static final String METHOD_RUN_SERVICE_JOIN_RUN_ACTIVITY = "modifyRunActivityByJoin";
    public static final String METHOD_RUN_SERVICE_DONE_RUN_ACTIVITY = "modifyRunActivityByDone";
    public static final String METHOD_RUN_SERVICE_GET_ACTION_HISTORY_RECORD = "getActionHistoryRecord";
    public static final String METHOD_RUN_SERVICE_START_RUN_PK = "modifyRunPkByStart";
    public static final String METHOD_RUN_SERVICE_START_RUN_ACTIVITY = "modifyRunActivityByStart";

    /**
     * Praise here is "empWorldPraise", while the knowledge and idea praise names below are
     * different strings, so one praise handler cannot match all three.
     */
    public static final String METHOD_SAVE_EMPWORLDCOUNT = "saveEmpWorldCount";
    public static final String METHOD_QUERY_EMPWORLDLIST = "queryEmpWorldList";
    public static final String METHOD_SAVE_EMPWORLDMSG = "saveEmpWorldMsg";
    public static final String METHOD_SAVE_GOODS_MSG = "saveGoodsMsg";
    public static final String METHOD_SAVE_MSG = "saveMsg";
    public static final String METHOD_QUERY_DIANZAN = "empWorldPraise";
    public static final String METHOD_UPLOAD_PIC = "uploadPic";
    public static final String METHOD_QUERY_MSGLIST = "queryEmpWorldMsgList";
    public static final String METHOD_QUERY_EMPWORLDDETAIL = "queryEmpWorldDetail";

    public static final String QUERY_ORG_LIST = "queryGoodsOrganList";
    public static final String QUERY_AREA = "queryArea";

    /**
     * These names have no METHOD_ prefix but are used the same way as the others.
     */
    public static final String GETPUBLISHNUM = "getPublishNum";
    public static final String GETMY_GOODSLIST = "getMyGoodsList";
    /**
     * Holds the same string as METHOD_GET_GOODS_INFO further down, so a callback comparing method
     * names cannot tell which of the two constants started a request.
     */
    public static final String GET_GOODSINFO = "getGoodsInfo";
    public static final String GET_MYGOODS_INFO = "getMyGoodsInfo";
    public static final String BOOK_GOODS = "bookGoods";
    public static final String DEAL_GOODS = "dealGoods";
    public static final String MODIFY_USER_INFO = "modifyUserInfo";
    public static final String MODIFY_CONTACT_INFO = "modifyContactInfo";
    public static final String SOLD_OUTGOODS = "soldOutGoods";
    public static final String METHOD_SAVE_GOODS_BROWSE = "saveGoodsBrowse";
    public static final String MODIFY_GOODSINFO = "modifyGoodsInfo";
    public static final String GET_BUYERLIST = "getBuyerList";
    public static final String USER_FEEDBACK = "addFeedback";



    /**
     * Listing, detail and saving a vote option use three distinct strings, so each reply needs its
     * own branch.
     */
    public static final String GET_VOTELIST = "getVoteList";
    public static final String SAVE_VOTEOPTIONDEL = "saveVoteOptionDel";
    public static final String GE_TVOTEDEL = "getVoteDel";


    /**
     * applyEnrolment and cancelEnrolment are a pair; the province, city and region lookups
     * declared alongside them are separate requests.
     */
    public static final String APPLY_ENROLMEN = "applyEnrolment";

    public static final String CANCEL_ENROLMEN = "cancelEnrolment";
    public static final String GET_CITY_LIST = "getCityList";
    public static final String GET_CLASSLIST = "getClassList";
    public static final String GET_ENROLMENTDETAIL = "getEnrolmentDetail";
    public static final String GET_ENROLMENAPPLYEMPLIST = "getEnrolmentApplyEmpList";
    public static final String GET_ENROLMENTINFO = "getEnrolmentInfo";
    public static final String GET_PRIVINCE_LIST = "getProvinceList";
    public static final String GET_REGION_LIST = "getRegionList";

    /**
     * Listing, getting, picking and logging a benefits package are four separate strings, each
     * matched on its own.
     */
    public static final String GET_PACKAGE_LIST = "getPackageList";
    public static final String GET_BENEFITS_PACKAGE = "getBenefitsPackage";
    public static final String PICK_BENEFITS_PACKAGE = "pickBenefitsPackage";
    public static final String BenefitsPackageLogs = "saveBenefitsPackageLogs";

    public static final String UPLOADDATA = "uploadData";

    public static final String METHOD_QUERY_MAILLIST = "queryMailList";

    public static final String METHOD_QUERY_HOTVIDEOLIST = "queryHotVideoList";
    public static final String METHOD_QUERY_MYMSGLIST = "queryMyMsgList";
    public static final String METHOD_QUERY_ORGANLIST = "queryOrganList";

    /**
     * Quiz and questionnaire names form parallel sets for list, detail and answer, with getQuizNum
     * only on the quiz side.
     */
    public static final String GET_QUIZLISTLIST = "getQuizList";
    public static final String GET_QUIZ_NUM = "getQuizNum";
    public static final String ANSWERQUIZ = "answerQuiz";
    public static final String GET_QUIZDEL = "getQuizDel";

    public static final String GET_QUESTIONNAIRELIST = "getQuestionnaireList";

    public static final String ANSWERQUEST = "answerQuest";
    public static final String GET_QUESTIONNAIREDEL = "getQuestionnaireDel";

    public static final String METHOD_GET_MAILLIST = "getMailListDetail";

    public static final String METHOD_QUERY_CLUBS = "queryClubs";
    public static final String METHOD_GETCLUB_ENROLMENT = "getClubEnrolment";

    /**
     * getTitles here and getTitle in the idea group differ only by the last letter: equals keeps
     * them apart, but a startsWith("getTitle") check would match both.
     */
    public static final String METHOD_GET_KNOWLEDGELIST = "getKnowledgeList";
    public static final String METHOD_GET_KNOWDETAIL = "getKnowledgeDetail";
    public static final String METHOD_GET_KNOWTITLES = "getTitles";
    public static final String METHOD_SAVE_KNOWTITLES = "saveTitles";
    public static final String METHOD_QUERY_KNOWLEDGETITLELIST = "queryIntestKnowTitleList";
    public static final String METHOD_GET_INTESTKNOWBYID = "getIntestKnowById";
    public static final String METHOD_GET_DIANZAN = "getKnowledgePraise";

    public static final String METHOD_GET_KNOWLEDGEHISTROY = "getKnowledgeRecordList";

    public static final String METHOD_IDEA_GETTITLE = "getTitle";
    public static final String METHOD_SAVE_IDEA = "saveIdea";
    public static final String METHOD_GET_IDEARECORD = "getIdeaRecord";

    public static final String METHOD_GET_IDEALIST = "getIdeaList";

    public static final String METHOD_GET_IDEABYID = "getIdeaById";

    public static final String METHOD_SAVE_PRAISE = "savePraise";

    public static final String METHOD_DELETE_IDEA = "delIdea";

    /**
     * queryTpMasterTag and queryTpMasterTagList differ only by their suffix, so an exact
     * comparison is needed to tell them apart.
     */
    public static final String METHOD_query_TPMASTERMSGLIST = "queryTpMasterMsgList";
    public static final String METHOD_query_TPMASTERTAGS = "queryTpMasterTags";
    public static final String METHOD_QUERY_TPMASTERLIST = "queryTpMasterList";
    public static final String METHOD_QUERY_TPMASTERBYID = "queryTpMasterByTitleId";
    public static final String METHOD_QUERY_TPMASTERTAG = "queryTpMasterTag";
    public static final String METHOD_QUERY_TPMASTERTAGLIST = "queryTpMasterTagList";
    public static final String METHOD_QUERY_TPMASTERSIGN = "saveTpMasterSign";
    public static final String METHOD_GET_TPMASTERBYID = "getTpMasterById";
    public static final String METHOD_ANSWER_TPMASTER = "answerTpMaster";
    public static final String METHOD_GET_TPMASTERQUEST = "getTPMasterQuest";

    /**
     * Getting the home data, records and one rescue by id, saving and revoking are five distinct
     * strings for the rescue flow.
     */
    public static final String METHOD_GET_TROUBLERESCUEHOME = "getTroubleRescueHome";
    public static final String METHOD_GET_TROUBLERECORED = "getRecored";
    public static final String METHOD_SAVE_TROUBLERESCUE = "saveTroubleRescue";
    public static final String METHOD_REVOKE_TROUBLE_RESCUE = "revokeTroubleRescue";
    public static final String METHOD_GET_TROUBLE_BYID = "getTroubleRescueById";

    /**
     * Values here are not grouped by service: run, prize, goods and donation names are mixed. The
     * method string alone does not say which proxy a request must go with, so the caller must pick
     * the right one.
     */
    public static final String METHOD_ADD_RUN_DATA = "addRunDataAND";
    public static final String METHOD_RUN_SERVICE_GET_TEAM_PKDTL = "getTeamPkDtl";
    public static final String METHOD_RUN_SERVICE_GET_RUNPK_LIST = "getRunPkList";
    public static final String METHOD_RUN_SERVICE_GET_RUNPK_DETAIL = "getRunPkDetail";
    public static final String METHOD_SAVE_PRIZE = "savePrize";
    public static final String METHOD_GET_PRIZE = "getPrize";
    public static final String METHOD_GET_PRIZE_LIST = "getPrizeList";
    public static final String METHOD_GET_PICKPACKAGE = "getUnPickPackage";
    public static final String METHOD_SAVE_BOMB = "saveUserBomb";
    public static final String METHOD_SAVE_GOODS_INFO = "saveGoodsInfo";
    public static final String METHOD_GET_RANKINGLIST = "getRankingList";
    public static final String METHOD_GET_GOODS_INFO = "getGoodsInfo";
    public static final String METHOD_GET_GOOD_LIST = "getGoodsList";
    public static final String METHOD_GET_NOTICE = "getNotice";
    public static final String METHOD_GET_ORGAN_LIST = "getOrganList";
    public static final String METHOD_GET_RUN_LIST = "getRunList";
    public static final String INTEGRAL_DETAIL = "getTplePointsHistory";
    public static final String INTEGRAL_EXCHANRE_DETAIL = "getTpleExchangeRecord";
    public static final String METHOD_LIKE_GOODS = "likeGoods";
    public static final String METHOD_GET_EMPWORLDTITLE = "getEmpWorldTitle";
    public static final String METHOD_GET_DONATION = "getDonation";
    public static final String METHOD_GET_OTHER_GROUP_STEPS = "getOtherGroupSteps";

    /**
     * Builds one proxy for a service interface. Each call makes a new factory, so the timeouts set
     * here apply only to the proxy it creates. The cast to T is unchecked because of type erasure:
     * the value returned is either the object create built for serviceClass or null.
     */
    private static <T> T createService(Class<T> serviceClass, String module) {
        HessianProxyFactory factory = new HessianProxyFactory();
        Object object = null;
        try {
            // Hessian timeouts are in milliseconds: 50 * 1000 allows 50 seconds to read reply
            // data, and 20 * 1000 allows 20 seconds to open the connection.
            factory.setReadTimeout(50 * 1000);
            factory.setConnectTimeout(20 * 1000);
            // create builds the proxy from the interface and URL; a malformed URL is reported as
            // an exception, which is handled below.
            object = factory.create(serviceClass, module);
        } catch (Exception e) {
            // On failure the stack trace is printed and object stays null. The static field then
            // receives null, and no exception escapes the static initializer, so the class still
            // loads and the other proxies are still created.
            e.printStackTrace();
        }
        return (T) object;
    }
}
