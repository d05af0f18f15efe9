/*
 * Contract for choosing a money storage: createIntent builds an Intent from a filter, a source id,
 * a sender flag and a display Style, and select takes a MoneyStorage and returns an rx Observable.
 */
package ru.garvefen.mobilebanksdk.modulity.facilities;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public interface StorageSelector {
    enum Style implements Serializable {
        NORMAL(0),
        COMPLEX(1);

        /**
         * Scans values() in order; a code that matches none, such as 5, falls back to NORMAL.
         */
        public static Style fromInt(int code) {
            for (final Style style : values()) {
                if (style.toInt() == code) {
                    return style;
                }
            }
            return NORMAL;
        }

        private int code;

        Style(int code) {
            this.code = code;
        }

        public int toInt() {
            return code;
        }

    }

    Intent createIntent(Context context, MoneyStorageEntry filter, String sourceId, boolean isSender, Style style);

    rx.Observable select(MoneyStorage moneyStorage);
}
