/*
 * Turns an OCTET STRING holding a packed date and time into a Calendar. It reads a two-byte year,
 * then one byte each for month, day, hour, minute, second and tenths of a second; bytes after the
 * eighth are not read, and decode always throws.
 */
package com.samsung.dpd.sopapi.snmp.plugin.legacy.encoder;

import java.util.Calendar;

import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

public class DateAndTimeEncoder implements Encoder {

    public Object encode(Variable from) {
        if (!(from instanceof OctetString)) {
            return null;
        }
        byte[] value = ((OctetString) from).getValue();
        if (value.length < 8) {
            return null;
        }
        Calendar cal = Calendar.getInstance();
        int year = 0;
        int i = 0;
        // The year is big-endian over two bytes, and a negative byte is lifted by 256 to its
        // unsigned value: 0x07, 0xE8 gives 7 << 8 = 1792 plus 232, so 2024.
        year = ((value[i] > 0) ? value[i] : (256 + value[i])) << 8;
        i++;
        year += (value[i] > 0) ? value[i] : (256 + value[i]);
        i++;
        int month= value[i++];
        int day = value[i++];
        int hour = value[i++];
        int minute = value[i++];
        int second = value[i++];
        int deciSecond = value[i];

        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DATE, day);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, second);
        cal.set(Calendar.MILLISECOND, deciSecond * 100);
        // Zone and daylight offsets of zero make the fields count as UTC rather than the default
        // time zone.
        cal.set(Calendar.ZONE_OFFSET, 0);
        cal.set(Calendar.DST_OFFSET, 0);
        return cal;
    }

    public Variable decode(Object to) {
        throw new IllegalStateException("Not implemented");
    }
}
