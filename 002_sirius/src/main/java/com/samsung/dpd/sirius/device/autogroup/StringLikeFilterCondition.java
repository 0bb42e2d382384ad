package com.samsung.dpd.sirius.device.autogroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.hibernate.criterion.Junction;
import org.hibernate.criterion.Restrictions;

/**
 * string like filter condition
 */
public class StringLikeFilterCondition extends FilterCondition implements Serializable {
    private String filterValue;

    public StringLikeFilterCondition() {

    }

    public StringLikeFilterCondition(String filterValue) {
        setFilterValue(filterValue);
    }

    /**
     * a very limited rule to check if matching
     * supports *xxx* or *xxx or xxx*
     *
     * @param property device property
     * @return if it matches current filter condition
     *         true  pattern match
     *         false no match
     */
    @Override
    boolean isMatch(Object property) {


        String str = ((String) property).toUpperCase();
        String filter = filterValue.toUpperCase();
        // A filter without * is a contains-match: "abc" becomes "*abc*".
        if (filter.indexOf("*") < 0) {//if not use pattern, add prefix and postfix of *
            filter = "*" + filter + "*";
        }
        // Stars are returned as tokens so the segments can be cut at them.
        StringTokenizer tokenizer = new StringTokenizer(filter, "*", true);
        int n = 0;
        StringBuilder sb = new StringBuilder();
        List<String> list = new ArrayList<String>();
        String t;
        while (tokenizer.hasMoreTokens()) {
            t = tokenizer.nextToken();
            sb.append(t);
            // Each star after the first token closes a segment and opens the next, so neighbouring
            // segments share it: "*ab*cd" gives "*ab*" and then "*cd".
            if (t.equals("*") && n > 0) {//e.g. *abc*def*ghi* --> *abc*  *def* *ghi*
                list.add(sb.toString());
                sb.setLength(0);
                sb.append(t);
            }
            n++;
        }
        // A lone trailing star adds nothing. A filter of just "*" leaves the list empty, so
        // everything matches.
        if (sb.length() > 0 && !sb.toString().equals("*")) {// for the end no *
            list.add(sb.toString());
        }

        // Inner segments must occur in order, each searched from where the previous one ended.
        int prevIndex = 0;
        for (String s : list) {
            char begin, end;
            n = s.length();
            begin = s.charAt(0);
            end = s.charAt(n - 1);
            if (begin == '*' && end == '*') {//"*abc*"
                int k = str.indexOf(s.substring(1, n - 1), prevIndex);
                if (k < 0) {
                    return false;
                }
                // continue after the matched text, which is the part without both stars
                prevIndex = k + n - 2;

            } else if (begin == '*') {//"*ef"
                // Prefix and suffix checks ignore prevIndex. Every segment has a star at one end
                // at least, since a starless filter was wrapped.
                if (!str.endsWith(s.substring(1, n))) {
                    return false;
                }
            } else if (end == '*') {//"gh*"
                if (!str.startsWith(s.substring(0, n - 1))) {
                    return false;
                }
            }

        }

        return true;
    }

    @Override
    public String getMethod() {
        return "STR_LIKE";
    }

    /**
     * sql "like" string query
     */
    @Override
    Junction addRestriction(Junction junction, String propertyName) {
        String filter;
        if (filterValue.indexOf('*') >= 0) {//if pattern
            // ilike ignores case, matching the upper-casing in isMatch.
            filter = filterValue.replace('*', '%');//replace * to %
        } else {
            filter = "%" + filterValue + "%";
        }
        junction.add(Restrictions.ilike(propertyName, filter));
        return junction;
    }

    @Override
    public String getConditionToString() {
        return filterValue;
    }

    public String getFilterValue() {
        return filterValue;
    }

    public void setFilterValue(String filterValue) {
        this.filterValue = filterValue;
    }
}
