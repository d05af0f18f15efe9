/*
 * Maps domain values such as operation status, account kind, card category, type and brand,
 * currency codes, numeric transaction and payment codes and map point types to Android string,
 * drawable and colour resource ids, and builds Google Maps marker bitmaps. Every method except
 * rank is static and keeps no state. Currency lookups go through Currency.parse, so a bad code
 * becomes UNKNOWN instead of an exception. Marker bitmaps are loaded through the application
 * context from BaseBankApplication and halved by resizeBitmapForMarker. Most unmatched inputs fall
 * back to a generic resource, but getStatusTextRes throws and getCurrencyShortNameRes returns -1.
 */
package ru.garvefen.mobilebanksdk.helpers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.item.MapPoint;
import ru.garvefen.mobilebanksdk.dto.item.OperationDetails;

public class CardHelper implements ItemRanker {
    /**
     * Only the four listed statuses have texts. Any other constant throws
     * Resources.NotFoundException, and a null status throws NullPointerException from the enum
     * switch.
     */
    public static int getStatusTextRes(OperationDetails.OperationStatus status) {
        switch (status) {
            case PROCESSING:
                return R.string.operation_status_processing;
            case COMPLETED:
                return R.string.operation_status_completed;
            case REJECTED:
                return R.string.operation_status_rejected;
            case CANCELLED:
                return R.string.operation_status_cancelled;
        }

        throw new Resources.NotFoundException();
    }

    /**
     * Codes 20, 21 and 0 have their own texts; every other code gets the shared value_not_defined
     * string.
     */
    public static int getCodeTextRes(int code) {
        switch (code) {
            case 20:
                return R.string.code_text_20;
            case 21:
                return R.string.code_text_21;
            case 0:
                return R.string.code_text_0;
        }

        return R.string.value_not_defined;
    }

    /**
     * CREDIT reuses type_credit, the same string getTypeRes returns for credit cards; unlisted
     * kinds fall back to type_other.
     */
    public static int getAccountTypeRes(Account.AccountKind accountType){
        switch (accountType){
            case CHECKING:
                return R.string.account_type_checking;
            case DEPOSIT:
                return R.string.account_type_deposit;
            case CREDIT:
                return R.string.type_credit;
            case LOYALTY:
                return R.string.account_type_loyalty;
            default:
                return R.string.type_other;
        }
    }

    /**
     * Seven numeric transaction codes map to their own strings; anything else, negatives included,
     * yields value_not_defined.
     */
    public static int getTransactionTypeRes(int transactionType){
        switch (transactionType) {
            case 1:
                return R.string.transaction_type_1;
            case 12:
                return R.string.transaction_type_12;
            case 10:
                return R.string.transaction_type_10;
            case 99:
                return R.string.transaction_type_99;
            case 0:
                return R.string.transaction_type_0;
            case 21:
                return R.string.transaction_type_21;
            case 20:
                return R.string.transaction_type_20;
            default:
                return R.string.value_not_defined;
        }
    }

    public static int getYesNoRes(boolean val) {
        return val ? R.drawable.ic_yes : R.drawable.ic_no;
    }

    /**
     * The VIRTUAL and EXTERNAL categories take precedence over the card type. For any other
     * category the label comes from getTypeRes, so a virtual credit card reads as virtual, not
     * credit.
     */
    public static int getCategoryRes(Card card) {
        switch (card.getCategory()) {
            case VIRTUAL:
                return R.string.card_category_virtual;
            case EXTERNAL:
                return R.string.card_category_external;
        }

        return getTypeRes(card);
    }

    /**
     * Debit and credit are the only types with their own labels; any other type gets type_other.
     */
    private static int getTypeRes(Card card) {
        switch (card.getType()) {
            case DEBIT:
                return R.string.card_type_debit;
            case CREDIT:
                return R.string.type_credit;
        }

        return R.string.type_other;
    }

