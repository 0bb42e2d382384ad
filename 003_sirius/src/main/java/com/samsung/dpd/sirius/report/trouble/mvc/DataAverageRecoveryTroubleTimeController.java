/*
 * Serves a page of average recovery time per trouble, for the view
 * analysis/trouble/dataAverageRecoveryTroubleTime. It runs the same repository query as
 * TroubleDataRepositoryAdaptor.getData, but reads the sort field and direction directly from the
 * command's sort and dir instead of a FieldOrder. It also adds the total count for paging.
 */
package com.samsung.dpd.sirius.report.trouble.mvc;

import com.samsung.dpd.sirius.report.analysis.AnalysisPeriod;
import com.samsung.dpd.sirius.report.utils.MillisecondsToDateString;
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
 * Controller for average trouble recovery time data.
 *
 */
public class DataAverageRecoveryTroubleTimeController extends AbstractDateEditorController {
	
	private TroubleRepository troubleRepository;
	
	@Required
	public void setTroubleRepository(TroubleRepository troubleRepository) {
		this.troubleRepository = troubleRepository;
	}
	
	@Override
	protected ModelAndView handle(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object o, BindException e) throws Exception {
		DataAverageRecoveryTroubleTimeCMD cmd = (DataAverageRecoveryTroubleTimeCMD) o;
		ModelAndView mv = new ModelAndView("analysis/trouble/dataAverageRecoveryTroubleTime");
		
		// A null group id is treated as group 1; with no period, the model holds neither count nor
		// troubles.
		long groupId = cmd.getGroupId() == null ? 1 : cmd.getGroupId();
		AnalysisPeriod period = cmd.getPeriod();
		if (period != null) {
			mv.addObject("count",
					troubleRepository.getAggregateAverageRecoveryTroubleTimeNumber(
							groupId, period.getFrom(), period.getTo()));
			List troubles = troubleRepository.getAggregateAverageRecoveryTroubleTime(cmd.getStart(), cmd.getLimit(), cmd.getSort(), cmd.getDir(),
					groupId, period.getFrom(), period.getTo());
			// trlAvg and trlMax come back as Long milliseconds and are overwritten in the same
			// maps with their string forms before the list is added to the model.
			for (Map next: (List<Map>)troubles) {
				next.put("trlAvg", MillisecondsToDateString.toString((Long)next.get("trlAvg")));
				next.put("trlMax", MillisecondsToDateString.toString((Long)next.get("trlMax")));
			}
			mv.addObject("troubles", troubles);
		}
		return mv;
	}

}
