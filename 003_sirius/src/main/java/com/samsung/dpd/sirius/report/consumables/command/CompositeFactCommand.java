/*
 * Sends a fixed batch of facts to a FactAggregator one at a time, in the order of the copied
 * collection. It is always valid, so it runs wherever commands are executed after a validity
 * check.
 */
package com.samsung.dpd.sirius.report.consumables.command;

import com.samsung.dpd.sirius.aggregate.FactAggregator;
import com.samsung.dpd.sirius.report.consumables.common.CommonMisc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Logger;

public class CompositeFactCommand implements ConsumablesCommand {
    private static final Logger LOGGER = Logger.getLogger(CompositeFactCommand.class.getName());

    private final Collection<Object> facts;
    private final FactAggregator factAggregator;

    public CompositeFactCommand(Collection<Object> facts, FactAggregator factAggregator) {
        // The copy fixes the batch at construction; later changes to the caller's collection are
        // not seen.
        this.facts = new ArrayList<Object>(facts);
        this.factAggregator = factAggregator;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void execute() {
        for(Object fact : facts) {
            LOGGER.finest("process fact: " + fact);
            // Each fact is processed separately, so an exception from one fact stops the remaining
            // ones.
            factAggregator.processFact(fact);
        }
    }

    @Override
    public String toString() {
        return "class: " + CompositeFactCommand.class.getName() + ", facts: " +
               CommonMisc.accumulate(new StringBuffer(), facts, null).toString();
    }
}
