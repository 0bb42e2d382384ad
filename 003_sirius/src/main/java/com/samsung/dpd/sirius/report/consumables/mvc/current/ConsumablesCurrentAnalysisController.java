/*
 * Serves the consumables information analysis page for a group path. The base controller supplies
 * the command, panel id and node path, and this class names the view and puts one options object
 * into the model. Values copies the command's group id, color and state and adds the panel id and
 * node path, so the page receives them together.
 */
package com.samsung.dpd.sirius.report.consumables.mvc.current;

import com.samsung.dpd.sirius.device.mvc.AbstractGroupPathController;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.servlet.ModelAndView;

public class ConsumablesCurrentAnalysisController extends AbstractGroupPathController<ConsumablesCurrentAnalysisCommand> {
    @Override
    protected ModelAndView getView() {
        return new ModelAndView("/analysis/consumable/consumablesInformationAnalysis");
    }

    @SuppressWarnings("serial")
    public static class Values extends ConsumablesCurrentAnalysisCommand {
        private String panelId;
        private String nodePath;

        /**
         * Package-private constructor, so only code in this package can create Values.
         */
        Values(Long groupId, String color, String state, String panelId, String nodePath) {
            super(groupId, color, state);
            this.panelId = panelId;
            this.nodePath = nodePath;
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
            return super.toString() + ", panelId: " + panelId + ", nodePath: " + nodePath;
        }
    }

    @Override
    protected void addModel(ModelAndView mav, ConsumablesCurrentAnalysisCommand command, String panelId,
            String nodePath, HttpServletRequest request) {
        // Builds a fresh Values for each call and stores it under the model key 'options'; the
        // request argument is not used.
        Values val = new Values(command.getGroupId(), command.getColor(), command.getState(), panelId, nodePath);
        mav.addObject("options", val);
    }
}
