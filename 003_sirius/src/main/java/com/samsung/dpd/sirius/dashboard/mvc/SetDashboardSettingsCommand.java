/*
 * Extends the dashboard settings command with the group-summary registrations the client sends as
 * a JSON array string. Data binding calls setGroupsSummaryRegistration, which keeps the raw string
 * and immediately parses it with json-lib into GroupRegistration objects. getGroupRegistrationList
 * is therefore filled only after that setter has run. Each array element must carry groupId,
 * groupType, groupName and includeSubgroups.
 */
package com.samsung.dpd.sirius.dashboard.mvc;

import com.samsung.dpd.sirius.dashboard.GroupRegistration;
import com.samsung.dpd.sirius.report.consumables.common.CommonMisc;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

public class SetDashboardSettingsCommand extends DashboardSettingsCommand {

    private static final Logger LOGGER = Logger.getLogger( SetDashboardSettingsCommand.class.getName() );

    private String groupsSummaryRegistration;
    /**
     * Stays null until setGroupsSummaryRegistration runs; it is derived from the raw string and
     * has no setter of its own.
     */
    private List<GroupRegistration> groupRegistrationList;

    public String getGroupsSummaryRegistration() {
        return groupsSummaryRegistration;
    }

    public List<GroupRegistration> getGroupRegistrationList() {
        return groupRegistrationList;
    }

    public void setGroupsSummaryRegistration( final String groupsSummaryRegistration ) {
        this.groupsSummaryRegistration = groupsSummaryRegistration;

        // The argument must not be null, because isEmpty is called on it. An empty string means no
        // registrations and yields an empty list.
        if( this.groupsSummaryRegistration.isEmpty() ) {
            groupRegistrationList = new ArrayList<GroupRegistration>( 0 );
            return;
        }

        try {
            // The cast requires the text to be a JSON array. Text holding a single object makes
            // toJSON return a JSONObject, and the cast then throws ClassCastException rather than
            // the JSONException handled below.
            groupRegistrationList = decode( (JSONArray)JSONSerializer.toJSON( this.groupsSummaryRegistration ) );
            LOGGER.finest( "after parsing: " + this );
        } catch( JSONException e ) {
            // The parse error is logged with the raw text and rethrown, so binding fails and the
            // list keeps its previous value instead of a partial one.
            LOGGER.severe(
                    "Error parsing, groupsSummaryRegistration: " + groupsSummaryRegistration + ", error: " + e );
            throw e;
        }
    }

    /**
     * Each key is required: json-lib's getLong, getString and getBoolean throw JSONException when
     * the key is missing. For example, one element without includeSubgroups aborts the whole
     * parse.
     */
    private GroupRegistration decode( final JSONObject jsonObject ) throws JSONException {
        final GroupRegistration result = new GroupRegistration();
        result.setGroupId( jsonObject.getLong( "groupId" ) );
        result.setGroupType( jsonObject.getString( "groupType" ) );
        result.setGroupName( jsonObject.getString( "groupName" ) );
        result.setIncludeSubgroups( jsonObject.getBoolean( "includeSubgroups" ) );
        return result;
    }

    private List<GroupRegistration> decode( final JSONArray jsonArray ) throws JSONException {
        // Order is preserved: element i of the array becomes entry i of the list, and
        // SetDashboardSettingsController later numbers positions in this order.
        final List<GroupRegistration> result = new ArrayList<GroupRegistration>( jsonArray.size() );
        for( int i = 0; i < jsonArray.size(); i++ ) {
            result.add( decode( jsonArray.getJSONObject( i ) ) );
        }
        return result;
    }

    @Override
    public String toString() {
        // Appends the decoded list, not the raw string, to the parent's text.
        return super.toString()
                + ", groupRegistrationList: " + CommonMisc.accumulate( new StringBuffer(), groupRegistrationList, null ).toString();
    }

}
