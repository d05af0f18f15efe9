/*
 * Turns a response's result code into user text and a coarse kind. getErrorMessage returns the
 * server's description when present. Otherwise it resolves a string resource for the code through
 * resourceForCode, using the application context. getErrorKind separately buckets codes into
 * KIND_1 to KIND_4. Both switches use literals rather than ErrorCodes names and cover different
 * sets, so a code can have its own message yet still fall to KIND_1.
 */
package ru.garvefen.mobilebanksdk.errors;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;

public class ResponseErrors {

    public static final int KIND_1 = 1;
    public static final int KIND_2 = 2;
    public static final int KIND_3 = 3;
    public static final int KIND_4 = 4;

    /**
     * Several codes share one message, 101 with 102 and 115 with 1404; codes with no case, such as
     * 126 or 201, get MESSAGE_DEFAULT.
     */
    private static int resourceForCode(int responseCode) {
        switch (responseCode) {
            case 3:
                return R.string.MESSAGE_3;
            case 5:
                return R.string.MESSAGE_5;
            case 101:
            case 102:
                return R.string.MESSAGE_101_102;
            case 103:
                return R.string.MESSAGE_103;
            case 104:
                return R.string.MESSAGE_104;
            case 105:
                return R.string.MESSAGE_105;
            case 106:
                return R.string.MESSAGE_106;
            case 107:
                return R.string.MESSAGE_107;
            case 108:
                return R.string.MESSAGE_108;
            case 109:
                return R.string.MESSAGE_109;
            case 110:
                return R.string.MESSAGE_110;
            case 111:
                return R.string.MESSAGE_111;
            case 115:
                return R.string.MESSAGE_115_1404;
            case 116:
                return R.string.MESSAGE_116;
            case 118:
                return R.string.MESSAGE_118;
            case 119:
                return R.string.MESSAGE_119;
            case 120:
                return R.string.MESSAGE_120;
            case 121:
                return R.string.MESSAGE_121;
            case 122:
                return R.string.MESSAGE_122;
            case 123:
                return R.string.MESSAGE_123;
            case 124:
                return R.string.MESSAGE_124;
            case 125:
                return R.string.MESSAGE_125;
            case 127:
                return R.string.MESSAGE_127;
            case 128:
                return R.string.MESSAGE_128;
            case 131:
                return R.string.MESSAGE_131;
            case 133:
                return R.string.MESSAGE_133;
            case 134:
                return R.string.MESSAGE_134;
            case 135:
                return R.string.MESSAGE_135;
            case 150:
                return R.string.MESSAGE_150;
            case 151:
                return R.string.MESSAGE_151;
            case 203:
                return R.string.MESSAGE_203;
            case 209:
                return R.string.MESSAGE_209;
            case 309:
                return R.string.MESSAGE_309;
            case 1404:
                return R.string.MESSAGE_115_1404;
            case -101:
                return R.string.MESSAGE_MINUS_101;
            default:
                return R.string.MESSAGE_DEFAULT;
        }
    }

    public static String getErrorMessage(MainResponse response) {
        // Only null or empty counts as missing, so a description of a single space is returned as
        // is; the response itself must be non-null.
        if (response.getDescription() == null || response.getDescription().isEmpty()) {
            // For example, an empty description with result 103 yields the MESSAGE_103 text; this
            // relies on BaseBankApplication.getAppContext() returning a context.
            return BaseBankApplication.getAppContext().getResources().getString(ResponseErrors.resourceForCode(response.getResult()));
        }
        return response.getDescription();
    }

    /**
     * Returns KIND_2 for the listed group, which includes 3, and KIND_3 for 101, 102 and -101.
     * Only code 5 gives KIND_4, and every other code gives KIND_1; for example, 105 has a message
     * of its own but is KIND_1.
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
