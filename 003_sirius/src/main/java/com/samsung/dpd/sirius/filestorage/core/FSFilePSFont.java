/*
 * Subtype of FSFile that declares no fields or methods of its own.
 */
package com.samsung.dpd.sirius.filestorage.core;

public class FSFilePSFont extends FSFile{

}
