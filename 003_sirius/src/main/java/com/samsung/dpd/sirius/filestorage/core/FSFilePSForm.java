/*
 * Subtype of FSFile that adds nothing, so all its state and behaviour come from FSFile.
 */
package com.samsung.dpd.sirius.filestorage.core;

public class FSFilePSForm extends FSFile{

}
