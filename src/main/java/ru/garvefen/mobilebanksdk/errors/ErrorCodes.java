/*
 * Named integer constants for response result codes, usable as compile-time constants by any class
 * that references or implements the interface.
 */
package ru.garvefen.mobilebanksdk.errors;

public interface ErrorCodes {

    int ERROR_121 = 121;
    int ERROR_122 = 122;
    int ERROR_123 = 123;
    int ERROR_124 = 124;
    int ERROR_125 = 125;

    int ERROR_126 = 126;
    int ERROR_127 = 127;
    int ERROR_128 = 128;
    int ERROR_129 = 129;
    int ERROR_133 = 133;
    int ERROR_134 = 134;
    int ERROR_135 = 135;
    int ERROR_131 = 131;
    int ERROR_150 = 150;
    int ERROR_151 = 151;

    int ERROR_201 = 201;
    int ERROR_202 = 202;
    int ERROR_203 = 203;
    int ERROR_204 = 204;
    int ERROR_205 = 205;
    int ERROR_209 = 209;

    int ERROR_301 = 301;
    int ERROR_302 = 302;
    /**
     * Four names share the value 303, so a switch may use only one of them as a case label; they
     * compare equal everywhere else.
     */
    int ERROR_303_ALT1 = 303;
    int ERROR_303_ALT2 = 303;
    int ERROR_303_ALT3 = 303;
    /**
     * Negative result code; ResponseErrors gives it its own message and puts it in KIND_3 by the
     * literal -101.
     */
    int ERROR_MINUS_101 = -101;
    int ERROR_303_ALT4 = 303;
    /**
     * CODE_0 to CODE_5 are interleaved with the error codes; their values 3 and 5 are handled by
     * literal in ResponseErrors.
     */
    int CODE_0 = 0;
    int ERROR_307 = 307;
    int CODE_1 = 1;
    int ERROR_309 = 309;
    int CODE_2 = 2;
    int ERROR_404 = 404;
    int CODE_3 = 3;
    int ERROR_1404 = 1404;
    int CODE_4 = 4;
    int ERROR_138 = 138;
    int CODE_5 = 5;

    int ERROR_101 = 101;
    int ERROR_102 = 102;
    int ERROR_103 = 103;
    int ERROR_104 = 104;
    int ERROR_105 = 105;
    int ERROR_106 = 106;
    int ERROR_107 = 107;
    int ERROR_108 = 108;
    int ERROR_109 = 109;
    int ERROR_110 = 110;
    int ERROR_111 = 111;
    int ERROR_112 = 112;
    int ERROR_113 = 113;
    int ERROR_114 = 114;
    int ERROR_115 = 115;
    int ERROR_116 = 116;
    int ERROR_118 = 118;
    int ERROR_119 = 119;
    int ERROR_120 = 120;
}
