/*
 * Persists dashboard portlet instances through Hibernate and keeps their grid layout in order,
 * each instance having a page id, a row and a column. Every method works on the session bound to
 * the current transaction, so it relies on the demarcation set by the @Transactional annotations.
 * Adding places a new instance at a free slot, worked out from the highest row used in each
 * column. Deleting and moving run bulk HQL updates that shift row numbers within a column to close
 * or open a gap. Reads are marked read-only and join an existing transaction when there is one.
 */
package com.samsung.dpd.sirius.dashboard;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class PortletInstanceRepositoryHibernateImpl implements PortletInstanceRepository {

    /**
     * Property names of PortletInstance shared by the Criteria restrictions, the HQL strings and
     * the Position bean aliases; they must match the mapped property names and Position's setters.
     */
    private static final String FIELD_PAGE_ID = "pageId";
    private static final String FIELD_ROW = "row";
    private static final String FIELD_COLUMN = "column";

    private static final String CLASS_NAME = PortletInstanceRepositoryHibernateImpl.class.getName();

    private static final Logger LOGGER = Logger.getLogger(CLASS_NAME);

    private SessionFactory sessionFactory;

    public PortletInstanceRepositoryHibernateImpl(SessionFactory sessionFactory){
        this.sessionFactory = sessionFactory;
    }

    private Criteria createCriteria(){
        return sessionFactory.getCurrentSession().createCriteria(PortletInstance.class);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<PortletInstance> getPortletInstanceList(Long pageId) {
        // Returns every instance of the page in no particular order; the null branch below
        // substitutes an empty list so callers never receive null.
        List<PortletInstance> res = createCriteria()
                .add(Restrictions.eq(FIELD_PAGE_ID, pageId))
                .list();
        if (res == null) {
            LOGGER.log(DashboardMisc.LOG_LEVEL_INFO, "instanceList is null for page: " + pageId);
            res = new ArrayList<PortletInstance>(0);
        }
        return res;
    }

    /**
     * Returns list of maximum rows of last portlets on the page
     * @param pageId the id of dashboard page
     * @return List<Position>
     */
    private List<Position> getMaxRowPositions(Long pageId) {
        // Produces one result per distinct column, holding the largest row number used in it; e.g.
        // instances at (row 0, col 0), (row 1, col 0) and (row 0, col 2) give [(1, 0), (0, 2)].
        Criteria criteria = createCriteria();
        criteria.add(Restrictions.eq(FIELD_PAGE_ID, pageId));
        ProjectionList proj = Projections.projectionList()
                .add(Projections.max(FIELD_ROW).as(FIELD_ROW))
                .add(Projections.groupProperty(FIELD_COLUMN).as(FIELD_COLUMN));
        criteria.setProjection(proj);
        // aliasToBean copies each aliased value into a new Position through its setters, so the
        // aliases must equal Position's property names.
        criteria.setResultTransformer(Transformers.aliasToBean(Position.class));
        return (List<Position>) criteria.list();
    }

    /**
     * Returns next position for new portlet
     * @param pageId the id of dashboard page
     * @return Position
     */
    private Position findNextPosition(Long pageId) {
        List<Position> positions = getMaxRowPositions(pageId);
        // A page with no instances gets a default-constructed Position.
        if (positions.isEmpty())
            return new Position();
        // With fewer than three distinct columns occupied, the first of columns 0, 1, 2 without an
        // entry gets the new portlet at row 0; e.g. occupied columns {0, 2} give (0, 1).
        if (positions.size() < 3){
            //find first empty column index
            for(int i = 0; i < 3; i++){
                Position p = null;
                for(Position pos : positions){
                    if (i == pos.getColumn()){
                        p = pos;
                        break;
                    }
                }
                if (p == null){
                    return new Position(0, i);
                }
            }
        }

        // Otherwise picks the column whose last row is lowest and places the portlet one row below
        // it; e.g. last rows col0=2, col1=0, col2=1 give (1, 1).
        Position res = null;
        for(Position pos : positions){
            final int row = pos.getRow();
            final int column = pos.getColumn();
            if (res == null){
                res = new Position(row, column);
                continue;
            }
            // The strict comparison keeps the earlier column in the list on ties.
            if (res.getRow() > row){
                res.set(row, column);
            }
        }
        // res is non-null here because the list was checked to be non-empty.
        res.setRow(res.getRow() + 1);
        LOGGER.log(DashboardMisc.LOG_LEVEL_INFO, "new entry: " + res);
        return res;
    }

    @Override
    @Transactional
    public Long add(Long pageId, Portlet portlet) {
        // The slot comes from a separate query run before the insert, within the same transaction.
        Position position = findNextPosition(pageId);
        LOGGER.log(DashboardMisc.LOG_LEVEL_INFO, "position: " + position);
        PortletInstance instance = new PortletInstance();
        instance.setPageId(pageId);
        instance.setClassName(portlet.getClassName());
        instance.setState(portlet.getState());
        instance.setRow(position.getRow());
        instance.setColumn(position.getColumn());
        // New instances always start expanded.
        instance.setMinimized(false);

        final Session session = sessionFactory.getCurrentSession();
        session.save(instance);

        LOGGER.log(DashboardMisc.LOG_LEVEL_INFO, "added instance: " + instance);

        // The identifier is read from the entity after save, which assigns it.
        return instance.getInstanceId();
    }

    /**
     * Loads by primary key; Session.get returns null when no row has that id.
     */
    private PortletInstance getPortletInstance(Session session, Long instanceId) {
        return (PortletInstance) session.get(PortletInstance.class, instanceId);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public PortletInstance getPortletInstance(Long instanceId) {
        return getPortletInstance(sessionFactory.getCurrentSession(), instanceId);
    }

    @Override
    @Transactional
    public void delete(Long instanceId) {
        final Session session = sessionFactory.getCurrentSession();
        final PortletInstance portletInstance = getPortletInstance(session, instanceId);
        // Before removing the instance, lifts every later row in its column up by one so no gap is
        // left; e.g. deleting row 1 of column 0 turns rows 2 and 3 into 1 and 2, and the strict >
        // leaves the instance itself out.
        final Query q = session.createQuery("update PortletInstance set " + FIELD_ROW + " = " + FIELD_ROW +
                " - 1 where " + FIELD_PAGE_ID + " = :" + FIELD_PAGE_ID +
                " and " + FIELD_COLUMN + " = :" + FIELD_COLUMN +
                " and " + FIELD_ROW + " > :" + FIELD_ROW);
        q.setParameter(FIELD_PAGE_ID, portletInstance.getPageId());
        q.setParameter(FIELD_COLUMN, portletInstance.getColumn());
        q.setParameter(FIELD_ROW, portletInstance.getRow());
        q.executeUpdate();
        session.delete(portletInstance);
    }

    @Override
    @Transactional
    public void deleteAll(Long pageId) {
        // Bulk delete of every instance on the page; no rows are shifted because the whole page is
        // emptied.
        Query query = sessionFactory.getCurrentSession().createQuery("delete from PortletInstance where pageId = :pageId");
        query.setParameter(FIELD_PAGE_ID, pageId);
        query.executeUpdate();
    }

    @Override
    @Transactional
    public void setState(Long instanceId, Portlet portlet) {
        final Session session = sessionFactory.getCurrentSession();
        final PortletInstance portletInstance = getPortletInstance(session, instanceId);
        // The stored state is overwritten only when the supplied portlet reports itself available;
        // otherwise the call logs and changes nothing.
        if (!portlet.isAvailable()) {
            LOGGER.log(DashboardMisc.LOG_LEVEL_INFO, "portlet is not available: state: " + portlet.getState());
        }
        else {
            portletInstance.setState(portlet.getState());
            session.update(portletInstance);
        }
    }

    @Override
    @Transactional
    public void configLayout(Long instanceId, boolean minimized) {
        final Session session = sessionFactory.getCurrentSession();
        final PortletInstance portletInstance = getPortletInstance(session, instanceId);
        // Only the minimized flag changes; the position is left alone.
        portletInstance.setMinimized(minimized);
        session.update(portletInstance);
    }

    @Override
    @Transactional
    public void configLayout(Long instanceId, int row, int column) {
        final Session session = sessionFactory.getCurrentSession();
        final PortletInstance portletInstance = getPortletInstance(session, instanceId);

        LOGGER.log(DashboardMisc.LOG_LEVEL_INFO, "last position: row: "
                + portletInstance.getRow() + ", column: "
                + portletInstance.getColumn()
                + "\nnew position: row: " + row
                + ", column: " + column);
        // A move to the same cell is a no-op, which also keeps the two shifts below from running
        // against the unchanged column.
        if ((row == portletInstance.getRow()) && (column == portletInstance.getColumn())){
            LOGGER.log(DashboardMisc.LOG_LEVEL_INFO, "position not changed");
            return;
        }

        // First closes the gap in the old column by moving its later rows up by one.
        Query q = session.createQuery("update PortletInstance set " + FIELD_ROW + " = " + FIELD_ROW +
                " - 1 where " + FIELD_PAGE_ID + " = :" + FIELD_PAGE_ID +
                " and " + FIELD_COLUMN + " = :" + FIELD_COLUMN +
                " and " + FIELD_ROW + " > :" + FIELD_ROW);
        q.setParameter(FIELD_PAGE_ID, portletInstance.getPageId());
        q.setParameter(FIELD_COLUMN, portletInstance.getColumn());
        q.setParameter(FIELD_ROW, portletInstance.getRow());
        q.executeUpdate();
        // Then opens a slot in the target column by pushing rows at or below the target row down
        // by one; e.g. moving to row 0 of column 2 turns its rows 0 and 1 into 1 and 2. When old
        // and new column are the same, this second shift sees rows already lifted by the first.
        q = session.createQuery("update PortletInstance set " + FIELD_ROW + " = " + FIELD_ROW +
                " + 1 where " + FIELD_PAGE_ID + " = :" + FIELD_PAGE_ID +
                " and " + FIELD_COLUMN + " = :" + FIELD_COLUMN +
                " and " + FIELD_ROW + " >= :" + FIELD_ROW);
        q.setParameter(FIELD_PAGE_ID, portletInstance.getPageId());
        q.setParameter(FIELD_COLUMN, column);
        q.setParameter(FIELD_ROW, row);
        q.executeUpdate();

        // Bulk updates bypass the session's loaded objects, so the entity still holds its old cell
        // until these setters assign the new one.
        portletInstance.setRow(row);
        portletInstance.setColumn(column);
        session.save(portletInstance);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public int size(Long pageId){
        final Criteria criteria = createCriteria();
        criteria.add(Restrictions.eq(FIELD_PAGE_ID, pageId));
        // Counts the page's instances with a row-count projection, and the result is cast to
        // Integer.
        criteria.setProjection(Projections.rowCount());
        return (Integer)criteria.uniqueResult();
    }

}
