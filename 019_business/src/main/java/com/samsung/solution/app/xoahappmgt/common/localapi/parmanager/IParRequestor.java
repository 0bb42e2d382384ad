package com.samsung.solution.app.xoahappmgt.common.localapi.parmanager;

import java.io.InputStream;

import com.samsung.solution.app.xoahappmgt.common.localapi.types.ApplicationIdentificator;

public interface IParRequestor {

    /** @return null if the application's PAR is not found */
    InputStream getParInputStream(ApplicationIdentificator aid) throws ParRequestorException;
}
