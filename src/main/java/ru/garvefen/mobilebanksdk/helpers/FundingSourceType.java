/*
 * Maps funding source kinds to integer codes for JSON: getCode writes the code, and the nested
 * deserializer reads an int and resolves it through fromCode.
 */
package ru.garvefen.mobilebanksdk.helpers;

import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.io.Serializable;

public enum FundingSourceType implements Serializable {
	NOT_SPECIFIED(0),
	CARD(1),
	ACCOUNT(2),
	/**
	 * Shares code 2 with ACCOUNT, so a code alone cannot yield LINKED_ACCOUNT.
	 */
	LINKED_ACCOUNT(ACCOUNT.code),
	EXTERNAL_CARD(11);
	
	private int code;

	private FundingSourceType(int code) {
		this.code = code;
	}

	public static class FundingSourceTypeDeserializer extends JsonDeserializer<FundingSourceType> {
		@Override
		public FundingSourceType deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
			return FundingSourceType.fromCode(p.getValueAsInt());
		}
	}

	public static FundingSourceType fromCode(int code){
		// Code 2 always resolves to ACCOUNT.
		if (code==ACCOUNT.getCode()){
			return ACCOUNT;
		}

		for (FundingSourceType v :FundingSourceType.values()) {
			if (v.getCode()==code)
				return v;
		}
		// An unlisted code such as 5 yields null, not NOT_SPECIFIED.
		return null;
	}


	@JsonValue
	public int getCode() {
		return code;
	}
}
