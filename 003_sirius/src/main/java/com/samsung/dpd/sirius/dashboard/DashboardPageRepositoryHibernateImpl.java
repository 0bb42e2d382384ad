/*
 * Stores one dashboard page per user through Hibernate, and reads and updates that page's
 * settings. Every public method takes Spring's current session from the injected SessionFactory,
 * so each one must run where Spring's transaction handling has bound a session. Write methods use
 * plain @Transactional. getPage and getSettings join a transaction only if one already exists, and
 * are read-only. Lookups by id all go through getDashboardPage. Each setter loads the page, logs
 * and returns when the page is absent, copies the new values onto the loaded entity and then calls
 * update.
 */
package com.samsung.dpd.sirius.dashboard;

import java.util.logging.Logger;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class DashboardPageRepositoryHibernateImpl implements DashboardPageRepository {
    private final static String CLASS_NAME =
            DashboardPageRepositoryHibernateImpl.class.getName();
    private final static Logger LOGGER = Logger.getLogger(CLASS_NAME);

    /**
     * Set once by the constructor; every read and write gets its session from it.
     */
    private SessionFactory sessionFactory = null;

    public DashboardPageRepositoryHibernateImpl(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    /**
     * Creates a page that holds only the user id, so every other field keeps DashboardPage's
     * defaults. save gives the page its identifier, which is read back after the save and
     * returned.
     */
    private Long addPage(Session session, String userId) {
        DashboardPage page = new DashboardPage();
        page.setUserId(userId);

        session.save(page);
        LOGGER.log(DashboardMisc.LOG_LEVEL_INFO, "added page: " + page);
        return page.getPageId();
    }

    @Override
    @Transactional
    public Long add(String userId) {
        return addPage(sessionFactory.getCurrentSession(), userId);
    }

    @Override
    @Transactional
    public void deletePage(Long pageId) {
        Session session = sessionFactory.getCurrentSession();
        // Loads the entity through getPage in the same session before deleting it, because
        // Hibernate deletes entity objects rather than ids.
        session.delete(getPage(pageId));
    }

    @Override
    @Transactional
    public Long getPageId(String userId) {
        Session session = sessionFactory.getCurrentSession();

        // Matches on userId. uniqueResult expects at most one page per user: it yields null when
        // no row matches and throws when several do. A null return therefore means the user has no
        // page yet.
        Query query = session.createQuery("from DashboardPage where userId = :userId");
        query.setParameter("userId", userId);

        DashboardPage page = (DashboardPage)query.uniqueResult();
        return ((null != page) ? page.getPageId() : null);
    }

    private DashboardPage getDashboardPage(Session session, Long pageId) {
        // session.get returns null rather than throwing when no row has this id, and each caller
        // checks for that.
        return (DashboardPage)session.get(DashboardPage.class, pageId);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public DashboardPage getPage(Long pageId) {
        Session session = sessionFactory.getCurrentSession();

        return getDashboardPage(session, pageId);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public DashboardPageSettings getSettings(Long pageId) {
        Session session = sessionFactory.getCurrentSession();

        DashboardPage page = getDashboardPage(session, pageId);
        // A missing page yields null rather than default settings, so callers must tell "no page"
        // apart from a page that has settings.
        if (null == page) {
            return null;
        } else {
            return (new DashboardPageSettings(page.isFirstPage(),
                    page.getRefreshTimeInterval(), page.isGroupsSummaryEnable()));
        }
    }

    @Override
    @Transactional
    public void setSettings(Long pageId, DashboardPageSettings settings) {
        Session session = sessionFactory.getCurrentSession();

        DashboardPage page = getDashboardPage(session, pageId);
        if (null == page) {
            LOGGER.log(DashboardMisc.LOG_LEVEL_INFO, "no page with id: " + pageId);
            return;
        }

        // All three settings are overwritten together, so the settings argument must be fully
        // populated; an unknown pageId changes nothing.
        page.setFirstPage(settings.isFirstPage());
        page.setRefreshTimeInterval(settings.getRefreshTimeInterval());
        page.setGroupsSummaryEnable(settings.isGroupsSummaryEnable());

        session.update(page);
    }

    @Override
    @Transactional
    public void setFirstPage(Long pageId, boolean firstPage) {
        Session session = sessionFactory.getCurrentSession();

        DashboardPage page = getDashboardPage(session, pageId);
        if (null == page) {
            LOGGER.log(DashboardMisc.LOG_LEVEL_INFO, "no page with id: " + pageId);
            return;
        }

        page.setFirstPage(firstPage);

        session.update(page);
    }

    @Override
    @Transactional
    public void setRefreshTimeInterval(Long pageId, Integer refreshTimeInterval) {
        Session session = sessionFactory.getCurrentSession();

        DashboardPage page = getDashboardPage(session, pageId);
        if (null == page) {
            LOGGER.log(DashboardMisc.LOG_LEVEL_INFO, "no page with id: " + pageId);
            return;
        }

        page.setRefreshTimeInterval(refreshTimeInterval);

        session.update(page);
    }

    @Override
    @Transactional
    public void setGroupsSummaryEnable(Long pageId, boolean groupsSummaryEnable) {
        Session session = sessionFactory.getCurrentSession();

        DashboardPage page = getDashboardPage(session, pageId);
        if (null == page) {
            LOGGER.log(DashboardMisc.LOG_LEVEL_INFO, "no page with id: " + pageId);
            return;
        }

        page.setGroupsSummaryEnable(groupsSummaryEnable);

        session.update(page);
    }
}
