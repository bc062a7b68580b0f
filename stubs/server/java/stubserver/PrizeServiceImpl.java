package stubserver;

import com.evletix.life.ehome.pojo.TpleBenefitsPackage;
import com.evletix.life.ehome.pojo.TplePrizeDetail;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.service.api.hessian.PrizeService;
import com.evletix.life.ehome.service.api.pkg.GetPrizeRequest;
import com.evletix.life.ehome.service.api.pkg.GetPrizeResponse;
import com.evletix.life.ehome.service.api.pkg.SavePrizeRequest;
import com.evletix.life.ehome.service.api.pkg.StringRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Stand-in server (stubs/server), not part of the app: PrizeService, the scratch-card lottery.
 * <p>
 * Seed section "prizeDraws" ({@link Draw}). The first getPrize of an employee for a draw decides
 * the outcome (the prizes' chances, in order, while they are in stock) and it is kept in
 * "prizeResults": every later getPrize answers the same. savePrize records that the card was
 * scratched; a won prize then becomes the employee's prize record (getPrizeList, and an award
 * row at the top of the benefit-package list).
 */
public class PrizeServiceImpl implements PrizeService {
    /** GetPrizeResponse.statusCode of a card without a prize (ui/award/AwardActivity). */
    static final int NO_PRIZE = 9996;

    private final State state;

    public PrizeServiceImpl(State state) {
        this.state = state;
    }

