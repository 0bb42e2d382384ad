/*
 * Holds the form fields for saving a discovery task or template: a template name with an overwrite
 * flag, schedule settings, and for each discovery method an enable flag with its details. Property
 * names match the lowercase keys that the discovery and template read controllers put in their
 * models, such as broadcastaddress, slpradius, ldapserverid and csvfileid. The class only stores
 * values and does no validation.
 */
package com.samsung.dpd.sirius.discovery.mvc;

import com.samsung.dpd.sirius.task.ScheduleParameters;

import java.util.List;

public class SaveDiscoveryCommand {
    String templateName;
    /**
     * Primitive flags default to false when the request does not bind them, so an omitted method
     * stays disabled.
     */
    boolean overwrite;
    /**
     * Held as free text beside period, which binds to the ScheduleParameters.Type enum; an unknown
     * period name is reported as a binding error rather than reaching that field.
     */
    String schedule;
    ScheduleParameters.Type period;
    /**
     * Boxed, so it stays null when no start date is sent.
     */
    Long startdate;

    boolean broadcast;
    String broadcastaddress;
    boolean iprange;
    /**
     * The start and end addresses of the ranges arrive as two separate lists rather than as pairs.
     */
    List<String> iprangetoaddresses;
    List<String> iprangefromaddresses;

    boolean local;
    String localaccount;
    /**
     * The read controllers send this back only as a fixed mask, so a value submitted here may be
     * that mask rather than a real password.
     */
    String localpassword;
    boolean localpasswordchanged;
    /**
     * Kept as strings, unlike the numeric ids of the LDAP server and CSV file.
     */
    String localpasswordsourcetype;
    String localpasswordsourceid;

    boolean slp;
    /**
     * Boxed like the ids below, so a missing value binds as null instead of zero.
     */
    Integer slpradius;

    boolean ldap;
    Long ldapserverid;

    boolean csv;
    Long csvfileid;

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public boolean isOverwrite() {
        return overwrite;
    }

    public void setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
    }

    public boolean isBroadcast() {
        return broadcast;
    }

    public void setBroadcast(boolean broadcast) {
        this.broadcast = broadcast;
    }

    public String getBroadcastaddress() {
        return broadcastaddress;
    }

    public void setBroadcastaddress(String broadcastaddress) {
        this.broadcastaddress = broadcastaddress;
    }

    public boolean isIprange() {
        return iprange;
    }

    public void setIprange(boolean iprange) {
        this.iprange = iprange;
    }

    public List<String> getIprangetoaddresses() {
        return iprangetoaddresses;
    }

    public void setIprangetoaddresses(List<String> iprangetoaddresses) {
        this.iprangetoaddresses = iprangetoaddresses;
    }

    public List<String> getIprangefromaddresses() {
        return iprangefromaddresses;
    }

    public void setIprangefromaddresses(List<String> iprangefromaddresses) {
        this.iprangefromaddresses = iprangefromaddresses;
    }

    public String getLocalaccount() {
        return localaccount;
    }

    public void setLocalaccount(String localaccount) {
        this.localaccount = localaccount;
    }

    public String getLocalpassword() {
        return localpassword;
    }

    public void setLocalpassword(String localpassword) {
        this.localpassword = localpassword;
    }

    public boolean isLocalpasswordchanged() {
        return localpasswordchanged;
    }

    public void setLocalpasswordchanged(boolean localpasswordchanged) {
        this.localpasswordchanged = localpasswordchanged;
    }

    public String getLocalpasswordsourcetype() {
        return localpasswordsourcetype;
    }

    public void setLocalpasswordsourcetype(String localpasswordsourcetype) {
        this.localpasswordsourcetype = localpasswordsourcetype;
    }

    public String getLocalpasswordsourceid() {
        return localpasswordsourceid;
    }

    public void setLocalpasswordsourceid(String localpasswordsourceid) {
        this.localpasswordsourceid = localpasswordsourceid;
    }

    public boolean isSlp() {
        return slp;
    }

    public void setSlp(boolean slp) {
        this.slp = slp;
    }

    public Integer getSlpradius() {
        return slpradius;
    }

    public void setSlpradius(Integer slpradius) {
        this.slpradius = slpradius;
    }

    public boolean isLdap() {
        return ldap;
    }

    public void setLdap(boolean ldap) {
        this.ldap = ldap;
    }

    public Long getLdapserverid() {
        return ldapserverid;
    }

    public void setLdapserverid(Long ldapserverid) {
        this.ldapserverid = ldapserverid;
    }

    public ScheduleParameters.Type getPeriod() {
        return period;
    }

    public void setPeriod(ScheduleParameters.Type period) {
        this.period = period;
    }

    public Long getStartdate() {
        return startdate;
    }

    public void setStartdate(Long startdate) {
        this.startdate = startdate;
    }

    public boolean isCsv() {
        return csv;
    }

    public void setCsv(boolean csv) {
        this.csv = csv;
    }

    public Long getCsvfileid() {
        return csvfileid;
    }

    public void setCsvfileid(Long csvfileid) {
        this.csvfileid = csvfileid;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }
}
