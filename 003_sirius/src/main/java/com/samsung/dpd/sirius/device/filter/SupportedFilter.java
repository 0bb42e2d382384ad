/*
 * Keeps devices whose boolean supported property is true, or false when inverted. The property is
 * either named directly or resolved through a property descriptor whose type is supported.
 */
package com.samsung.dpd.sirius.device.filter;

import com.samsung.dpd.sirius.device.propertydescriptor.PropertyDescriptor;
import com.samsung.dpd.sirius.device.propertydescriptor.PropertyDescriptorsRepository;
import com.samsung.dpd.sirius.device.propertydescriptor.Type;

import java.util.logging.Logger;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

/**
 * <p>
 * This is a group of filtering algorithms for {@link Type#supported} cases. There are two common cases to filter data:
 * find supported entity or not supported one.
 * </p>
 *
 */
public class SupportedFilter implements DeviceFilter {

    private static final Logger logger = Logger.getLogger(SupportedFilter.class.getName());

    /**
     * A null value here means no restriction is added at all.
     */
    private final String supportedField;
    private final boolean invert;

    public SupportedFilter(String descriptorName, PropertyDescriptorsRepository descriptorsRepository) {
        // The descriptor's data property is used only when the descriptor exists and has
        // Type.supported. Otherwise a warning is logged, the field stays null and the criteria is
        // left unchanged.
        PropertyDescriptor descriptor = descriptorsRepository.getDescriptor(descriptorName);
        if (descriptor != null && descriptor.getType() == Type.supported) {
            supportedField = descriptor.getDataProperty();
            // This constructor never inverts, so it can only select supported entities.
            invert = false;
        } else {
            supportedField = null;
            invert = false;
            logger.warning("Trying to filter on the field doesn't marked with supported type");

        }
    }

    public SupportedFilter(String supportedField) {
        this.supportedField = supportedField;
        this.invert = false;
    }

    public SupportedFilter(String supportedField, boolean invert) {
        this.supportedField = supportedField;
        this.invert = invert;
    }

    @Override
    public Criteria generateCriteria(Criteria criteria) {
        if (supportedField != null) {
            if (invert) {
                // With invert set, the test becomes field = false, and a null field value matches
                // neither setting.
                return criteria.add(Restrictions.eq(supportedField, false));
            } else {
                return criteria.add(Restrictions.eq(supportedField, true));
            }
        }
        return criteria;
    }
}
