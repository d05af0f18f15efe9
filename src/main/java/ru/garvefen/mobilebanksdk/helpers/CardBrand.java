/*
 * Classifies a card number by matching each brand's prefix regex against the whole string; detect
 * returns the first brand, in declaration order, that matches, otherwise UNKNOWN.
 */
package ru.garvefen.mobilebanksdk.helpers;

import java.util.regex.Pattern;

public enum CardBrand
{
	AMERICAN_EXPRESS("3[47].*"),
	DINERS_CLUB("30[0-5].*"),
	JCB("35.*"),
	MASTER_CARD("5[1-5].*"),
	MAESTRO("(?:5018|5020|5038|5612|5893|6304|6759|6761|6762|6763|0604|6390).*"),
	VISA("4.*"),
	UNION_PAY("6[^7].*"),
	MIR("(?:676454|22).*"),
	UNKNOWN("");

	private Pattern pattern;

	CardBrand(String pattern)
	{
		this.pattern = Pattern.compile(pattern);
	}

	/**
	 * Order decides overlaps: "6304..." hits MAESTRO before the broader UNION_PAY pattern, and
	 * null or unmatched input gives UNKNOWN.
	 */
	public static CardBrand detect(String cardNumber)
	{
		if (cardNumber != null)
		{
			for (CardBrand brand: CardBrand.values())
			{
				if (brand.pattern.matcher(cardNumber).matches())
				{
					return brand;
				}
			}
		}
		return UNKNOWN;
	}
}
