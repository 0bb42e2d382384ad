/*
 * Serves the trouble severity summary page analysis/trouble/dataSeveritySummary. When a period is
 * set, it adds three things for the group and period: the total row count, the paged history rows,
 * and the summed critical, warning and information counts.
 */
package com.samsung.dpd.sirius.report.trouble.mvc;

import com.samsung.dpd.sirius.report.analysis.AnalysisPeriod;
import com.samsung.dpd.sirius.trouble.TroubleRepository;
import com.samsung.dpd.sirius.utils.mvc.AbstractDateEditorController;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

/**
 * Controller for trouble severity summary data.
 *
 */
public class DataSeveritySummaryController extends AbstractDateEditorController {
	
	private TroubleRepository troubleRepository;

	
	@Required
	public void setTroubleRepository(TroubleRepository troubleRepository) {
		this.troubleRepository = troubleRepository;
	}
	
	@Override
	protected ModelAndView handle(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object o, BindException e) throws Exception {
		DataSeveritySummaryCMD cmd = (DataSeveritySummaryCMD) o;
		ModelAndView mv = new ModelAndView("analysis/trouble/dataSeveritySummary");
		
		long groupId = cmd.getGroupId() == null ? 1 : cmd.getGroupId();
		AnalysisPeriod period = cmd.getPeriod();
		if (period != null) {
			// The count, page and sum queries all pass null as the last argument, so all three
			// apply the same filter.
			mv.addObject("count",troubleRepository.getAggregateSeveritySummaryNumber(
							groupId, period.getFrom(), period.getTo(), null));
			mv.addObject("history", troubleRepository.getAggregateSeveritySummary(cmd.getStart(), cmd.getLimit(), 
					cmd.getSort(), cmd.getDir(), groupId, period.getFrom(), period.getTo(), null));
			
			// Only the first row of the sum result is read. Its critical, warning and information
			// values go to sml1, sml2 and sml3 in that order, so the sum query must return at
			// least one row or get(0) throws.
			List severitySum = troubleRepository.getAggregateSeveritySummarySum(groupId, period.getFrom(), period.getTo(), null);
			mv.addObject("sml1", ((Map)severitySum.get(0)).get("critical"));
			mv.addObject("sml2", ((Map)severitySum.get(0)).get("warning"));
			mv.addObject("sml3", ((Map)severitySum.get(0)).get("information"));
		}
		return mv;
	}
	
}