    /**
     * isPrize 1 once the card was scratched (savePrize), else 0; statusCode 200 with prizeName
     * ("name x N") for a prize, 9996 without one.
     */
    @Override
    public GetPrizeResponse getPrize(GetPrizeRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new GetPrizeResponse());
        }
        Draw draw = draw(request.getPrizeDrawId());
        if (draw == null) {
            return Replies.refuse(new GetPrizeResponse(), "抽奖活动不存在");
        }
        Result result = resultOf(me, draw.prizeDrawId);
        if (result == null) {
            if (new Date().after(RelativeDates.dayEnd(draw.endDays))) {
                return Replies.refuse(new GetPrizeResponse(), "抽奖活动已结束");
            }
            result = decide(me, draw);
        }
        GetPrizeResponse reply = new GetPrizeResponse();
        reply.setPrizeDrawId(draw.prizeDrawId);
        reply.setIsPrize(result.saved ? 1 : 0);
        if (result.prizeId != null) {
            reply.setStatusCode(Replies.OK);
            reply.setPrizeId(result.prizeId);
            reply.setPrizeName(result.prizeName);
            reply.setExplain(draw.explain);
        } else {
            reply.setStatusCode(NO_PRIZE);
            reply.setExplain(draw.loseExplain != null ? draw.loseExplain : "很遗憾，您没有中奖");
        }
        return Replies.ok(reply);
    }

    /** Records the scratch of the caller's card (after getPrize decided it); saving twice changes nothing. */
    @Override
    public ApiBaseResponse savePrize(SavePrizeRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        Draw draw = draw(request.getPrizeDrawId());
        if (draw == null) {
            return Replies.refuse(new ApiBaseResponse(), "抽奖活动不存在");
        }
        Result result = resultOf(me, draw.prizeDrawId);
        if (result == null) {
            return Replies.refuse(new ApiBaseResponse(), "请先抽奖");
        }
        if (!result.saved) {
            result.saved = true;
            result.savedTime = new Date();
            Prize prize = prize(draw, result.prizeId);
            if (prize != null && prize.details != null) {
                String validDate = new SimpleDateFormat("yyyy-MM-dd").format(RelativeDates.dayEnd(prize.validDays));
                for (TplePrizeDetail seed : prize.details) {
                    TplePrizeDetail d = state.copy(seed);
                    d.setPrizeDetailId(state.newId());
                    d.setPrizeId(prize.prizeId);
                    d.setPrizeDrawId(draw.prizeDrawId);
                    d.setExplain(draw.explain);
                    d.setVaildDate(validDate);
                    result.details.add(d);
                }
            }
        }
        return Replies.ok(new ApiBaseResponse(), "保存成功");
    }

    /** param = prizeDrawId: the details of the caller's prize of that draw (empty without one). */
    @Override
    public ListResponse<TplePrizeDetail> getPrizeList(StringRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ListResponse<>());
        }
        if (draw(request.getParam()) == null) {
            return Replies.refuse(new ListResponse<>(), "抽奖活动不存在");
        }
        Result result = resultOf(me, request.getParam());
        ListResponse<TplePrizeDetail> reply = new ListResponse<>();
        reply.setData(result == null || !result.saved ? new ArrayList<>() : new ArrayList<>(result.details));
        return Replies.ok(reply);
    }

    /**
     * The caller's scratched, won prizes as award rows of the benefit-package list
     * (GetPackageListResponse.packList): benefitsPackageId = prizeDrawId, claimed (staus 2).
     */
    static List<TpleBenefitsPackage> awardRows(State state, Account me) {
        List<TpleBenefitsPackage> rows = new ArrayList<>();
        for (Result r : state.list("prizeResults", Result.class)) {
            if (r.userName.equals(me.userName) && r.saved && r.prizeId != null) {
                TpleBenefitsPackage b = new TpleBenefitsPackage();
                b.setBenefitsPackageId(r.prizeDrawId);
                b.setPackageName(r.prizeName);
                b.setStaus(ItemsServiceImpl.BP_CLAIMED);
                b.setGetTime(r.savedTime);
                b.setGetDeadlineTime(r.savedTime);
                b.setIsNeedDelTime("N");
                b.setOptions(new ArrayList<>());
                rows.add(b);
            }
        }
        return rows;
    }

    // ================================================================ seed and state records

    /** A draw of the seed ("prizeDraws"), open until endDays from today. */
    public static class Draw {
        public String prizeDrawId;
        public String explain;
        public String loseExplain;
        public int endDays;
        public List<Prize> prizes = new ArrayList<>();
    }

    /**
     * A prize of a draw: prizeName "name x N" (AwardActivity splits it on 'x'), chance 0..1,
     * stock, what the winner gets (TplePrizeDetail: prizeDetailName, prizeContent) and for how
     * many days it is valid.
     */
    public static class Prize {
        public String prizeId;
        public String prizeName;
        public double chance;
        public int stock;
        public int validDays = 365;
        public List<TplePrizeDetail> details = new ArrayList<>();
    }

    /** The kept outcome of one employee's card of one draw ("prizeResults"); prizeId null = no prize. */
    public static class Result {
        public String userName;
        public String prizeDrawId;
        public String prizeId;
        public String prizeName;
        public boolean saved;
        public Date savedTime;
        public List<TplePrizeDetail> details = new ArrayList<>();
    }

    // ================================================================ helpers

    private Draw draw(String prizeDrawId) {
        for (Draw d : state.list("prizeDraws", Draw.class)) {
            if (d.prizeDrawId.equals(prizeDrawId)) {
                return d;
            }
        }
        return null;
    }

    private static Prize prize(Draw draw, String prizeId) {
        for (Prize p : draw.prizes) {
            if (p.prizeId.equals(prizeId)) {
                return p;
            }
        }
        return null;
    }

    private Result resultOf(Account me, String prizeDrawId) {
        for (Result r : state.list("prizeResults", Result.class)) {
            if (r.userName.equals(me.userName) && r.prizeDrawId.equals(prizeDrawId)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Draws once: a number in [0,1) from the employee and the draw (the same seed data gives the
     * same outcome), set against the prizes' chances in order; a prize out of stock gives nothing.
     */
    private Result decide(Account me, Draw draw) {
        double roll = new Random((me.userName + "|" + draw.prizeDrawId).hashCode()).nextDouble();
        Result r = new Result();
        r.userName = me.userName;
        r.prizeDrawId = draw.prizeDrawId;
        double upTo = 0;
        for (Prize p : draw.prizes) {
            upTo += p.chance;
            if (roll < upTo) {
                if (p.stock > 0) {
                    p.stock--;
                    r.prizeId = p.prizeId;
                    r.prizeName = p.prizeName;
                }
                break;
            }
        }
        state.list("prizeResults", Result.class).add(r);
        return r;
    }
}
