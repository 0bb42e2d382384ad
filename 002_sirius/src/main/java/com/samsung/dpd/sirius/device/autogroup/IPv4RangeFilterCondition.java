/*
 * Filters devices whose IP address lies in the inclusive range ip1..ip2. The constructor and
 * setters parse the bounds into unsigned byte arrays, and isMatch compares a device address
 * against those arrays byte by byte. addRestriction instead encodes both bounds as hex sortable
 * strings and adds a between restriction on the ipAddressSortableString column.
 */
package com.samsung.dpd.sirius.device.autogroup;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.logging.Logger;

import org.hibernate.criterion.Junction;
import org.hibernate.criterion.Restrictions;

/**
 * ipv4 filter condition
 */
public class IPv4RangeFilterCondition extends FilterCondition implements Serializable {

    private static final Logger log = Logger.getLogger(IPv4RangeFilterCondition.class.getName());

    private String ip1;
    private String ip2;
    /**
     * Unsigned byte values of ip1 and ip2, or null when a bound could not be resolved. A null
     * array makes isMatch return false.
     */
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
    boolean isMatch(Object filterProperty) {

        // check the min ip address range
        String ipString = (String) filterProperty;
        int[] arr = ipstring2array(ipString);
        // Addresses of different lengths, such as an IPv4 device checked against IPv6 bounds, are
        // not compared and never match.
        if (arr == null || arr1 == null || arr2 == null || arr1.length != arr2.length || arr1.length != arr.length) {
            return false;
        }

        // Remains true only when the address equals ip1 byte for byte.
        boolean tooBig = true;
        for (int j = 0; j < arr1.length; j++) {
            if (arr[j] > arr1[j]) {
                tooBig = false;
                break;
            } else if (arr[j] < arr1[j]) {
                return false;
            }
        }

        if (tooBig) { //equal to ip1
            return true;
        } else { //continue check the max ip address range
            // Same byte-by-byte walk against ip2. An address equal to ip2 runs through the whole
            // loop and is accepted, which makes the upper bound inclusive.
            for (int j = 0; j < arr2.length; j++) {

                if (arr[j] < arr2[j]) {
                    return true;
                } else if (arr[j] > arr2[j]) {
                    return false;
                }
            }
            return true;
        }
    }

    @Override
    public String getMethod() {
        return "IP";
    }

    /**
     * only support ipv4
     * @param junction  sql query
     * @param propertyName the name of filter condition property
     * @return the junction with the range restriction added
     */
    @Override
    Junction addRestriction(Junction junction, String propertyName) {
        InetAddress ip[] = new InetAddress[2];
        String sortableString[] = new String[2];
        try {//format e.g. 0004C0A87D65(ipv4 sortable string)
            ip[0] = InetAddress.getByName(ip1);
            ip[1] = InetAddress.getByName(ip2);

            for (int i = 0; i < 2; i++) {
                byte[] ipBytes = ip[i].getAddress();
                StringBuilder sb = new StringBuilder();
                for (byte b : ipBytes) {
                    sb.append(String.format("%1$02X", b & 0xff));
                }
                // The four-digit length prefix turns 0A000001 into 00040A000001. IPv4 values
                // (prefix 0004) therefore sort before 16-byte addresses, and the fixed width keeps
                // string order equal to numeric order within one length.
                sb.insert(0, String.format("%1$04X", ipBytes.length));
                sortableString[i] = sb.toString();
            }
            junction.add(Restrictions.between("ipAddressSortableString", sortableString[0], sortableString[1]));
        } catch (UnknownHostException ex) {
            log.warning(ex.getMessage());
            // an unresolvable range bound matches no device
            junction.add(Restrictions.sqlRestriction("1=0"));
        }

        return junction;
    }

    @Override
    public String getConditionToString() {
        return String.format("%s,%s", ip1, ip2);
    }

    /**
     * function for convert string ip to int array of the ip bytes
     */
    private int[] ipstring2array(String ip) {
        int[] arr = null;
        try {
            // InetAddress.getByName also accepts host names, so a non-literal string may trigger a
            // name lookup. If resolution fails, the warning is logged and null is returned.
            byte[] bip = InetAddress.getByName(ip).getAddress();
            arr = new int[bip.length];
            for (int j = 0; j < bip.length; j++) {
                arr[j] = bip[j] & 0xff;
            }
        } catch (UnknownHostException ex) {
            log.warning(ex.getMessage());
        }
        return arr;
    }

    public String getIp1() {
        return ip1;
    }

    public void setIp1(String ip1) {
        this.ip1 = ip1;
        this.arr1 = ipstring2array(ip1);
    }

    public String getIp2() {
        return ip2;
    }

    public void setIp2(String ip2) {
        this.ip2 = ip2;
        this. arr2 = ipstring2array(ip2);
    }
}
