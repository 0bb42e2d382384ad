/*
 * Keeps key/value settings as Property rows through Hibernate and mirrors each write into a
 * sirius.properties file in the working directory. On start-up, afterPropertiesSet applies every
 * entry of an optional sirius.override.properties file through setProperty, deletes that file,
 * then registers the repository as an OSGi PropertiesRepository service, which destroy
 * unregisters. Each database access runs in a TransactionTemplate callback while the thread's
 * context class loader is switched to this class's loader and restored in a finally block.
 * saveBean and loadBean map fields marked with SerializableProperty onto keys named by the
 * annotation, using bean property accessors.
 */
package com.samsung.dpd.sirius.configuration;

import com.samsung.dpd.sirius.Activator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.beanutils.PropertyUtils;
import org.hibernate.ObjectNotFoundException;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.osgi.framework.ServiceRegistration;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

@Repository
public class PropertiesRepositoryHibernate implements PropertiesRepository, InitializingBean {

   private static final Logger log = Logger.getLogger(PropertiesRepositoryHibernate.class.getName());

   /**
    * Set at the end of afterPropertiesSet, so destroy may only run after initialization has
    * completed.
    */
   private ServiceRegistration serviceRegistration;

   private SessionFactory sessionFactory;

   /**
    * Built from the injected transaction manager; every database callback below runs through it,
    * so each getCurrentSession call happens inside an active transaction.
    */
   private TransactionTemplate transactionTemplate;

   public PropertiesRepositoryHibernate( SessionFactory sessionFactory, PlatformTransactionManager transactionManager ) {
      this.sessionFactory = sessionFactory;
      transactionTemplate = new TransactionTemplate( transactionManager );
   }

   @Override
   public void afterPropertiesSet() throws Exception {
      // The whole override import runs in one transaction, and the setProperty calls for each
      // override key join it.
      transactionTemplate.execute( new TransactionCallbackWithoutResult() {

         @Override
         protected void doInTransactionWithoutResult( TransactionStatus transactionStatus ) {

            // A relative path, resolved against the process's working directory.
            File overridesPropertiesFile = new File( "sirius.override.properties" );
            FileInputStream overridesInput = null;

            try {

               Properties overrides = new Properties();
               overridesInput = new FileInputStream( overridesPropertiesFile );
               overrides.load( overridesInput );

               for ( String overrideKey : overrides.stringPropertyNames() ) {
                  // Each override goes through setProperty, so it lands both in the database and
                  // in sirius.properties.
                  setProperty( overrideKey, overrides.getProperty( overrideKey ) );
               }

            } catch ( IOException e ) {
               // the override file is optional
            } finally {
               try {
                  if ( overridesInput != null ) overridesInput.close();
               } catch ( IOException e1 ) {
                  log.warning( "Error closing stream" );
               }
            }

            // The file is deleted whether or not it loaded, so overrides are applied once; when
            // the file is absent, delete returns false and the warning is logged.
            if ( !overridesPropertiesFile.delete() ) {
               log.warning( "Error deleting file 'sirius.override.properties'" );
            }

         }
      } );

      // Registration comes after the overrides are stored, so users of the service see the
      // overridden values.
      this.serviceRegistration = Activator.getBundleContext().registerService( PropertiesRepository.class.getName(), this, null );
   }

   public void destroy() throws Exception {
      serviceRegistration.unregister();
   }

   @Override
   @Transactional( readOnly = true )
   public String getProperty( final String key ) {

      // Swaps in this class's loader for the Hibernate call and restores the caller's loader in
      // finally, even when the callback throws.
      ClassLoader oldConLoader = Thread.currentThread().getContextClassLoader();
      try {
         Thread.currentThread().setContextClassLoader( getClass().getClassLoader() );
         return (String) transactionTemplate.execute( new TransactionCallback() {

            @Override
            public Object doInTransaction( TransactionStatus transactionStatus ) {
               try {
                  // load can return an uninitialized proxy; for a missing key the
                  // ObjectNotFoundException surfaces when getValue initializes it, which is why
                  // both calls sit in the try.
                  Property prop = (Property) PropertiesRepositoryHibernate.this.sessionFactory.getCurrentSession().load( Property.class, key );
                  return prop.getValue();
               } catch ( ObjectNotFoundException e ) {
                  // A missing key yields null, which the two-argument getProperty turns into its
                  // default.
                  return null;
               }
            }
         } );
      } finally {
         Thread.currentThread().setContextClassLoader( oldConLoader );
      }
   }

