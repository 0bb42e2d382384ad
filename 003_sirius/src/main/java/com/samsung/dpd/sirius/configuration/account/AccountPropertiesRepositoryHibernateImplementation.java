/*
 * Keeps string settings per account and key as Hibernate AccountProperty rows, and copies bean
 * fields marked with SerializableProperty to and from them. getProperty and setProperty address a
 * row by account id plus key; a missing row reads as null and is created on write. saveBean and
 * loadBean scan the bean's declared fields and key each one by its annotation name. They then go
 * through setProperty or getProperty, and on load convert the text back to Integer, Boolean, enum
 * or String.
 */
package com.samsung.dpd.sirius.configuration.account;

import com.samsung.dpd.sirius.configuration.SerializableProperty;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.beanutils.PropertyUtils;
import org.hibernate.ObjectNotFoundException;
import org.hibernate.SessionFactory;
import org.springframework.transaction.annotation.Transactional;

public class AccountPropertiesRepositoryHibernateImplementation implements AccountPropertiesRepository {

    /**
     * Must be injected before use; its current session requires the Spring transaction opened by
     * each method's annotation.
     */
    private SessionFactory sessionFactory;

    public void setSessionFactory(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    @Override
    @Transactional(readOnly = true)
    public String getProperty(long accountId, String key) {
        AccountPropertyId accountPropertyId = new AccountPropertyId();

        accountPropertyId.setAccountId(accountId);
        accountPropertyId.setKey(key);

        try {
            // load may return an uninitialised proxy, so a missing row throws
            // ObjectNotFoundException only at getValue, which therefore stays inside the try.
            AccountProperty property =
                    (AccountProperty) this.sessionFactory.getCurrentSession().load(
                            AccountProperty.class, accountPropertyId);

            return property.getValue();
        } catch (ObjectNotFoundException e) {
            return null;
        }
    }

    @Override
    @Transactional
    public void setProperty(long accountId, String key, String value) {
        AccountPropertyId accountPropertyId = new AccountPropertyId();

        accountPropertyId.setAccountId(accountId);
        accountPropertyId.setKey(key);

        AccountProperty property;
        try {
            property =
                    (AccountProperty) this.sessionFactory.getCurrentSession().load(
                            AccountProperty.class, accountPropertyId);
            // Setting the value initialises the proxy, so an absent row throws here and a new
            // AccountProperty with the same id is built instead.
            property.setValue(value);
        } catch (ObjectNotFoundException e) {
            property = new AccountProperty();

            property.setId(accountPropertyId);
            property.setValue(value);
        }

        this.sessionFactory.getCurrentSession().saveOrUpdate(property);
    }

    @Override
    @Transactional
    public void saveBean(long accountId, Object o) {
        try {
            // Only fields declared on the bean's own class are scanned, not inherited ones.
            Field[] fields = o.getClass().getDeclaredFields();
            for (Field field : fields) {
                SerializableProperty annotation = field.getAnnotation(SerializableProperty.class);
                if (annotation != null) {
                    // Reads through the public getter and stores the result of toString, so
                    // annotated values must be non-null.
                    setProperty(accountId, annotation.name(),
                            PropertyUtils.getProperty(o, field.getName()).toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (SecurityException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    @Transactional(readOnly = true)
    public void loadBean(long accountId, Object o) {
        try {
            Field[] fields = o.getClass().getDeclaredFields();
            for (Field field : fields) {
                SerializableProperty annotation = field.getAnnotation(SerializableProperty.class);
                if (annotation != null) {
                    // A key with no row leaves the field as the bean already had it.
                    String value = getProperty(accountId, annotation.name());

                    if (value != null) {
                        Object fieldValue = null;

                        if (field.getType().equals(Integer.class)) {
                            try {
                                // decode accepts decimal, hex and octal forms, so "0x10" gives 16
                                // and "010" gives 8; unparseable text such as "abc" becomes 0.
                                fieldValue = Integer.decode(value);
                            } catch (NumberFormatException e) {
                                fieldValue = Integer.valueOf(0);
                            }
                        } else if (field.getType().equals(Boolean.class)) {
                            // Any text except a case-insensitive "true" gives false.
                            fieldValue = Boolean.parseBoolean(value);
                        } else if (field.getType().isEnum()) {
                            try {
                                Method valueOf =
                                        field.getType().getDeclaredMethod("valueOf", String.class);
                                // An unknown constant name makes valueOf throw; that is swallowed,
                                // leaving fieldValue null, which is then written to the field.
                                fieldValue = valueOf.invoke(null, value);
                            } catch (IllegalAccessException e) {
                            } catch (IllegalArgumentException e) {
                            } catch (NoSuchMethodException e) {
                            } catch (SecurityException e) {
                            } catch (InvocationTargetException e) {
                            }
                        } else {
                            fieldValue = value;
                        }

                        // Needs a public setter; a missing one raises NoSuchMethodException,
                        // rethrown below unchecked.
                        PropertyUtils.setProperty(o, field.getName(), fieldValue);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (SecurityException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }
}
