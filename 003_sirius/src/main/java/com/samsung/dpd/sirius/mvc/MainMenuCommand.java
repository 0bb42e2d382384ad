/*
 * Holds the menu and sub-menu strings of a main menu request; either stays null when its setter is
 * never called.
 */
package com.samsung.dpd.sirius.mvc;

public class MainMenuCommand {
    private String menu;
    private String subMenu;

    public String getMenu() {
        return menu;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }

    public String getSubMenu() {
        return subMenu;
    }

    public void setSubMenu(String subMenu) {
        this.subMenu = subMenu;
    }
}
