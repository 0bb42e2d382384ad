package com.samsung.dpd.sirius.configuration;

import java.util.List;

/**
 * System settings stored as key/value properties
 */
public interface PropertiesRepository {

   String getProperty( String key );

   String getProperty( String key, String defaultValue );

   BindedProperty bindProperty( String key, String defaultValue );

   List<Property> getProperties();

   void setProperty( String key, String value );

   void removeProperty( String name );

   /**
    * Stores the fields of the bean annotated with {@link SerializableProperty}
    */
   void saveBean( Object bean );

   /**
    * Fills the fields of the bean annotated with {@link SerializableProperty} from the stored properties
    */
   void loadBean( Object bean );
}
