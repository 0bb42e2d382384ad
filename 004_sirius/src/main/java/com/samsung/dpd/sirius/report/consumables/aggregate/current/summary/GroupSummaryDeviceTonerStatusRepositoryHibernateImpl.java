/*
 * Supplies the list query for a per-group toner status summary. For each group registration,
 * optionally limited to one page and ordered by position, it counts the distinct devices whose
 * toner records in that group fall into the normal, low or empty state. The aliased columns are
 * mapped onto GroupSummaryDeviceTonerStatusEx beans.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.current.summary;

import com.samsung.dpd.sirius.report.consumables.current.ConsumablesState;
import com.samsung.dpd.sirius.report.device.common.AbstractAggregateGroupSummaryRepository;

import org.hibernate.Query;
import org.hibernate.SessionFactory;
import org.hibernate.transform.Transformers;

public class GroupSummaryDeviceTonerStatusRepositoryHibernateImpl
	extends AbstractAggregateGroupSummaryRepository<GroupSummaryDeviceTonerStatusEx>
	implements GroupSummaryDeviceTonerStatusRepository {

    public GroupSummaryDeviceTonerStatusRepositoryHibernateImpl(SessionFactory sessionFactory) {
	super(sessionFactory);
    }

    @Override
    protected Query generateListQuery(Long pageId) {
	// Each device lands in exactly one bucket. It is normal with no LOW and no EMPTY record in the
	// group, low with at least one LOW but no EMPTY record, and empty with any EMPTY record. A
	// device with one LOW and one EMPTY record therefore counts only as empty. The aliases group,
	// normalNumber, lowNumber and emptyNumber must match the bean's properties.
	Query query = getCurrentSession().createQuery("select gr.group as group, ("
		+ "select count(distinct tsr.device.id) from TonerStatusRecord tsr "
		+ "where tsr.group.id = gr.group.id "
		+ "and (select count(*) from TonerStatusRecord tsr2 where tsr2.device.id = tsr.device.id "
		+ "and tsr2.group.id = gr.group.id and tsr2.consumablesState = :CONSUMABLES_STATE_LOW) = 0 "
		+ "and (select count(*) from TonerStatusRecord tsr2 where tsr2.device.id = tsr.device.id "
		+ "and tsr2.group.id = gr.group.id and tsr2.consumablesState = :CONSUMABLES_STATE_EMPTY) = 0) "
		+ "as normalNumber, ("
		+ "select count(distinct tsr.device.id) from TonerStatusRecord tsr "
		+ "where tsr.group.id = gr.group.id "
		+ "and (select count(*) from TonerStatusRecord tsr2 where tsr2.device.id=tsr.device.id "
		+ "and tsr2.group.id=gr.group.id "
		+ "and tsr2.consumablesState=:CONSUMABLES_STATE_LOW) > 0 "
		+ "and (select count(*) from TonerStatusRecord tsr2 where tsr2.device.id=tsr.device.id "
		+ "and tsr2.group.id=gr.group.id "
		+ "and tsr2.consumablesState=:CONSUMABLES_STATE_EMPTY) = 0) as lowNumber, ("
		+ "select count(distinct tsr.device.id) "
		+ "from TonerStatusRecord tsr "
		+ "where tsr.group.id = gr.group.id "
		+ "and (select count(*) from TonerStatusRecord tsr2 where tsr2.device.id=tsr.device.id "
		+ "and tsr2.group.id=gr.group.id "
		+ "and tsr2.consumablesState=:CONSUMABLES_STATE_EMPTY) > 0) as emptyNumber "
		+ "from GroupRegistrationEx gr join gr.group deviceGroup "
		+ (pageId != null ? "where gr.pageId = :PAGE_ID " : "") + "order by gr.position")
		.setParameter("CONSUMABLES_STATE_LOW", ConsumablesState.LOW)
		.setParameter("CONSUMABLES_STATE_EMPTY", ConsumablesState.EMPTY);

	// PAGE_ID is bound only when the page clause was appended above, so the binding and the clause
	// must change together.
	if (pageId != null) {
	    query.setLong("PAGE_ID", pageId);
	}
	// Alias-to-bean sets each aliased column on a new GroupSummaryDeviceTonerStatusEx by property
	// name.
	query.setResultTransformer(Transformers.aliasToBean(GroupSummaryDeviceTonerStatusEx.class));
	return query;
    }

}
