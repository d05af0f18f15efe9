/*
 * Declares a compiler-discarded annotation holding one constant, the same key LoginParams.LANGUAGE
 * returns.
 */
package params;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LanguageKeyAnnotation {
    String LANGUAGE_KEY = "lang";
}
