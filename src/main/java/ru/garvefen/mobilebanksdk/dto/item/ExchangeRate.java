/*
 * Holds one named exchange rate with base, buy and sell prices as BigDecimal plus an integer sort
 * order, read from JSON with unknown properties ignored.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.math.BigDecimal;

/**
 * Contains info about exchange rate.
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExchangeRate {

	private BigDecimal base;
	private BigDecimal buy;
	private String name;
	/**
	 * Primitive int, so it reads 0 when the input omits it.
	 */
	private int order;
	private BigDecimal sell;

	public BigDecimal getBase() {
		return base;
	}

	/**
	 * Buy price.
	 */
	public BigDecimal getBuy() {
		return buy;
	}

	public String getName() {
		return name;
	}

	public int getOrder() {
		return order;
	}

	/**
	 * Sell price.
	 */
	public BigDecimal getSell() {
		return sell;
	}

	public void setBase(BigDecimal base) {
		this.base = base;
	}

	public void setBuy(BigDecimal buy) {
		this.buy = buy;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setSell(BigDecimal sell) {
		this.sell = sell;
	}
}
