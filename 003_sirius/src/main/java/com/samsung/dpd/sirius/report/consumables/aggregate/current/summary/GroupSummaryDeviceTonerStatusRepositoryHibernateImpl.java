/*
 * Builds the Hibernate query behind the toner status group summary. It returns one row per
 * registered group, ordered by position, and can be limited to one page. generateListQuery is the
 * hook the abstract base class expects, and it gives back a ready query with all parameters bound.
 * Three correlated subqueries count the group's records per consumables state, and the transformer
 * maps the aliased columns onto GroupSummaryDeviceTonerStatusEx.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.current.summary;

import com.samsung.dpd.sirius.report.consumables.current.ConsumablesState;
import com.samsung.dpd.sirius.report.device.common.AbstractAggregateGroupSummaryRepository;

import org.hibernate.Query;
import org.hibernate.SessionFactory;
import org.hibernate.transform.Transformers;

/*
 * Hibernate implementation of {@link GroupSummaryDeviceTonerStatusRepository}.
 */
public class GroupSummaryDeviceTonerStatusRepositoryHibernateImpl extends AbstractAggregateGroupSummaryRepository<GroupSummaryDeviceTonerStatusEx> implements GroupSummaryDeviceTonerStatusRepository {
	public GroupSummaryDeviceTonerStatusRepositoryHibernateImpl(SessionFactory sessionFactory) {
		super(sessionFactory);
	}
	
	@Override
	protected Query generateListQuery(Long pageId) {
		// Each subquery counts DeviceTonerStatusRecord rows for the same group in one state, so a
		// group without records gets 0 rather than disappearing. The page filter text is added
		// only for a non-null pageId, so PAGE_ID must be bound under exactly the same condition
		// below.
		Query result = getCurrentSession().createQuery("select gr.group as group, " + "(select count(*) from DeviceTonerStatusRecord dtsr where dtsr.group.id = gr.group.id and dtsr.consumablesState = :CONSUMABLES_STATE_NORMAL ) as normalNumber, " + "(select count(*) from DeviceTonerStatusRecord dtsr where dtsr.group.id = gr.group.id and dtsr.consumablesState = :CONSUMABLES_STATE_LOW ) as lowNumber, " + "(select count(*) from DeviceTonerStatusRecord dtsr where dtsr.group.id = gr.group.id and dtsr.consumablesState = :CONSUMABLES_STATE_EMPTY ) as emptyNumber " + "from GroupRegistrationEx gr join gr.group deviceGroup " + (pageId != null ? "where gr.pageId = :PAGE_ID " : "") + "order by gr.position");
		
		result.setParameter("CONSUMABLES_STATE_NORMAL", ConsumablesState.NORMAL);
		result.setParameter("CONSUMABLES_STATE_LOW", ConsumablesState.LOW);
		result.setParameter("CONSUMABLES_STATE_EMPTY", ConsumablesState.EMPTY);
		
		if (pageId != null) {
			result.setLong("PAGE_ID", pageId);
		}
		
		// The aliases group, normalNumber, lowNumber and emptyNumber must match the bean's
		// property names for aliasToBean to set them.
		result.setResultTransformer(Transformers.aliasToBean(GroupSummaryDeviceTonerStatusEx.class));
		
		return result;
	}
}
