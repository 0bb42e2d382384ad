package com.samsung.dpd.sopapi.device;

import java.net.ConnectException;

import javax.security.sasl.AuthenticationException;

/**
 * A retrieved attribute for a particular device. Provides a lazy way to load attributes.
 * 设备中的属性
 */
public interface Attribute {
    /**
     * Returns the attribute value
     * 获取属性值   attribute value 为一个属性实例
     *
     * @return    the attribute value
     * @throws ConnectException        if a connection exception occurred while accessing the attribute value
     */
    Object getValue() throws ConnectException, AuthenticationException;
}
