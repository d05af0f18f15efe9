/*
 * Holds one data-capture step of a form flow as read from JSON: a list of input items, a login to
 * store and a stereotype string, with unknown JSON properties ignored. The step kind is fixed to
 * DATA_CAPTURE by the constructor and has no setter. The nested StepKind enum maps wire strings to
 * kinds, and the two companion objects expose the four stereotype strings and the string parser.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

import app.form.model.FormItem;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class DataCaptureForm implements Serializable {
    /**
     * Shared holder whose getters return the four private stereotype constants, so code outside
     * the class can compare them with getStereotype().
     */
    public static final StereotypeConstants Companion = new StereotypeConstants(null);
    private static final String STEREOTYPE_IDENTIFICATION = "identification";
    private static final String STEREOTYPE_CONFIRMATION = "confirmation";
    private static final String STEREOTYPE_REGISTRATION = "registration";
    private static final String STEREOTYPE_VERIFICATION = "verification";
    private List<FormItem> inputs;
    private String loginToStore;
    private String stereotype;
    /**
     * Set only in the constructor and never changed, since the class has no setter for it.
     */
    private final StepKind type;

    public static final class StereotypeConstants {
        public /* synthetic */ StereotypeConstants(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final String getSTEREOTYPE_CONFIRMATION() {
            return DataCaptureForm.STEREOTYPE_CONFIRMATION;
        }

        public final String getSTEREOTYPE_IDENTIFICATION() {
            return DataCaptureForm.STEREOTYPE_IDENTIFICATION;
        }

        public final String getSTEREOTYPE_REGISTRATION() {
            return DataCaptureForm.STEREOTYPE_REGISTRATION;
        }

        public final String getSTEREOTYPE_VERIFICATION() {
            return DataCaptureForm.STEREOTYPE_VERIFICATION;
        }

        private StereotypeConstants() {
        }
    }

    public DataCaptureForm() {
        this.type = StepKind.DATA_CAPTURE;
    }

    public final List<FormItem> getInputs() {
        return this.inputs;
    }

    public final String getLoginToStore() {
        return this.loginToStore;
    }

    public final String getStereotype() {
        return this.stereotype;
    }

    public final StepKind getType() {
        return this.type;
    }

    public enum StepKind {
        FINISH("finish"), DATA_CAPTURE("dataCapture");
        
        public static final StepKindParser Companion = new StepKindParser((DefaultConstructorMarker) null);
        /**
         * Kotlin entries list built once from values() and returned by getEntries in declaration
         * order, FINISH then DATA_CAPTURE.
         */
        private static final EnumEntries<StepKind> $ENTRIES = EnumEntriesKt.enumEntries(values());
        private final String value;

        public static final class StepKindParser {
            public /* synthetic */ StepKindParser(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }

            private StepKindParser() {
            }

            /**
             * Compares each kind's wire string with the input and returns the first match;
             * anything unmatched, including null or a different case such as "Finish", falls back
             * to DATA_CAPTURE instead of failing. Example: "finish" gives FINISH, "summary" gives
             * DATA_CAPTURE.
             */
            @JsonCreator
            public final StepKind fromString(String stringValue) {
                for (StepKind kind : StepKind.values()) {
                    if (Intrinsics.areEqual(kind.getValue(), stringValue)) {
                        return kind;
                    }
                }
                return StepKind.DATA_CAPTURE;
            }
        }

        StepKind(String str) {
            this.value = str;
        }

        public static EnumEntries<StepKind> getEntries() {
            return $ENTRIES;
        }

        /**
         * Static entry point for Jackson that delegates to the companion parser, so both paths
         * share the same fallback.
         */
        @JsonCreator
        public static final StepKind fromString(String str) {
            return Companion.fromString(str);
        }

        public final String getValue() {
            return this.value;
        }

        /**
         * Returns the wire string, such as "dataCapture", not the constant name.
         */
        @Override
        public String toString() {
            return this.value;
        }
    }
}
