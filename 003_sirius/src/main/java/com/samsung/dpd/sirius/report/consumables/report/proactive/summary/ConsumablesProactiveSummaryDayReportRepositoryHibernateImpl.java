/*
 * Turns the query built by the inherited day-level details repository into a grouped summary. The
 * parent builds the Criteria and passes it to getList, which pages it, replaces the row shape with
 * a count per model name and toner type, and returns each row as a map keyed by the aliases.
 */
package com.samsung.dpd.sirius.report.consumables.report.proactive.summary;

import com.samsung.dpd.sirius.report.consumables.report.proactive.details.ConsumablesProactiveDetailsDayReportRepositoryHibernateImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;
import org.hibernate.transform.Transformers;

public class ConsumablesProactiveSummaryDayReportRepositoryHibernateImpl extends ConsumablesProactiveDetailsDayReportRepositoryHibernateImpl {

    public ConsumablesProactiveSummaryDayReportRepositoryHibernateImpl(SessionFactory sessionFactory) {
        super(sessionFactory);
    }

    @Override
    protected List getList(Criteria c, Integer firstElement, Integer maxElements) {
        // Paging applies only when both bounds are present, otherwise every group comes back; the
        // bounds count grouped rows, not detail rows.
        if (firstElement != null && maxElements != null) {
            c.setFirstResult(firstElement);
            c.setMaxResults(maxElements);
        }

        // The path "d.id" needs an alias d already defined on this Criteria, while tonerType is
        // read from the root entity.
        c.setProjection(Projections.projectionList()
                .add(Projections.count("d.id").as("_replacementNumbers"))
                .add(Projections.groupProperty("d.modelName").as("_modelName"))
                .add(Projections.groupProperty("tonerType").as("_tonerType")));

        // Each row becomes a map with the keys _replacementNumbers, _modelName and _tonerType.
        c.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

        return c.list();
    }
}