    /**
     * The match in Currency.parse is exact and case-sensitive, so "rub" and an empty string both
     * land on UNKNOWN and return currency_symbol_unknown. RUR and RUB share the rouble symbol, XAF
     * and XOF share one drawable, and MM and MP share the points drawable.
     */
    public static int getCurrencySymbolRes(String currency) {
        switch (Currency.parse(currency)) {
            case RUR:
            case RUB:
                return R.drawable.currency_symbol_rub;
            case USD:
                return R.drawable.currency_symbol_usd;
            case EUR:
                return R.drawable.currency_symbol_eur;
            case MM:
                return R.drawable.currency_points;
            case MP:
                return R.drawable.currency_points;
            case CHF:
                return R.drawable.currency_symbol_chf;
            case XAF:
            case XOF:
                return R.drawable.currency_symbol_xaf;
            case BIF:
                return R.drawable.currency_symbol_bif;
            case DJF:
                return R.drawable.currency_symbol_djf;
            case GHS:
                return R.drawable.currency_symbol_ghs;
            case KES:
                return R.drawable.currency_symbol_kes;
            case MGA:
                return R.drawable.currency_symbol_mga;
            case CDF:
                return R.drawable.currency_symbol_cdf;
            case RWF:
                return R.drawable.currency_symbol_rwf;
            case TZS:
                return R.drawable.currency_symbol_tzs;
            case UGX:
                return R.drawable.currency_symbol_ugx;
            case KZT:
                return R.drawable.currency_symbol_kzt;
            case UNKNOWN:
                return R.drawable.currency_symbol_unknown;
            default:
                return R.drawable.currency_default;
        }
    }

    /**
     * Returns drawable ids, not strings, pairing case for case with getCurrencySymbolRes under the
     * same parse rules. The two points currencies reuse the points drawable here as well.
     */
    public static int getCurrencyNameRes(String currency) {
        switch (Currency.parse(currency)) {
            case RUR:
            case RUB:
                return R.drawable.currency_name_rub;
            case USD:
                return R.drawable.currency_name_usd;
            case EUR:
                return R.drawable.currency_name_eur;
            case MM:
                return R.drawable.currency_points;
            case MP:
                return R.drawable.currency_points;
            case CHF:
                return R.drawable.currency_name_chf;
            case XAF:
            case XOF:
                return R.drawable.currency_name_xaf;
            case BIF:
                return R.drawable.currency_name_bif;
            case DJF:
                return R.drawable.currency_name_djf;
            case GHS:
                return R.drawable.currency_name_ghs;
            case KES:
                return R.drawable.currency_name_kes;
            case MGA:
                return R.drawable.currency_name_mga;
            case CDF:
                return R.drawable.currency_name_cdf;
            case RWF:
                return R.drawable.currency_name_rwf;
            case TZS:
                return R.drawable.currency_name_tzs;
            case UGX:
                return R.drawable.currency_name_ugx;
            case KZT:
                return R.drawable.currency_name_kzt;
            case UNKNOWN:
                return R.drawable.currency_name_unknown;
            default:
                return R.drawable.currency_default;
        }
    }

    /**
     * Only seven codes have short names. Every other code, UNKNOWN included, returns -1, which is
     * not a resource id, so callers have to test for it before resolving a string.
     */
    public static int getCurrencyShortNameRes(String currency) {
        switch (Currency.parse(currency)) {
            case RUR:
            case RUB:
                return R.string.currency_short_rub;
            case USD:
                return R.string.currency_short_usd;
            case EUR:
                return R.string.currency_short_eur;
            case MM:
                return R.string.currency_short_mm;
            case MP:
                return R.string.currency_short_mp;
            case CHF:
                return R.string.currency_short_chf;
            case XAF:
            case XOF:
                return R.string.currency_short_xaf;
            default:
                return -1;
        }
    }

