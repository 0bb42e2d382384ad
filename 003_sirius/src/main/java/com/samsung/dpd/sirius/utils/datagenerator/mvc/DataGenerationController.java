/*
 * Runs each configured generator in list order, logs each one's duration at FINE, and answers with
 * a JSON view whose "result" is "ok" or "failed".
 */
package com.samsung.dpd.sirius.utils.datagenerator.mvc;

import com.samsung.dpd.sirius.report.analysis.mvc.Speed;
import com.samsung.dpd.sirius.utils.datagenerator.DataGenerator;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

public class DataGenerationController extends AbstractController {
    private static final Logger logger = Logger.getLogger(DataGenerationController.class.getName());
    private final List<DataGenerator> generators;

    public DataGenerationController(List<DataGenerator> generators) {
        this.generators = generators;
    }

    @Override
    protected ModelAndView handleRequestInternal(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {

        // Any exception stops the remaining generators, is printed to standard output instead of
        // the logger, and turns the reply into "failed".
        try {
            for (DataGenerator generator : generators) {
                Speed speed = Speed.startMeasure(logger, Level.FINE);
                generator.generate();
                Speed.stopMeasure(speed, logger, Level.FINE, generator.getClass().getName() + " generate speed");
            }
        } catch (Exception ex) {
            System.out.println("Exception: " + ex);
            return new ModelAndView(new BaseJsonView(), "result", "failed");
        }

        return new ModelAndView(new BaseJsonView(), "result", "ok");
    }
}
