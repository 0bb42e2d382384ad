/*
 * Groups several consumables commands so they run as one. The collection is copied at
 * construction. isValid needs every child to be valid, but execute checks each child again and
 * runs only the valid ones, in iteration order, so a composite that reports invalid can still run
 * some of its children.
 */
package com.samsung.dpd.sirius.report.consumables.command;

import com.samsung.dpd.sirius.report.consumables.common.CommonMisc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.logging.Logger;

public class CompositeConsumablesCommand implements ConsumablesCommand {
    private static final Logger LOGGER = Logger.getLogger(CompositeConsumablesCommand.class.getName());

    private final Collection<ConsumablesCommand> commands;

    public CompositeConsumablesCommand(ConsumablesCommand[] commands) {
        this(Arrays.asList(commands));
    }

    public CompositeConsumablesCommand(Collection<ConsumablesCommand> commands) {
        // The copy means later changes to the caller's collection do not change which commands
        // run.
        this.commands = new ArrayList<ConsumablesCommand>(commands);
    }

    @Override
    public boolean isValid() {
        for(ConsumablesCommand command : commands) {
            if (!command.isValid()) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void execute() {
        for(ConsumablesCommand command : commands) {
            // Invalid children are skipped silently rather than stopping the loop.
            if (command.isValid()) {
                LOGGER.finest("execute command: " + command);
                command.execute();
            }
        }
    }

    @Override
    public String toString() {
        return "class: " + CompositeConsumablesCommand.class.getName() +
                ", commands: " + CommonMisc.accumulate(new StringBuffer(), commands, null).toString();
    }
}
