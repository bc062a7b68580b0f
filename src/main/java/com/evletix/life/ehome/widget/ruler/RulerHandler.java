package com.evletix.life.ehome.widget.ruler;

/**
 * 刻度尺中间标记下的读数变化时回调。读数 = max + (min + val) / 10。
 */
public interface RulerHandler {
	/**
	 * @param max 整数刻度（大格）
	 * @param min 大格内的小格，0~9
	 * @param val 小格内的比例，0~1
	 */
	void markScrollto(int max, int min, float val);
}
