/*
 * Renders the current total usage analysis page. It names the fixed view path and adds a Values
 * bean under "options", which holds the command's group id with the selected panel id and node
 * path passed in from AbstractGroupPathController.
 */
package com.samsung.dpd.sirius.report.usage.mvc;

import com.samsung.dpd.sirius.device.mvc.AbstractGroupPathController;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.servlet.ModelAndView;

public class TotalUsageCurrentAnalysisController extends AbstractGroupPathController<TotalUsageCurrentReportCommand> {

    @Override
    protected ModelAndView getView() {
        return new ModelAndView("/analysis/usage/totalusagecurrentanalysis");
    }

    @Override
    protected void addModel(ModelAndView mav, TotalUsageCurrentReportCommand command, String selectedPanelId, String nodePath, HttpServletRequest request) {
        // Added even when the group id is null, unlike the history controller, which skips the
        // model in that case.
        mav.addObject("options", new Values(command.getGroupId(), selectedPanelId, nodePath));
    }

    /**
     * Plain bean carrying the page options; the view reads its values through the public getters.
     */
    public static class Values {
        private Long groupId;
        private String panelId;
        private String nodePath;

        /**
         * Package-private, so only classes in this package can create it; the group id goes
         * through its setter while the other two fields are assigned directly.
         */
        Values(Long groupId, String panelId, String nodePath) {
            setGroupId(groupId);
            this.panelId = panelId;
            this.nodePath = nodePath;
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
            // String.valueOf prints a null group id as "null"; null strings are concatenated as
            // "null" too.
            return "groupId: " + String.valueOf(groupId) + ", panelId: " + panelId + ", nodePath: " + nodePath;
        }
    }
}
