package ru.garvefen.mobilebanksdk.helpers;

import android.content.Context;
import android.text.SpannableString;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;

/**
 * Formatting for monetary amounts
 */
public class AmountFormatter
{
	/**
	 * A new format is built on every call. Parsing returns BigDecimal, so no double rounding
	 * occurs. Only the decimal separator is fixed; grouping symbols still follow the default
	 * locale.
	 */
	private static DecimalFormat createDecimalFormat(){
		DecimalFormat noPrecisionFixer = new DecimalFormat();
		noPrecisionFixer.setParseBigDecimal(true);
		// The following is to ensure that always decimal point is used in UI
		DecimalFormatSymbols symbols = noPrecisionFixer.getDecimalFormatSymbols();
		symbols.setDecimalSeparator('.');
		noPrecisionFixer.setDecimalFormatSymbols(symbols);
		return noPrecisionFixer;
	}

	public static String formatFloat(float f){
		// new BigDecimal(float) takes the exact binary value, e.g. 0.1f becomes
		// 0.100000001490116..., then formatting cuts it to 2 fraction digits.
		return formatWithGrouping(new BigDecimal(f),false,true);
	}

	public static String formatDecimal(BigDecimal number){
		return formatWithGrouping(number,false,true);
	}

	/**
	 * @param number the number to format
	 * @param changeSign should show plus sign for positive values?
	 * @param useGrouping should use grouping characters (groups 000 digits together)?
	 * @return the formatted value
	 */
	public static String formatWithGrouping(BigDecimal number,boolean changeSign, boolean useGrouping){
		return formatWithMinFraction(number,changeSign,useGrouping,2);
	}

	/**
	 * @param number the number to format
	 * @param changeSign should show plus sign for positive values?
	 * @param useGrouping should use grouping characters (groups 000 digits together)?
	 * @param minFractionDigits number of fraction digits to be displayed
	 * @return the formatted value
	 */
	public static String formatWithMinFraction(BigDecimal number,boolean changeSign, boolean useGrouping,int minFractionDigits){
		return formatWithDigits(number,changeSign,useGrouping,minFractionDigits,minFractionDigits);
	}

	/**
	 * @param number the number to format
	 * @param changeSign should show plus sign for positive values?
	 * @param useGrouping should use grouping characters (groups 000 digits together)?
	 * @param minFractionDigits minimal number of fractions to be displayed
	 * @param maxFractionDigits maximal number of fractions to be displayed
	 * @return the formatted value
	 */
	public static String formatWithDigits(BigDecimal number,boolean changeSign, boolean useGrouping,int minFractionDigits, int maxFractionDigits){
		// A null amount is formatted as zero.
		if (number==null) {
			number = new BigDecimal(0);
		}

		DecimalFormat formatter = createDecimalFormat();
		if (useGrouping) {
			// This only sets the group size. Whether grouping is on comes from the default
			// locale's pattern.
			formatter.setGroupingSize(3);
		} else {
			formatter.setGroupingUsed(false);
		}
		// If min exceeds max, min wins, because it is set last and raises the maximum.
		formatter.setMaximumFractionDigits(maxFractionDigits);
		formatter.setMinimumFractionDigits(minFractionDigits);
		if (changeSign) {
			// DecimalFormat treats zero as positive, so zero prints as "+0.00".
			formatter.setPositivePrefix("+");
		}
		return formatter.format(number);
	}

	public static CharSequence amountWithCurrency(Context context,BigDecimal amount,String currencyCode,int minFractionDigits,int maxFractionDigits){
		return spannedAmount(context,amount,currencyCode,minFractionDigits,maxFractionDigits,false);
	}
    /**
     * @return plain amount + currency symbol as string
     */
	public static CharSequence spannedAmount(Context context, BigDecimal amount, String currencyCode, int minFractionDigits, int maxFractionDigits, boolean forceSign){
	    String currencySymbol = (currencyCode==null ?"":currencyCode);
        currencySymbol=currencyName(context,currencySymbol);
		SpannableString ss = new SpannableString(formatWithGrouping(amount, forceSign,true) +" " + currencySymbol);

		return ss;
	}


    public static CharSequence spannedAmountSigned(Context context, BigDecimal amount, String currencyCode,boolean useSign ){
		return spannedAmount(context,amount,currencyCode,-1,-1,useSign);
	}


	public static CharSequence moneyAmount(Context context, Money money, int minFractionDigits, int maxFractionDigits){
		return spannedAmount(context,money.getAmount(),money.getCurrencyCode(),minFractionDigits,maxFractionDigits,false);
	}
	/**
	 * @return plain amount + currency symbol as string
   	 */
	public static CharSequence plainAmount(Context context, BigDecimal amount, String currencyCode, int minFractionDigits, int maxFractionDigits){
      return plainAmountSigned(context,amount,currencyCode,minFractionDigits,maxFractionDigits,false);
	}

	public static CharSequence plainAmountSigned(Context context, BigDecimal amount, String currencyCode, int minFractionDigits, int maxFractionDigits,boolean signed){
		String currencyAsName = currencyName(context,currencyCode);
		// fails on a missing currency name
		currencyAsName.length();
		// Both fraction limits are 0, so the amount is shown whole, rounded half-even by
		// DecimalFormat, e.g. 12.50 becomes "12".
		SpannableString ss= new SpannableString(formatWithMinFraction(amount,signed, true, 0 ) + " "+currencyAsName );
		return ss;
	}

	public static String rawString(BigDecimal amount) {
		if (amount ==null) {
			amount = new BigDecimal(0);
		}
		return amount.toString();
	}

	/** Translates a currency code to its short name resource if one exists, else returns the code */
	public static String currencyName(Context context, String currencyCode){
		int shortCurrency = CardHelper.getCurrencyShortNameRes(currencyCode);
		// -1 means no short-name resource exists for the code.
		return shortCurrency==-1 ?currencyCode:context.getString(shortCurrency);
	}


	/** default scale is 2 */
	public static BigDecimal parseAmount(String text){
		return parseAmountScaled(text, 2);
	}

	/**
	 * Null, empty or unparseable text gives zero. Commas become dots, so "1,5" parses as 1.5.
	 * Rounding is half-even, e.g. "2.345" gives 2.34 and "2.355" gives 2.36.
	 */
	public static BigDecimal parseAmountScaled(String amount,int scale)
	{
		if (amount==null || amount.isEmpty()){
			return new BigDecimal(0);
		}
		try
		{
			DecimalFormat noPrecisionFixer = createDecimalFormat();
			BigDecimal ret = ((BigDecimal)noPrecisionFixer.parse(amount.replace(",","."))).setScale(scale,BigDecimal.ROUND_HALF_EVEN);
			return ret;
		}
		catch (ParseException ignored)
		{
			return new BigDecimal(0);
		}
	}

	/**
	 * Returns value with precision of 2 digits
	 */
	public static BigDecimal roundAmount(BigDecimal inValue){
		return roundAmountTo(inValue,2);
	}

	/**
	 * Returns value with precision of targetDigits digits
	 */
	public static BigDecimal roundAmountTo(BigDecimal inValue,int targetDigits){
		// Half-even rounding, e.g. 1.005 to 2 digits gives 1.00, and 1.015 gives 1.02.
		BigDecimal ret = inValue.setScale(targetDigits,BigDecimal.ROUND_HALF_EVEN);
		return ret;
	}

}
