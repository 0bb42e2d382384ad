package com.samsung.dpd.sirius.configuration;

import org.springframework.transaction.support.TransactionTemplate;

/**
 * A property read from the repository each time its value is asked for, so that changed settings take effect at once
 */
public class BindedProperty {

   private final PropertiesRepository propertiesRepository;

   private final String key;

   private final String defaultValue;

   public BindedProperty( PropertiesRepository propertiesRepository, TransactionTemplate transactionTemplate, String key,
         String defaultValue ) {
      this.propertiesRepository = propertiesRepository;
      this.key = key;
      this.defaultValue = defaultValue;
   }

   public int getIntValue() {
      return Integer.parseInt( propertiesRepository.getProperty( key, defaultValue ).trim() );
   }
}
