/*
 * Registry of help topics keyed by integer id, with a base path.
 */
package com.samsung.dpd.sirius.utils;

import java.util.Map;

public interface HelpInterface {
    Map<Integer, HelpItem> getHelpTopics();
    String getHelpPath();
    void addTopic(HelpItem helpItem);
}
