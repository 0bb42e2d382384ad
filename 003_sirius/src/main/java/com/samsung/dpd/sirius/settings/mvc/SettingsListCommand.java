/*
 * Has no fields, so request binding leaves it empty.
 */
package com.samsung.dpd.sirius.settings.mvc;

public class SettingsListCommand {
}
