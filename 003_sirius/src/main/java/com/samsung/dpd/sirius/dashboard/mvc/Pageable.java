/*
 * Getter and setter pairs for a paging window: a start offset and a limit.
 */
package com.samsung.dpd.sirius.dashboard.mvc;

public interface Pageable {

    Integer getStart();
    void setStart( final Integer start );
    Integer getLimit();
    void setLimit( final Integer limit );
    
}
