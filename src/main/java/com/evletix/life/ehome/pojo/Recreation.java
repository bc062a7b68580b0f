/*
 * Serializable value object for a step-count event, read and written through public fields.
 * testData builds sample entries for display.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 赛事对象
 *
 */
public class Recreation implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * 封面图片
	 */
	public String image;

	/**
	 * 描述内容
	 */
	public String content;

	/**
	 * 赛事状态
	 */
	public int status;

	/**
	 * 参加状态
	 */
	public int joinStatus;

	/**
	 * 赛事目标计步
	 */
	public int step;

	/**
	 * 开始时间
	 */
	public Date start;

	/**
	 * 结束时间
	 */
	public Date end;

	/**
	 * 当前计步数
	 */
	public int current;

	/**
	 * 当前进度百分比
	 */
	public int percent;

	/**
	 * 当前排到第几名
	 */
	public int percentStep;

	/**
	 * 排行榜最大计数
	 */
	public int max;

	/**
	 * like 人数
	 */
	public int like;

	/**
	 * 根据status 跳转到不通的地址
	 */
	public String url;


	/**
	 * 测试用
	 */
	public static List<Recreation> testData(){
		List<Recreation> rs = new ArrayList<Recreation>();
		// All 20 entries share the same values except status, joinStatus and url.
		for (int i = 0 ; i < 20 ; i++){
			Recreation r = new Recreation();
			r.image = "http://imgsrc.baidu.com/forum/w%3D580/sign=4b5d7115f703738dde4a0c2a831ab073/3978662c11dfa9ec784f58a263d0f703908fc14a.jpg";
			r.content = "阿斯达发顺丰爱上啊大师傅爱上阿萨法师ASF阿斯达发顺丰爱上啊大师傅爱上阿萨法师ASF阿斯达发顺丰爱上啊大师傅爱上阿萨法师ASF阿斯达发顺丰爱上啊大师傅爱上阿萨法师ASF阿斯达发顺丰爱上啊大师傅爱上阿萨法师ASF阿斯达发顺丰爱上啊大师傅爱上阿萨法师ASF阿斯达发顺丰爱上啊大师傅爱上阿萨法师ASF阿斯达发顺丰爱上啊大师傅爱上阿萨法师ASF";
			// status cycles through 0 to 2 and joinStatus through 0 to 6, so i = 10 gives status 1
			// and joinStatus 3.
			r.status = i%3;
			r.joinStatus = i%7;
			r.step = 1000;
			// start and end are both taken at creation time, so each sample event spans almost no
			// time.
			r.start = new Date();
			r.end = new Date();
			r.current = 1000;
			r.percent = 50;
			r.percentStep = 2345;
			r.max = 2000;
			r.like = 10000;
			// Only i = 0, 3, …, 18 get a url, which is seven entries, all with status 0. The other
			// entries keep url null.
			if ((i%3) == 0) r.url = "http://china.huanqiu.com/article/2016-06/9090552.html?from=bdwz";

			rs.add(r);
		}
		return rs;
	}
}
