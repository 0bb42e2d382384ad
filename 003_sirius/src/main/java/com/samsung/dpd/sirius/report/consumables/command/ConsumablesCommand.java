package com.samsung.dpd.sirius.report.consumables.command;

/**
 * Consumables commands are created by command creator and used to aggregate
 * facts or update repository.
 */
public interface ConsumablesCommand {

    /**
     * Returns if this command is valid. The user must check before executing
     * command.
     * @return true if valid, false otherwise
     */
    boolean isValid();

    /**
     * Executes the command. User must check command validity prior to
     * executing it.
     */
    void execute();
}