    /**
     * Builds a map marker that shows the given number. It loads the badge bitmap, halves it, makes
     * a mutable copy, draws the number in black and wraps the result for Google Maps. A negative
     * number is drawn with its minus sign, since the text comes from String.valueOf.
     */
    public static BitmapDescriptor createNumberBadge(int number) {
        Resources res = BaseBankApplication.getAppContext().getResources();
        final float scale = res.getDisplayMetrics().density;
        // The cast below needs the badge resource to resolve to a bitmap drawable; getCurrent
        // picks the active drawable when the resource is a container.
        Drawable vector = res.getDrawable(R.drawable.map_marker_badge);
        Bitmap icon = ((BitmapDrawable) vector.getCurrent()).getBitmap();
        icon = resizeBitmapForMarker(icon);

        Bitmap.Config bitmapConfig = icon.getConfig();
        // set default bitmap config if none
        if(bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // resource bitmaps are imutable,
        // so we need to convert it to mutable one
        icon = icon.copy(bitmapConfig, true);

        Canvas canvas = new Canvas(icon);
        // new antialised Paint
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // text color
        paint.setColor(Color.BLACK);
        Rect bounds = new Rect();
        String text = String.valueOf(number);
        // text size in dp, reduced until the text fits into two thirds of the icon width
        int textSize = 12;
        // Each pass applies and measures textSize before lowering it to nextSize, so the smallest
        // size ever applied to the paint is 4 dp, and bounds keep the last measurement for
        // placement. The limit uses integer division: a 100 px wide icon gives (100 / 3) * 2 = 66
        // px.
        for (int nextSize = 12; nextSize > 2; nextSize--) {
            paint.setTextSize((int) (textSize * scale));
            paint.getTextBounds(text, 0, text.length(), bounds);
            if (bounds.width() <= (icon.getWidth() / 3) * 2) {
                break;
            }
            textSize = nextSize;
        }
        // draw text horizontally centered in the upper part of the icon
        int x = (icon.getWidth() - bounds.width()) / 2;
        // The baseline sits halfway between two thirds of the height and the text height. With a
        // 90 px icon and 20 px text, y = (60 + 20) / 2 = 40, so the text spans about 20 to 40,
        // centred on 30, the middle of the top 60 px.
        int y = (icon.getHeight() / 3 * 2 + bounds.height()) / 2;
        canvas.drawText(text, x, y, paint);
        return BitmapDescriptorFactory.fromBitmap(icon);
    }

    /**
     * Halving uses integer division, so an 81 x 61 bitmap becomes 40 x 30. Filtering is off, so
     * pixels are sampled without smoothing. Both marker builders get their size from this.
     */
    private static Bitmap resizeBitmapForMarker(Bitmap initBitmap) {
        // return half-size version of bitmap
        return Bitmap.createScaledBitmap(initBitmap, initBitmap.getWidth() / 2, initBitmap.getHeight() / 2, false);
    }

    /**
     * Only 0 has a specific operation label; any other value, negative included, gets
     * operation_type_other.
     */
    public static int getOperationRes(int linkInt) {
        if (linkInt == 0) {
            return R.string.operation_type_0;
        } else {
            return R.string.operation_type_other;
        }
    }

    /**
     * Matches the brand string by case-sensitive prefix, so "VISA ELECTRON" resolves to Visa while
     * "visa" falls to the default. UnionPay is recognised by either UNIONPAY or CUP. A null brand
     * or no match gives card_brand_default.
     */
    public static int getCardBrandRes(Card card) {
        String bin = card.getBrand();
        if (bin == null) {
            return R.drawable.card_brand_default;
        }
        if (bin.startsWith("VISA")) {
            return R.drawable.card_brand_visa;
        }
        if (bin.startsWith("MASTERCARD")) {
            return R.drawable.card_brand_mastercard;
        }
        if (bin.startsWith("UNIONPAY") || bin.startsWith("CUP")) {
            return R.drawable.card_brand_unionpay;
        }
        if (bin.startsWith("MIR")) {
            return R.drawable.card_brand_mir;
        }
        if (bin.startsWith("JCB")) {
            return R.drawable.card_brand_jcb;
        }
        return R.drawable.card_brand_default;
    }

    /**
     * Visa is the only brand with a separate icon drawable; other brands reuse what
     * getCardBrandRes returns, and null gives the default.
     */
    public static int getCardBrandIconRes(Card card) {
        String bin = card.getBrand();
        if (bin == null) {
            return R.drawable.card_brand_default;
        }
        if (bin.startsWith("VISA")) {
            return R.drawable.card_brand_visa_icon;
        }
        return getCardBrandRes(card);
    }

    /**
     * Returns the resolved colour value, not the resource id, through ContextCompat against ctx.
     * Levels other than 1 and 2 use color_level_default.
     */
    public static int getColorForLevel(Context ctx, int level) {
        int resourceId = R.color.color_level_default;
        switch (level) {
            case 1:
                resourceId = R.color.color_level_1;
                break;
            case 2:
                resourceId = R.color.color_level_2;
                break;
        }
        return ContextCompat.getColor(ctx, resourceId);
    }

    /**
     * Payment types 1 and 2 are named; every other value gets type_other.
     */
    public static int getPaymentTypeRes(int paymentType) {
        switch (paymentType) {
            case 1:
                return R.string.payment_type_1;
            case 2:
                return R.string.payment_type_2;
            default:
                return R.string.type_other;
        }
    }

    /**
     * Because this is an equality test rather than a switch, anything that is not ATM, null
     * included, is titled as a branch.
     */
    public static int getLocationTitleRes(MapPoint.PointType pointType) {
        if (pointType == MapPoint.PointType.ATM) {
            return R.string.location_title_atm;
        } else {
            return R.string.location_title_branch;
        }
    }

    /**
     * A switch on a String throws NullPointerException for null. Matching is exact, and
     * "repayment" shares the transfer label.
     */
    public static int getTransferTypeRes(String type) {
        switch(type) {
            case "transfer":
                return R.string.transfer_type_transfer;
            case "repayment":
                return R.string.transfer_type_transfer;
            case "payment":
                return R.string.transfer_type_payment;
            default:
                return R.string.type_other;
        }
    }

    /**
     * Unlike getLocationMarker, unknown types fall back to the branch drawable here, and the
     * bitmap is halved by resizeBitmapForMarker. The resource must be a bitmap drawable for the
     * cast to succeed.
     */
    public static BitmapDescriptor getLocationIcon(MapPoint.PointType type) {
        int resId;
        switch (type) {
            case BRANCH:
                resId = R.drawable.map_marker_branch;
                break;
            case ATM:
                resId = R.drawable.map_marker_atm;
                break;
            default:
                resId = R.drawable.map_marker_branch;
                break;
        }
        Resources res = BaseBankApplication.getAppContext().getResources();
        Drawable vector = res.getDrawable(resId);
        Bitmap icon = ((BitmapDrawable) vector.getCurrent()).getBitmap();
        icon = resizeBitmapForMarker(icon);

        return BitmapDescriptorFactory.fromBitmap(icon);
    }

    /**
     * Uses the marker drawables at full size. For types other than BRANCH and ATM it returns the
     * stock blue marker, and a null type throws NullPointerException from the switch.
     */
    public static BitmapDescriptor getLocationMarker(MapPoint.PointType pointType) {
        switch (pointType) {
            case BRANCH:
                return BitmapDescriptorFactory.fromResource(R.drawable.map_marker_branch);
            case ATM:
                return BitmapDescriptorFactory.fromResource(R.drawable.map_marker_atm);
            default:
                return BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE);
        }
    }

    @Override
    public int rank(Card item) {
        // Returns a drawable resource id chosen by the card's active state.
        return item.isStateActive() ? R.drawable.card_state_active : R.drawable.card_state_inactive;
    }
}
