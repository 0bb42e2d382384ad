/*
 * Matches a device address that lies in the inclusive range ip1 to ip2. It compares addresses byte
 * by byte in memory, or as length-prefixed hex strings in a Hibernate between restriction. Each
 * bound is kept both as text and as an unsigned byte array, and the two-argument constructor and
 * setters refresh both together.
 */
package com.samsung.dpd.sirius.device.autogroup;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.logging.Logger;

import org.hibernate.criterion.Junction;
import org.hibernate.criterion.Restrictions;

public class IPv4RangeFilterCondition extends FilterCondition implements
		Serializable {

	private static final Logger log = Logger
			.getLogger(IPv4RangeFilterCondition.class.getName());

	private String ip1;
	private String ip2;

	private int[] arr1;
	private int[] arr2;

	public IPv4RangeFilterCondition() {
	}

	public IPv4RangeFilterCondition(String ip1, String ip2) {
		arr1 = ipstring2array(ip1);
		arr2 = ipstring2array(ip2);
		this.ip1 = ip1;
		this.ip2 = ip2;
	}

	@Override
	boolean isMatch(Object attrValue) {
		if (attrValue == null) {
			return false;
		}
		int[] arr = ipstring2array((String) attrValue);
		if (arr == null) {
			return false;
		}
		// Bounds that did not parse, or were never set after the no-argument constructor, match
		// nothing.
		if (arr1 == null || arr2 == null) {
			return false;
		}

		if (arr1.length != arr2.length) {
			return false;
		}
		// A four-byte IPv4 address never matches sixteen-byte IPv6 bounds, or the reverse.
		if (arr1.length != arr.length) {
			return false;
		}

		// arr1 <= arr
		boolean inside = true;
		for (int i = 0; i < arr1.length; i++) {
			if (arr[i] > arr1[i]) {
				inside = false;
				break;
			}
			if (arr[i] < arr1[i]) {
				return false;
			}
		}
		if (inside) {
			return true;
		}

		// arr <= arr2
		for (int i = 0; i < arr2.length; i++) {
			if (arr[i] < arr2[i]) {
				return true;
			}
			if (arr[i] > arr2[i]) {
				return false;
			}
		}

		return true;
	}

	@Override
	public String getMethod() {
		return "IP";
	}

	@Override
	Junction addRestriction(Junction junction, String row) {
		InetAddress[] inetAddrs = new InetAddress[2];
		String[] ipStrs = new String[2];

		try {
			inetAddrs[0] = InetAddress.getByName(ip1);
			inetAddrs[1] = InetAddress.getByName(ip2);

			// length-prefixed hex form of each address, comparable as a string
			for (int i = 0; i < 2; i++) {
				byte[] address = inetAddrs[i].getAddress();
				StringBuilder sb = new StringBuilder();
				for (byte b : address) {
					sb.append(String.format("%1$02X", b & 0xFF));
				}
				sb.insert(0, String.format("%1$04X", address.length));
				ipStrs[i] = sb.toString();
			}

			junction.add(Restrictions.between("ipAddressSortableString",
					ipStrs[0], ipStrs[1]));
		} catch (UnknownHostException e) {
			log.warning(e.getMessage());
			// an unresolvable range bound matches no device
			junction.add(Restrictions.sqlRestriction("1=0"));
		}
		return junction;
	}

	@Override
	public String getConditionToString() {
		return String.format("%s,%s", ip1, ip2);
	}

	private int[] ipstring2array(String str) {
		InetAddress addr;
		int[] arr = null;
		try {
			// getByName also accepts host names and may resolve them; the & 0xFF turns a signed
			// byte such as -56 into 200.
			addr = InetAddress.getByName(str);
			byte[] b = addr.getAddress();
			arr = new int[b.length];
			for (int i = 0; i < b.length; i++) {
				arr[i] = b[i] & 0xFF;
			}
		} catch (UnknownHostException e) {
			log.warning(e.getMessage());
		}
		return arr;
	}

	public String getIp1() {
		return ip1;
	}

	public void setIp1(String ip1) {
		this.ip1 = ip1;
		arr1 = ipstring2array(ip1);
	}

	public String getIp2() {
		return ip2;
	}

	public void setIp2(String ip2) {
		this.ip2 = ip2;
		arr2 = ipstring2array(ip2);
	}

}
