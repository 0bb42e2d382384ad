/*
 * Holds one portlet's layout: a grid cell as a Position and a minimized flag. The Position object
 * is created once by the constructor and changed in place by set and setPosition, so a reference
 * taken from getPosition sees later changes.
 */
package com.samsung.dpd.sirius.dashboard;

public class PortletLayoutSettings {

    private Position position;

    private boolean minimized;

    /**
     * Creation default settings - position in the left top corner of page.
     */
    PortletLayoutSettings() {
        this(0, 0, false);
    }

    PortletLayoutSettings(int row, int column, boolean minimized) {
        position = new Position(row, column);
        setMinimized(minimized);
    }

    void set(int row, int column, boolean minimized) {
        getPosition().set(row, column);
        setMinimized(minimized);
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(int row, int column) {
        position.set(row, column);
    }

    public boolean isMinimized() {
        return minimized;
    }

    public void setMinimized(boolean minimized) {
        this.minimized = minimized;
    }

    @Override
    public String toString() {
        return "position: " + position.toString() + ", minimized: " + minimized;
    }
}
