/*
 * Single entry point for filling the store with generated data.
 */
package com.samsung.dpd.sirius.utils.datagenerator;

public interface DataGenerator {
    void generate();
}