   @Override
   @Transactional( readOnly = true )
   public String getProperty( final String key, String defaultValue ) {
      String value = getProperty( key );
      // Example: with no row for the key, getProperty(key, "5") returns "5"; a stored empty string
      // is not null and is returned as is.
      return ( value = value == null ? defaultValue : value );
   }

   @Override
   public BindedProperty bindProperty( String key, String defaultValue ) {
      // Each call returns a new BindedProperty, handing it this repository and the shared
      // transaction template.
      return new BindedProperty( this, transactionTemplate, key, defaultValue );
   }

   @SuppressWarnings( "unchecked" )
   @Override
   @Transactional( readOnly = true )
   public List<Property> getProperties() {
      ClassLoader oldConLoader = Thread.currentThread().getContextClassLoader();
      try {
         Thread.currentThread().setContextClassLoader( getClass().getClassLoader() );
         return (List<Property>) transactionTemplate.execute( new TransactionCallback() {

            @Override
            public Object doInTransaction( TransactionStatus transactionStatus ) {
               // Returns every row sorted ascending by its key property; an empty table gives an
               // empty list.
               return sessionFactory.getCurrentSession().createCriteria( Property.class ).addOrder( Order.asc( "key" ) ).list();
            }
         } );
      } finally {
         Thread.currentThread().setContextClassLoader( oldConLoader );
      }
   }

   @Override
   @Transactional
   public void setProperty( final String key, final String value ) {

      ClassLoader oldConLoader = Thread.currentThread().getContextClassLoader();
      try {
         Thread.currentThread().setContextClassLoader( getClass().getClassLoader() );
         transactionTemplate.execute( new TransactionCallbackWithoutResult() {

            @Override
            protected void doInTransactionWithoutResult( TransactionStatus transactionStatus ) {

               Property prop;
               try {
                  // For an existing key the loaded row is updated; for a missing key the proxy
                  // throws when setValue initializes it, and the catch builds a new row instead.
                  prop = (Property) sessionFactory.getCurrentSession().load( Property.class, key );
                  prop.setValue( value );
               } catch ( ObjectNotFoundException e ) {
                  prop = new Property();
                  prop.setKey( key );
                  prop.setValue( value );
               }
               // saveOrUpdate inserts the new entity or keeps the loaded one; the change is
               // written when the transaction commits.
               sessionFactory.getCurrentSession().saveOrUpdate( prop );
            }
         } );
      } finally {
         Thread.currentThread().setContextClassLoader( oldConLoader );
      }

      // After the database transaction, the same key is written to sirius.properties by loading
      // the whole file, changing one entry and rewriting it; file errors are only logged, so the
      // database change stands even if the file write fails.
      FileWriter writer = null;
      try {
         File propertiesFile = new File( "sirius.properties" );
         Properties properties = new Properties();

         // if the file does not exist, a new one is created
         FileReader reader = null;
         try {
            reader = new FileReader( propertiesFile );
            properties.load( reader );
         } catch ( FileNotFoundException e ) {
            if ( reader != null ) reader.close();
            // A missing file is created empty and then loaded, giving empty Properties; if
            // creation fails, the IOException reaches the log below.
            if ( propertiesFile.createNewFile() ) {
               reader = new FileReader( propertiesFile );
               properties.load( reader );
            } else {
               throw new IOException();
            }
         } finally {
            if ( reader != null ) reader.close();
         }

         properties.setProperty( key, value );

         writer = new FileWriter( propertiesFile );
         // store rewrites the whole file, every entry included, with only its date comment line
         // because the comment argument is null.
         properties.store( writer, null );

      } catch ( IOException e ) {
         log.log( Level.SEVERE, "Error writing to file 'sirius.properties'", e );
      } finally {
         try {
            if ( writer != null ) writer.close();
         } catch ( IOException e ) {
         }
      }
   }

