/*
 * Supplies the model for the detailed current usage analysis pages. addModel packs the command's
 * group id, job type and usage unit, together with the panel id and node path handed in by the
 * inherited group path handling, into a Values bean under the key "options". Subclasses only
 * choose the view through getView.
 */
package com.samsung.dpd.sirius.report.usage.mvc.current;

import com.samsung.dpd.sirius.device.mvc.AbstractGroupPathController;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.servlet.ModelAndView;

public abstract class AbstractDetailedUsageCurrentAnalysisController extends
        AbstractGroupPathController<DetailedUsageCurrentReportCommand> {
    @Override
    protected void addModel(ModelAndView view, DetailedUsageCurrentReportCommand command,
                            String panelId, String nodePath, HttpServletRequest request) {
        // A missing job type is passed on as null rather than as text. The unit's toString text is
        // lowercased before the page sees it.
        view.addObject("options",
                new Values(command.getGroupId(), panelId, nodePath, command.getJobType() != null ?
                        command.getJobType().toString() : null,
                        command.getUsageUnit().toString().toLowerCase()));
    }

    @Override
    protected abstract ModelAndView getView();

    /**
     * Flat bean read by the view. jobType and unit have getters but no setters, so only the
     * constructor sets them.
     */
    public static class Values {
        private Long groupId;
        private String panelId;
        private String nodePath;
        private String jobType;
        private String unit;

        Values(Long groupId, String panelId, String nodePath, String jobType, String unit) {
            setGroupId(groupId);
            this.panelId = panelId;
            this.nodePath = nodePath;
            this.jobType = jobType;
            this.unit = unit;
        }

        public Long getGroupId() {
            return groupId;
        }

        public void setGroupId(Long groupId) {
            this.groupId = groupId;
        }

        public String getPanelId() {
            return panelId;
        }

        public void setPanelId(String panelId) {
            this.panelId = panelId;
        }

        public String getNodePath() {
            return nodePath;
        }

        public void setNodePath(String nodePath) {
            this.nodePath = nodePath;
        }

        @Override
        public String toString() {
            // String.valueOf writes "null" for any missing field, so this never throws on an
            // absent value.
            return "groupId: " + String.valueOf(groupId) + ", panelId: " + String.valueOf(panelId) +
                    ", nodePath: " + String.valueOf(nodePath) +
                    ", jobType: " + String.valueOf(jobType) + ", unit: " + String.valueOf(unit);
        }

        public String getUnit() {
            return unit;
        }

        public String getJobType() {
            return jobType;
        }
    }
}
