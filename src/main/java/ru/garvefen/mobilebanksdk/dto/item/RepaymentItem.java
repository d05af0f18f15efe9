/*
 * Treats a transfer item as a repayment by returning "repayment" as its type and inheriting
 * everything else from TransferItem.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RepaymentItem extends TransferItem {

	@Override
	public String getType() {
		return "repayment";
	}
}
