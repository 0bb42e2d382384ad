package com.samsung.dpd.sirius.report.analysis.mvc;

import com.samsung.dpd.sirius.device.propertydescriptor.DescriptorsProvider;
import com.samsung.dpd.sirius.report.alert.Localizable;
import com.samsung.dpd.sirius.report.analysis.AnalysisPeriodable;
import com.samsung.dpd.sirius.report.analysis.DataRepository;
import com.samsung.dpd.sirius.report.analysis.PeriodType;
import com.samsung.dpd.sirius.utils.mvc.AbstractLocaleController;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.View;

/**
 * The rows of an analysis page from its data repository (the one of months for a yearly period, when it has one): a
 * page of them as JSON ("data", "total"), or all of them through the CSV view when the request asks format=csv (with the
 * device columns when there is a descriptors provider); a command that names its rows' values gets the user's language
 */
public class AnalysisDataController extends AbstractLocaleController {
    private static final Logger LOGGER = Logger.getLogger(AnalysisDataController.class.getName());

    private DataRepository dataRepository;
    private DataRepository yearDataRepository;
    private View csvView;
    private DescriptorsProvider descriptorsProvider;

    public void setDataRepository(DataRepository dataRepository) {
        this.dataRepository = dataRepository;
    }

    public void setYearDataRepository(DataRepository yearDataRepository) {
        this.yearDataRepository = yearDataRepository;
    }

    public void setCsvView(View csvView) {
        this.csvView = csvView;
    }

    public void setDescriptorsProvider(DescriptorsProvider descriptorsProvider) {
        this.descriptorsProvider = descriptorsProvider;
    }

    @Override
    protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object command,
                                  BindException errors) throws Exception {
        LOGGER.finest("command: " + command);
        if (command instanceof Localizable) {
            ((Localizable) command).setLocalizator(getLocalizator(request));
        }
        // the analyses of the current state have no period
        AnalysisPeriodable periodable = command instanceof AnalysisPeriodable ? (AnalysisPeriodable) command : null;
        DataRepository repository = yearDataRepository != null && periodable != null && periodable.getPeriod() != null &&
                periodable.getPeriod().getType() == PeriodType.YEAR ? yearDataRepository : dataRepository;
        if ("csv".equals(request.getParameter("format"))) {
            ModelAndView mv = new ModelAndView(csvView, "data", repository.getList(command));
            ColumnsCustomable columns = (ColumnsCustomable) command;
            mv.addObject("descriptors", descriptorsProvider == null ? null : columns.getCols() == null ?
                    descriptorsProvider.getDescriptorsRepository().getDescriptorsCollection() :
                    descriptorsProvider.getDescriptorsRepository().getDescriptors(columns.getCols()));
            return mv;
        }
        ModelAndView mv = new ModelAndView(new BaseJsonView(), "data", repository.getList(command));
        mv.addObject("total", repository.getTotalNumber(command));
        return mv;
    }
}
