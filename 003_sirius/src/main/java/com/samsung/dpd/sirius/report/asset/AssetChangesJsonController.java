/*
 * Serves one page of stored asset change facts for a device group and period, plus the total
 * number of matching facts, to the view "report/asset/changesjson". The nested Command is bound
 * from the request. Its parseJSONObject reads the group id next to the period parsed by the parent
 * class, and its paging and sort fields shape the query. handle runs two Hibernate Criteria
 * queries over AssetChangeAggregate with the same group and time filters. The first is a row
 * count; the second returns the sorted, paged rows, with the device joined under alias d.
 */
package com.samsung.dpd.sirius.report.asset;

import com.samsung.dpd.sirius.device.Groupable;
import com.samsung.dpd.sirius.report.alert.Localizable;
import com.samsung.dpd.sirius.report.analysis.AnalysisPeriod;
import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.analysis.FieldOrderable;
import com.samsung.dpd.sirius.report.analysis.Pagable;
import com.samsung.dpd.sirius.report.analysis.mvc.AnalysisPeriodCommand;
import com.samsung.dpd.sirius.report.analysis.mvc.ColumnsCustomable;
import com.samsung.dpd.sirius.utils.Localizator;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

/**
 * Controller, that fetches asset changes from DB for given period and returns
 * them for grid
 */
public class AssetChangesJsonController extends AbstractCommandController {

    /**
     * Command class, that can specify period
     */
    public static class Command extends AnalysisPeriodCommand implements Groupable, FieldOrderable, ColumnsCustomable, Pagable, Localizable
    {
        /**
         * Filled only by parseJSONObject, because setGroupId throws instead of storing a value.
         */
        private Long groupId;

        /**
         * dir, sort and sortmode go unchanged to FieldOrder.create. handle treats a null result as
         * no ordering.
         */
        private String dir;
        private String sort;
        private String sortmode;
        /**
         * start and limit become the first-result offset and the maximum row count of the page
         * query.
         */
        private Integer start;
        private Integer limit;
        private List<String> cols;
        private Localizator localizator;

        @Override
        public Integer getStart()
        {
            return start;
        }

        public void setStart(Integer start)
        {
            this.start = start;
        }

        @Override
		public Integer getLimit()
        {
            return limit;
        }

        public void setLimit(Integer limit)
        {
            this.limit = limit;
        }

        @Override
	    public Long getGroupId()
        {
            return groupId;
        }

        @Override
	    public void setGroupId(Long groupId)
        {
            // The group can only come from the parsed JSON. This setter and both group name
            // accessors fail with a RuntimeException.
            throw new RuntimeException("Not supported");
        }

        @Override
	    public String getGroupName()
        {
            throw new RuntimeException("Not supported");
        }

        @Override
	    public void setGroupName(String groupName)
        {
            throw new RuntimeException("Not supported");
        }

        @Override
		protected void parseJSONObject(JSONObject jsonObject) throws JSONException
        {
            super.parseJSONObject(jsonObject);
            // Expects a group object whose groupId text parses as a long:
            // {"group":{"groupId":"42"}} yields 42. Non-numeric text makes Long.parseLong throw
            // NumberFormatException.
            groupId = Long.parseLong(jsonObject.getJSONObject("group").getString("groupId"));
        }

        @Override
		public String toString()
        {
            return "groupId: " + groupId + ", " + super.toString();
        }

        public String getDir() {
            return dir;
        }

        public void setDir(String dir) {
            this.dir = dir;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getSortmode() {
            return sortmode;
        }

        public void setSortmode(String sortmode) {
            this.sortmode = sortmode;
        }

        @Override
		public FieldOrder getFieldOrder()
        {
            return FieldOrder.create(dir, sort, sortmode);
        }

        @Override
		public List<String> getCols()
        {
            return cols;
        }

        public void setCols(List<String> cols)
        {
            this.cols = cols;
        }

        @Override
		public Localizator getLocalizator()
        {
            return localizator;
        }

        @Override
		public void setLocalizator(Localizator localizator)
        {
            this.localizator = localizator;
        }
    }

    private SessionFactory sessionFactory;

    public AssetChangesJsonController(SessionFactory sessionFactory){
        this.sessionFactory = sessionFactory;
        // The parent controller binds each request into a new Command before calling handle.
        setCommandClass(Command.class);
    }

    @Override
    protected ModelAndView handle(HttpServletRequest request, HttpServletResponse httpServletResponse, Object commandO,
                                  BindException bindException) throws Exception {
        Command command = (Command)commandO;
        AnalysisPeriod period = command.getPeriod();
        ModelAndView mv = new ModelAndView("report/asset/changesjson");
		
		Criteria criteria;

        // Build total count criteria
		criteria = sessionFactory.getCurrentSession().createCriteria(AssetChangeAggregate.class);
		// The count query has no sort or paging. So totalCount covers every fact of the group in
		// the period, while changes holds only the requested page.
		criteria.add(Restrictions.eq("group.id", command.getGroupId()));

		// Both ends are inclusive, so a fact stamped exactly at period.getTo() is counted and
		// listed.
		criteria.add(Restrictions.ge("time", period.getFrom())).add(Restrictions.le("time", period.getTo()));
		criteria.setProjection(Projections.rowCount());

        // The rowCount projection makes uniqueResult return a single number.
        mv.addObject("totalCount", criteria.uniqueResult());

        // Build page data criteria
		criteria = sessionFactory.getCurrentSession().createCriteria(AssetChangeAggregate.class);
        // The alias lets sort fields address device properties as d.<property>. Without it, the
        // device ordering below could not resolve.
        criteria.createAlias("device", "d");
		// These filters repeat the count query exactly, so totalCount and the page describe the
		// same set of facts.
		criteria.add(Restrictions.eq("group.id", command.getGroupId()));

		criteria.add(Restrictions.ge("time", period.getFrom())).add(Restrictions.le("time", period.getTo()));

        FieldOrder order =	command.getFieldOrder();
		
		if (order != null)
			{
				String name = order.getFieldName();
				// Maps grid column names onto entity paths. changeType becomes the entity's type
				// property, time is kept as is, and any other name N becomes d.N on the joined
				// device.
				if (name.equals("changeType"))
				{
					name = "type";
				} else if (name.equals("time"))
				{
					// Do nothing
				} else
				{
                    // Other fields are device properties
					name = "d."+name;
				}

				criteria.addOrder(order.isAscending() ? Order.asc(name) : Order.desc(name));
			}

        // Example: start 40 and limit 20 return rows 41 to 60 of the result. Without an order, the
        // row order is left to the database.
        criteria.setFirstResult(command.getStart());
        criteria.setMaxResults(command.getLimit());

        mv.addObject("changes", criteria.list());

        return mv;
    }
}
