/*
 * Resolves a user's dashboard page id from a user id or a request, exposes the page repository,
 * and handles client-id cleanup.
 */
package com.samsung.dpd.sirius.dashboard;

import com.samsung.dpd.sirius.clientidentifier.ClientIdCleaningListener;

import javax.servlet.http.HttpServletRequest;

public interface DashboardPageRepositoryManager extends ClientIdCleaningListener {
    DashboardPageRepository getRepository();

    Long getPageId(String userId);

    Long getPageId(HttpServletRequest request);
}