   @Override
   @Transactional
   public void removeProperty( final String name ) {

      ClassLoader oldConLoader = Thread.currentThread().getContextClassLoader();
      try {
         Thread.currentThread().setContextClassLoader( getClass().getClassLoader() );
         transactionTemplate.execute( new TransactionCallbackWithoutResult() {

            @SuppressWarnings( "rawtypes" )
            @Override
            protected void doInTransactionWithoutResult( TransactionStatus transactionStatus ) {

               // Deletes by query instead of load, so a key with no row is a no-op and every
               // matching row is removed.
               List out = PropertiesRepositoryHibernate.this.sessionFactory.getCurrentSession()
                     .createQuery( "from Property where key = :key" ).setString( "key", name ).list();

               if ( !out.isEmpty() ) {
                  for ( Object object : out ) {
                     PropertiesRepositoryHibernate.this.sessionFactory.getCurrentSession().delete( object );
                  }
               }
            }
         } );
      } finally {
         Thread.currentThread().setContextClassLoader( oldConLoader );
      }

      // A missing sirius.properties makes the FileReader throw; this is logged and no file is
      // created.
      File propertiesFile = new File( "sirius.properties" );
      Properties properties = new Properties();

      FileReader reader = null;
      FileWriter writer = null;
      try {
         reader = new FileReader( propertiesFile );
         properties.load( reader );

         // Removing an absent key leaves the entries unchanged, yet the file is still rewritten.
         properties.remove( name );

         writer = new FileWriter( propertiesFile );
         properties.store( writer, null );
      } catch ( IOException e ) {
         log.log( Level.SEVERE, "Error writing to file 'sirius.properties'", e );
      } finally {
         try {
            if ( reader != null ) reader.close();
         } catch ( IOException e ) {
         }
         try {
            if ( writer != null ) writer.close();
         } catch ( IOException e ) {
         }
      }
   }

   @Override
   @Transactional
   public void saveBean( final Object bean ) {
      // All fields of one bean are written in a single transaction that the nested setProperty and
      // removeProperty calls join, so an exception rolls back every database change for the bean,
      // while file writes already made remain.
      transactionTemplate.execute( new TransactionCallbackWithoutResult() {

         @Override
         protected void doInTransactionWithoutResult( TransactionStatus status ) {
            try {
               // Only fields declared on the bean's own class are examined, not inherited ones;
               // values are read through PropertyUtils, so each annotated field needs a matching
               // public getter.
               for ( Field field : bean.getClass().getDeclaredFields() ) {
                  SerializableProperty annotation = field.getAnnotation( SerializableProperty.class );

                  if ( annotation != null ) {

                     Object fieldValue = PropertyUtils.getProperty( bean, field.getName() );
                     // A null field deletes its key instead of storing it, so a later loadBean
                     // leaves that field untouched.
                     if ( fieldValue == null ) {
                        removeProperty( annotation.name() );
                     } else {
                        setProperty( annotation.name(), fieldValue.toString() );
                     }
                  }
               }

            } catch ( IllegalAccessException e ) {
               // Wrapping in an unchecked exception makes the template roll back the transaction.
               throw new RuntimeException( e );
            } catch ( SecurityException e ) {
               throw new RuntimeException( e );
            } catch ( InvocationTargetException e ) {
               throw new RuntimeException( e );
            } catch ( NoSuchMethodException e ) {
               throw new RuntimeException( e );
            }
         }
      } );
   }

   @Override
   @Transactional( readOnly = true )
   public void loadBean( final Object bean ) {
      try {

         for ( Field field : bean.getClass().getDeclaredFields() ) {
            SerializableProperty annotation = field.getAnnotation( SerializableProperty.class );

            if ( annotation != null ) {
               // Each field is read in its own getProperty transaction; a key with no stored value
               // leaves the field as it is.
               String value = getProperty( annotation.name() );

               if ( value != null ) {

                  Object fieldValue = null;
                  if ( field.getType().equals( Integer.class ) ) {
                     try {
                        // decode accepts decimal, 0x hex and leading-zero octal: "0x10" gives 16
                        // and "010" gives 8; unparseable text sets 0.
                        fieldValue = Integer.decode( value );
                     } catch ( NumberFormatException e ) {
                        fieldValue = 0;
                     }
                  } else if ( field.getType().equals( Boolean.class ) ) {
                     // parseBoolean yields true only for "true" in any case; any other text gives
                     // false.
                     fieldValue = Boolean.parseBoolean( value );
                  } else if ( field.getType().isEnum() ) {
                     try {
                        // Calls the enum's static valueOf by reflection; a name matching no
                        // constant makes invoke throw, which is caught and leaves fieldValue null.
                        fieldValue = field.getType().getDeclaredMethod( "valueOf", String.class ).invoke( null, value );
                     } catch ( IllegalAccessException | IllegalArgumentException | NoSuchMethodException | SecurityException | InvocationTargetException e ) {
                     }
                  } else {
                     fieldValue = value;
                  }

                  // Written through the bean's setter, which PropertyUtils requires for the field
                  // name.
                  PropertyUtils.setProperty( bean, field.getName(), fieldValue );
               }

            }
         }

      } catch ( IllegalAccessException e ) {
         throw new RuntimeException( e );
      } catch ( NoSuchMethodException e ) {
         throw new RuntimeException( e );
      } catch ( SecurityException e ) {
         throw new RuntimeException( e );
      } catch ( InvocationTargetException e ) {
         throw new RuntimeException( e );
      }
   }
}
