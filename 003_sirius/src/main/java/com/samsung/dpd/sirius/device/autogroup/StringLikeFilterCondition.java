/*
 * Matches strings case-insensitively against a pattern in which '*' stands for any run of
 * characters, and a pattern without '*' is treated as a contains test. isMatch splits the pattern
 * into prefix, middle and suffix terms and checks each against the value. addRestriction turns the
 * same pattern into an SQL ilike with '%' in place of '*'.
 */
package com.samsung.dpd.sirius.device.autogroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.hibernate.criterion.Junction;
import org.hibernate.criterion.Restrictions;

public class StringLikeFilterCondition extends FilterCondition implements
		Serializable {

	private String filterValue;

	public StringLikeFilterCondition() {
	}

	public StringLikeFilterCondition(String s) {
		setFilterValue(s);
	}

	@Override
	boolean isMatch(Object obj) {

		if (this.filterValue == obj) {
			return true;
		}
		if (obj == null || this.filterValue == null) {
			return false;
		}
		if (this.filterValue.getClass() != obj.getClass()) {
			return false;
		}

		String s = ((String) obj).toUpperCase();
		String pattern = this.filterValue.toUpperCase();

		if (pattern.indexOf("*") < 0) {
			// So "abc" becomes "*ABC*", and an empty filter becomes "**", which matches every
			// non-null string.
			pattern = "*" + pattern + "*";
		}

		// split the pattern into terms, each keeping its surrounding '*'
		StringTokenizer st = new StringTokenizer(pattern, "*", true);
		StringBuilder sb = new StringBuilder();
		List<String> terms = new ArrayList<String>();
		int i = 0;
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			sb.append(token);
			if (token.equals("*") && i > 0) {
				terms.add(sb.toString());
				sb.setLength(0);
				sb.append(token);
			}
			i++;
		}

		if (sb.length() > 0 && !sb.toString().equals("*")) {
			terms.add(sb.toString());
		}

		int off = 0;
		// For "A*B*C" the terms are "A*", "*B*" and "*C": the value must start with A, contain B
		// and end with C. "AXBYC" matches, with B found at index 2 and off moved to 3.
		for (String tk : terms) {
			int len = tk.length();
			char firstChar = tk.charAt(0);
			char lastChar = tk.charAt(len - 1);

			if (firstChar == '*' && lastChar == '*') {
				String term = tk.substring(1, len - 1);
				int idx = s.indexOf(term, off);
				if (idx < 0) {
					return false;
				} else {
					// Middle terms must appear in pattern order, each searched from the end of the
					// previous one.
					off = idx + term.length();
				}
			} else {
				if (firstChar == '*') {
					String term = tk.substring(1, len);
					if (!s.endsWith(term)) {
						return false;
					}
				} else if (lastChar == '*') {
					String term = tk.substring(0, len - 1);
					if (!s.startsWith(term)) {
						return false;
					}
				}
			}
		}

		return true;
	}

	@Override
	public String getMethod() {
		return "STR_LIKE";
	}

	@Override
	Junction addRestriction(Junction junction, String row) {

		String sqlAlikeVal;
		// For example, "lab*" becomes "lab%" and "lab" becomes "%lab%"; ilike ignores case, as
		// isMatch does.
		if (filterValue.indexOf('*') >= 0)
			sqlAlikeVal = filterValue.replace('*', '%');
		else
			sqlAlikeVal = "%" + filterValue + "%";
		junction.add(Restrictions.ilike(row, sqlAlikeVal));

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
