/*
 * Paged result model exposing only the total item count.
 */
package com.evdazo.f3.android.corea.personalcentre.mc.bean;

/** 优惠商圈分页结果 */
public class ShopBean {
	private int totalCount;

	public int getTotalCount() {
		return totalCount;
	}
}
