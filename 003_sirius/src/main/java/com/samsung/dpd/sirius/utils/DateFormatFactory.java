/*
 * Builds new SimpleDateFormat instances, either with fixed ISO-style patterns or with localized
 * patterns looked up by I18N key. There are three localized sizes, keyed by the YYYYMMDD, YYYYMM
 * and YYYYMMDD_HMM entries, and each comes in overloads taking a request, a Locale or a
 * Localizator. The request overload reads the locale from the detectedLocale attribute and passes
 * it to the Locale overload. Every call returns a fresh instance because SimpleDateFormat keeps
 * mutable state and is not thread-safe.
 */
package com.samsung.dpd.sirius.utils;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.http.I18NHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

public class DateFormatFactory {
    /**
     * Throwing here blocks instantiation even through reflection, since the class only holds
     * static factories.
     */
    private DateFormatFactory() {
        throw new AssertionError();
    }

    public static DateFormat createDateOnlyInnerFormat() {
        return new SimpleDateFormat( "yyyy-MM-dd" );
    }

    /**
     * Literal T between date and time, with no time zone part.
     */
    public static DateFormat createInnerFormat() {
        return new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss" );
    }

    public static DateFormat createLocalFormat( HttpServletRequest request ) {
        return createLocalFormat( getLocale( request ) );
    }

    public static DateFormat createLocalFormat( Locale locale ) {
        String dateFormat = I18NHelper.localize( locale, I18NKeys.CORE_COMMON_JFORMAT_DATE_YYYYMMDD.name() );
        return new SimpleDateFormat( dateFormat );
    }
    public static DateFormat createLocalFormat( Localizator localizator) {
        return new SimpleDateFormat( localizator.getString( I18NKeys.CORE_COMMON_JFORMAT_DATE_YYYYMMDD ) );
    }

    public static DateFormat createLeftBoundLocalFormat(Calendar date, Localizator localizator) {
        // The given date is formatted once with the localized pattern, and that text is spliced
        // into a second pattern. The returned format prints the formatted argument, a dash, then
        // the fixed date: localized pattern P and formatted date D give the pattern "P - D".
        DateFormat tempFormat = new SimpleDateFormat( localizator.getString( I18NKeys.CORE_COMMON_JFORMAT_DATE_YYYYMMDD ) );
        String leftDate = tempFormat.format( date.getTime() );
        return new SimpleDateFormat( localizator.getString( I18NKeys.CORE_COMMON_JFORMAT_DATE_YYYYMMDD ) + " - " + leftDate );
    }

    public static DateFormat createRightBoundLocalFormat(Calendar date, Localizator localizator) {
        // Mirror of the left bound: the fixed date comes first, so the pattern is "D - P".
        DateFormat tempFormat = new SimpleDateFormat( localizator.getString( I18NKeys.CORE_COMMON_JFORMAT_DATE_YYYYMMDD ) );
        String rightDate = tempFormat.format( date.getTime() );
        return new SimpleDateFormat( rightDate + " - " + localizator.getString( I18NKeys.CORE_COMMON_JFORMAT_DATE_YYYYMMDD ) );
    }

    public static DateFormat createSmallLocalFormat( HttpServletRequest request ) {
        return createSmallLocalFormat( getLocale( request ) );
    }

    public static DateFormat createSmallLocalFormat( Locale locale ) {
        String dateFormat = I18NHelper.localize( locale, I18NKeys.CORE_COMMON_JFORMAT_DATE_YYYYMM.name() );
        return new SimpleDateFormat( dateFormat );
    }
    public static DateFormat createSmallLocalFormat(Localizator localizator) {
        return new SimpleDateFormat( localizator.getString( I18NKeys.CORE_COMMON_JFORMAT_DATE_YYYYMM ) );
    }

    public static DateFormat createBigLocalFormat( HttpServletRequest request ) {
        return createBigLocalFormat( getLocale( request ) );
    }

    public static DateFormat createBigLocalFormat( Locale locale ) {
        String dateFormat = I18NHelper.localize( locale, I18NKeys.CORE_COMMON_JFORMAT_DATE_YYYYMMDD_HMM.name() );
        return new SimpleDateFormat( dateFormat );
    }

    public static DateFormat createBigLocalFormat( Localizator localizator) {
        return new SimpleDateFormat( localizator.getString( I18NKeys.CORE_COMMON_JFORMAT_DATE_YYYYMMDD_HMM ) );
    }

    private static Locale getLocale( HttpServletRequest request ) {
        return ( Locale ) request.getAttribute( "detectedLocale" );
    }
}
