/*
 * Builds a Hibernate session factory on a local PostgreSQL database and runs an SQL script to
 * create the test tables. It then feeds four print facts for one device through
 * FactAggregatorImplementation, configured from an XML descriptor, and reads the hour and day
 * aggregate tables back over plain JDBC. Each fact is processed in its own transaction on the
 * thread-bound current session.
 */
package com.samsung.dpd.sirius.aggregate;

import static org.junit.Assert.assertEquals;

import com.samsung.dpd.sirius.aggregate.config.XmlAggregateConfiguration;
import com.samsung.dpd.sirius.aggregate.storage.HibernateAggregateStorage;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Facts aggregated by hour and by day into PostgreSQL (sirius/sirius/sirius on 127.0.0.1:5432). */
public class FactAggregatorTest {
    private static SessionFactory sessionFactory;

    @BeforeClass
    public static void createSchema() throws Exception {
        // The thread session context binds getCurrentSession to the calling thread, and the test
        // relies on this to begin and commit a transaction around each fact.
        sessionFactory = new Configuration()
                .setProperty("hibernate.connection.driver_class", "org.postgresql.Driver")
                .setProperty("hibernate.connection.url", "jdbc:postgresql://127.0.0.1:5432/sirius")
                .setProperty("hibernate.connection.username", "sirius")
                .setProperty("hibernate.connection.password", "sirius")
                .setProperty("hibernate.dialect", "org.hibernate.dialect.PostgreSQLDialect")
                .setProperty("hibernate.current_session_context_class", "thread")
                .addResource("com/samsung/dpd/sirius/aggregate/PagesAggregate.hbm.xml")
                .buildSessionFactory();
        // A relative resource name resolves against this class's package.
        InputStream sql = FactAggregatorTest.class.getResourceAsStream("aggregate-test.sql");
        Connection connection = sessionFactory.openStatelessSession().connection();
        Statement statement = connection.createStatement();
        // The script is split at every ';', so no statement in it may contain a semicolon inside a
        // literal. Blank pieces, such as the text after the last ';', are skipped.
        for (String command : IOUtils.toString(sql, "UTF-8").split(";")) {
            if (command.trim().length() > 0) {
                statement.execute(command);
            }
        }
        connection.commit();
        connection.close();
    }

    @AfterClass
    public static void close() {
        sessionFactory.close();
    }

    /**
     * Every fact is for device 7 in the same month and has zero seconds; only the day, hour,
     * minute and page count vary.
     */
    private static PrintFact fact(int day, int hour, int minute, long pages) {
        return new PrintFact(new GregorianCalendar(2024, Calendar.MARCH, day, hour, minute), 7L, pages);
    }

    /**
     * Each row becomes a 'period device pages maxpages totalpages' string, ordered by period.
     * getObject prints null for columns a table leaves empty, where getLong would print 0.
     */
    private static List<String> rows(String table) throws Exception {
        Connection connection = sessionFactory.openStatelessSession().connection();
        ResultSet resultSet = connection.createStatement().executeQuery(
                "SELECT PERIOD, DEVICEID, PAGES, MAXPAGES, TOTALPAGES FROM " + table + " ORDER BY PERIOD");
        List<String> rows = new ArrayList<String>();
        while (resultSet.next()) {
            rows.add(resultSet.getTimestamp(1) + " " + resultSet.getLong(2) + " " + resultSet.getLong(3) + " "
                    + resultSet.getObject(4) + " " + resultSet.getObject(5));
        }
        connection.close();
        return rows;
    }

    @Test
    public void aggregatesFactsByHourAndDay() throws Exception {
        XmlAggregateConfiguration configuration = new XmlAggregateConfiguration();
        configuration.setAggregateDescriptorLocations(Arrays.asList("/com/samsung/dpd/sirius/aggregate/aggregates-test.xml"));
        FactAggregator aggregator = new FactAggregatorImplementation(configuration,
                new HibernateAggregateStorage(sessionFactory));

        // The facts are day 4 10:15 with 5 pages, day 4 10:45 with 3, day 4 11:05 with 2, and day
        // 5 9:00 with 4.
        for (PrintFact fact : Arrays.asList(fact(4, 10, 15, 5), fact(4, 10, 45, 3), fact(4, 11, 5, 2), fact(5, 9, 0, 4))) {
            sessionFactory.getCurrentSession().beginTransaction();
            aggregator.processFact(fact);
            sessionFactory.getCurrentSession().getTransaction().commit();
        }

        // The two facts in day 4, hour 10 sum to 5+3=8 pages with a maximum of 5. Every other hour
        // holds one fact, so its sum and maximum are equal, and the hour table leaves TOTALPAGES
        // null.
        assertEquals(Arrays.asList(
                "2024-03-04 10:00:00.0 7 8 5 null",
                "2024-03-04 11:00:00.0 7 2 2 null",
                "2024-03-05 09:00:00.0 7 4 4 null"), rows("TEST_PAGES_HOUR"));
        // Day 4 sums to 5+3+2=10 pages. TOTALPAGES carries on into day 5 as 10+4=14, so it is a
        // running total across days rather than a per-day value, and the day table leaves MAXPAGES
        // null.
        assertEquals(Arrays.asList(
                "2024-03-04 00:00:00.0 7 10 null 10",
                "2024-03-05 00:00:00.0 7 4 null 14"), rows("TEST_PAGES_DAY"));
    }
}
