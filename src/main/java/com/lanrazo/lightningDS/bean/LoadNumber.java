/*
 * Keeps paging counters in static fields, so every caller in the process shares one page size,
 * offset, running total and previous offset. initNumber resets them to 15, 0, 0 and 0.
 */
package com.lanrazo.lightningDS.bean;

public class LoadNumber {
	private static int mLimit = 15;
	private static int mOffset = 0;
	private static int mLoadTotalNum = 0;
	/**
	 * Initialised from mOffset, which is already 0 because it is declared above.
	 */
	private static int mPreOffset = mOffset;

	public static int getmLimit() {
		return mLimit;
	}

	public static void setmLimit(int mLimit) {
		LoadNumber.mLimit = mLimit;
	}

	public static int getmOffset() {
		return mOffset;
	}

	public static void setmOffset(int mOffset) {
		LoadNumber.mOffset = mOffset;
	}

	public static int getmLoadTotalNum() {
		return mLoadTotalNum;
	}

	public static void setmLoadTotalNum(int mLoadTotalNum) {
		LoadNumber.mLoadTotalNum = mLoadTotalNum;
	}

	public static int getmPreOffset() {
		return mPreOffset;
	}

	public static void setmPreOffset(int mPreOffset) {
		LoadNumber.mPreOffset = mPreOffset;
	}

	/**
	 * 初始化加载数据的相关数字
	 */
	public static void initNumber() {
		mLimit = 15;
		mOffset = 0;
		mLoadTotalNum = 0;
		// Must run after mOffset = 0 so that the previous offset also resets to 0.
		mPreOffset = mOffset;
	}

}
