/*
 * Serves one slice of a group summary listing as a model for a view the subclass creates. The
 * handler reads the page's settings first, then the total from the injected repository, and only
 * then asks for a slice. A missing or disabled summary, or a zero total, therefore skips the list
 * query. Models carry "result" and, on success, "total" and "data".
 */
package com.samsung.dpd.sirius.dashboard.mvc;

import com.samsung.dpd.sirius.dashboard.DashboardPageSettings;
import com.samsung.dpd.sirius.report.device.aggregate.current.summary.GroupSummaryRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.springframework.web.servlet.ModelAndView;

public abstract class AbstractGroupSummaryController<T, C extends Pageable> extends AbstractDashboardCommandController {

    private static final Logger LOGGER = Logger.getLogger(AbstractGroupSummaryController.class.getName());

    private GroupSummaryRepository<T> repository;

    protected GroupSummaryRepository<T> getRepository() {
        return repository;
    }

    public void setRepository(GroupSummaryRepository<T> repository) {
        this.repository = repository;
    }

    protected ModelAndView createResult(List<T> list, Long total) {
        ModelAndView result = createModelAndView();

        // A null list marks failure: the model then holds only result=failed, with no total or
        // data.
        result.addObject("result", list != null ? "ok" : "failed");
        if (list != null) {
            result.addObject("total", total);
            result.addObject("data", list);
        }

        return result;
    }

    /**
     * Creates empty model and view instance.
     *
     * @return the empty model and view instance.
     */
    protected abstract ModelAndView createModelAndView();

    @Override
    protected ModelAndView handle(Long pageId, Object command) throws Exception {
        final DashboardPageSettings pageSettings = getDashboardPageRepositoryManager().getRepository().getSettings(pageId);
        if (pageSettings == null) {
            LOGGER.warning("no settings, pageId: " + pageId);
            return createResult(null, null);
        }
        // A disabled summary still answers ok, with an empty list and a total of 0.
        if (!pageSettings.isGroupsSummaryEnable()) {
            return createResult(new ArrayList<T>(0), 0L);
        }
        Long total = repository.getTotalNumber(pageId);
        if (total == 0L) {
            return createResult(new ArrayList<T>(0), total);
        }
        Pageable p = (Pageable) command;
        LOGGER.warning("command: " + String.valueOf(p));
        // Missing paging values default to start 0 and limit 20; e.g. start 40 with no limit asks
        // for at most 20 rows from offset 40.
        final Integer start = p.getStart() != null ? p.getStart().intValue() : 0;
        final Integer limit = p.getLimit() != null ? p.getLimit().intValue() : 20;
        List<T> list = repository.getList(pageId, start, limit);
        return createResult(list, total);
    }

}
