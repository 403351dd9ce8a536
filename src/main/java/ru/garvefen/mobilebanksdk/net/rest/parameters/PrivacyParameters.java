/*
 * Holds one string constant, LANG with value "lang", inside an annotation type kept only in
 * source.
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PrivacyParameters {

    String LANG = "lang";
}
