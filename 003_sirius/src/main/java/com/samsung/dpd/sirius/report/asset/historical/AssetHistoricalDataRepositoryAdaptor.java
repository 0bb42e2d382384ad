package com.samsung.dpd.sirius.report.asset.historical;

import com.samsung.dpd.sirius.device.Groupable;
import com.samsung.dpd.sirius.device.propertydescriptor.DescriptorsProvider;
import com.samsung.dpd.sirius.report.alert.Localizable;
import com.samsung.dpd.sirius.report.analysis.AnalysisPeriod;
import com.samsung.dpd.sirius.report.analysis.AnalysisPeriodable;
import com.samsung.dpd.sirius.report.analysis.DataRepository;
import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.analysis.FieldOrderable;
import com.samsung.dpd.sirius.report.analysis.Pagable;
import com.samsung.dpd.sirius.report.analysis.mvc.ColumnsCustomable;
import com.samsung.dpd.sirius.report.asset.AssetChangeAggregate;
import com.samsung.dpd.sirius.report.mvc.ValueRenderers;
import com.samsung.dpd.sirius.utils.Localizator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * {@link DataRepository} adapter. Uses {@link org.hibernate.SessionFactory} to retrieve
 * report data using custom search criteria.
 */

public class AssetHistoricalDataRepositoryAdaptor implements DataRepository {
    private final SessionFactory sessionFactory;
    private final DescriptorsProvider descriptorsProvider;

    /**
     * Constructor.
     *
     * @param sessionFactory      hibernate session factory.
     * @param descriptorsProvider needed to gather all available properties before shooting
     *                            them to the report.
     */
    public AssetHistoricalDataRepositoryAdaptor(SessionFactory sessionFactory, DescriptorsProvider descriptorsProvider) {
        this.sessionFactory = sessionFactory;
        this.descriptorsProvider = descriptorsProvider;
    }

    /**
     * Not implemented; always throws.
     */
    @Override
    public long getTotalNumber(Object context) {
        throw new RuntimeException("Not implemented");
    }

    /**
     * Not implemented; always throws.
     */
    @Override
    public long getTotalNumber(Object context, List<Long> ids) {
        throw new RuntimeException("Not implemented");
    }

    /**
     * Reads list using provided <code>context</code> and fetches relevant list using
     * <code>criteria</code>.
     *
     * @param context The object which provides all needed information for generating appropriate results list.
     * @return The list of read entries.
     */
    @Override
    public List getList(Object context) {
        // The context must implement every interface cast below, or a ClassCastException follows.
        // A context with no group reads group 1.
        Long groupId = ((Groupable) context).getGroupId();
        if (groupId == null) {
            groupId = 1L;
        }

        AnalysisPeriod analysisPeriod = ((AnalysisPeriodable) context).getPeriod();

        FieldOrder fieldOrder = ((FieldOrderable) context).getFieldOrder();
        List<String> cols = ((ColumnsCustomable) context).getCols();
        Integer start = ((Pagable) context).getStart();
        Integer limit = ((Pagable) context).getLimit();

        // The period must be non-null. Its from and to become inclusive bounds on "time".
        List<AssetChangeAggregate> list = generateListCriteria(groupId, fieldOrder,
                analysisPeriod.getFrom(), analysisPeriod.getTo(), start, limit).list();

        Localizator localizator = ((Localizable) context).getLocalizator();
        List result = new ArrayList();
        // The keys "time", "changeType" and "assetDescr" must match the descriptors in
        // AssetHistoricalAnalysisView. They are put after putAll, so they replace device values
        // under the same names.
        for (AssetChangeAggregate assetChangeAggregate : list) {
            Map row = new HashMap();
            row.putAll(descriptorsProvider.getDescriptorsRepository().
                    computeDeviceModel(assetChangeAggregate.getDevice(),
                            descriptorsProvider.getDescriptorsRepository().getDescriptors(cols)));
            row.put("time", ValueRenderers.renderCalendar(assetChangeAggregate.getTime(), localizator));
            row.put("changeType", String.valueOf(assetChangeAggregate.getType()));
            // The input and output trays are joined by one space into a single cell.
            row.put("assetDescr", ValueRenderers.renderTray(assetChangeAggregate.getInputTray(), localizator) + " " +
                    ValueRenderers.renderTray(assetChangeAggregate.getOutputTray(), localizator));
            result.add(row);
        }
        return result;
    }

    /**
     * Not implemented; always throws.
     */
    @Override
    public List getList(Object context, List<Long> ids) {
        throw new RuntimeException("Not implemented");
    }

    /**
     * Generates query criteria using provided parameters.
     *
     * @param groupId     Represents the id of the group which contains devices that should be included to the search.
     * @param fieldOrder  Contains information about field and direction to be used as sort settings.
     * @param start       Indicates first object index in filtered and ordered criteria that be returned as result.
     * @param limit       Indicates number of objects that will be returned as result.
     * @param periodStart AnalysisPeriod from date.
     * @param periodEnd   AnalysisPeriod to date.
     * @return criteria constructed using provided parameters.
     */
    @SuppressWarnings({"unchecked"})
    private Criteria generateListCriteria(Long groupId, FieldOrder fieldOrder, Calendar periodStart,
                                          Calendar periodEnd, Integer start, Integer limit) {
        // getCurrentSession needs a session bound to the current context, usually an open
        // transaction.
        Criteria criteria =
                sessionFactory.getCurrentSession().createCriteria(AssetChangeAggregate.class);
        // The alias lets device properties be addressed as "d.<field>" when sorting.
        criteria.createAlias("device", "d");

        // Filters on the group of the aggregate record itself, not on the device.
        criteria.add(Restrictions.eq("group.id", groupId));

        if (fieldOrder != null) {
            String fieldName = fieldOrder.getFieldName();
            // Report column names are mapped to entity properties. "changeType" becomes "type",
            // "time" stays on the aggregate, and anything else is a device property, e.g. "name"
            // becomes "d.name". A null field name throws here.
            if (fieldName.equals("changeType")) {
                fieldName = "type";
            } else if (!fieldName.equals("time")) {
                fieldName = "d." + fieldName;
            }
            criteria.addOrder(fieldOrder.isAscending() ? Order.asc(fieldName) : Order.desc(fieldName));
        }

        // Both ends are inclusive, so a change exactly at from or to is included.
        criteria.add(Restrictions.ge("time", periodStart)).
                add(Restrictions.le("time", periodEnd));

        // start and limit are unboxed to int here, so both must be non-null.
        criteria.setFirstResult(start);
        criteria.setMaxResults(limit);

        return criteria;
    }
}
