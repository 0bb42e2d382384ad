package com.samsung.dpd.sopapi.device;

import java.util.List;

/**
 * Implementations must return values matching the requested names index by index. An entry may be
 * an exception object in place of a value.
 */
public interface Requestor {
    /**
     * 获得属性值的方法，传递一个String型数组，代表所要获取值的属性
     * Returns a physical device attributes.
     */
    Object[] getAttributes(String[] compositePropertyNames);

    /**
     * 设置属性
     * 具体属性通过送入list中的元素来决定
     * Sets a physical device attribute value.
     *
     * @param properties list of SetOperationValues to be set
     * @return 操作结果
     */
    List<SetOperationResult> setProperties(List<SetOperationValue> properties);
}
