package ru.garvefen.mobilebanksdk.errors;

import ru.garvefen.mobilebanksdk.AppResources;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;

/**
 * Maps server result codes to a user-facing message and to one of four kinds. A new code usually
 * needs a case in both switches.
 */
public class ResponseErrors {

    /**
     * These are the values returned by getErrorKind. KIND_1 is the fallback for every unlisted
     * code.
     */
    public static final int KIND_1 = 1;
    public static final int KIND_2 = 2;
    public static final int KIND_3 = 3;
    public static final int KIND_4 = 4;

    /**
     * Codes without a case fall back to MESSAGE_DEFAULT. This includes 0, 1, 2, 4, 112–114, 126,
     * 129, 138 and 201.
     */
    private static int resourceForCode(int responseCode) {
        switch (responseCode) {
            case 3:
                return AppResources.StringRes.MESSAGE_3;
            case 5:
                return AppResources.StringRes.MESSAGE_5;
            // 101 and 102 share one message, as do 115 and 1404 further down.
            case 101:
            case 102:
                return AppResources.StringRes.MESSAGE_101_102;
            case 103:
                return AppResources.StringRes.MESSAGE_103;
            case 104:
                return AppResources.StringRes.MESSAGE_104;
            case 105:
                return AppResources.StringRes.MESSAGE_105;
            case 106:
                return AppResources.StringRes.MESSAGE_106;
            case 107:
                return AppResources.StringRes.MESSAGE_107;
            case 108:
                return AppResources.StringRes.MESSAGE_108;
            case 109:
                return AppResources.StringRes.MESSAGE_109;
            case 110:
                return AppResources.StringRes.MESSAGE_110;
            case 111:
                return AppResources.StringRes.MESSAGE_111;
            case 115:
                return AppResources.StringRes.MESSAGE_115_1404;
            case 116:
                return AppResources.StringRes.MESSAGE_116;
            case 118:
                return AppResources.StringRes.MESSAGE_118;
            case 119:
                return AppResources.StringRes.MESSAGE_119;
            case 120:
                return AppResources.StringRes.MESSAGE_120;
            case 121:
                return AppResources.StringRes.MESSAGE_121;
            case 122:
                return AppResources.StringRes.MESSAGE_122;
            case 123:
                return AppResources.StringRes.MESSAGE_123;
            case 124:
                return AppResources.StringRes.MESSAGE_124;
            case 125:
                return AppResources.StringRes.MESSAGE_125;
            case 127:
                return AppResources.StringRes.MESSAGE_127;
            case 128:
                return AppResources.StringRes.MESSAGE_128;
            case 131:
                return AppResources.StringRes.MESSAGE_131;
            case 133:
                return AppResources.StringRes.MESSAGE_133;
            case 134:
                return AppResources.StringRes.MESSAGE_134;
            case 135:
                return AppResources.StringRes.MESSAGE_135;
            case 150:
                return AppResources.StringRes.MESSAGE_150;
            case 151:
                return AppResources.StringRes.MESSAGE_151;
            case 203:
                return AppResources.StringRes.MESSAGE_203;
            case 209:
                return AppResources.StringRes.MESSAGE_209;
            case 309:
                return AppResources.StringRes.MESSAGE_309;
            case 1404:
                return AppResources.StringRes.MESSAGE_115_1404;
            case -101:
                return AppResources.StringRes.MESSAGE_MINUS_101;
            default:
                return AppResources.StringRes.MESSAGE_DEFAULT;
        }
    }

    /**
     * A non-empty server description always wins over the local text. A null response throws
     * NullPointerException.
     */
    public static String getErrorMessage(MainResponse response) {
        if (response.getDescription() == null || response.getDescription().isEmpty()) {
            // For example, result 1404 with an empty description yields the MESSAGE_115_1404 text.
            return BaseBankApplication.getAppContext().getResources().getString(ResponseErrors.resourceForCode(response.getResult()));
        }
        return response.getDescription();
    }

    /**
     * The kind lists differ from the message lists. For example, 3 is KIND_2, while 105 gets a
     * message but falls into KIND_1.
     */
    public static int getErrorKind(int errorCode) {
        switch (errorCode) {
            case 103:
            case 104:
            case 131:
            case 133:
            case 109:
            case 127:
            case 118:
            case 120:
            case 121:
            case 122:
            case 125:
            case 111:
            case 116:
            case 150:
            case 3:
                return KIND_2;
            // Only 101, 102 and -101 are KIND_3, and only 5 is KIND_4.
            case 101:
            case 102:
            case -101:
                return KIND_3;
            case 5:
                return KIND_4;
            default:
                return KIND_1;
        }
    }

}
