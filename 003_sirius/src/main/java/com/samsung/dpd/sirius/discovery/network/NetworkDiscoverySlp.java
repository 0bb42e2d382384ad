/*
 * Discovers printers advertised over SLP, then probes the hosts found with SNMP v1, v2 and v3.
 * processDiscovery submits the SLP lookup to a static single-thread executor and waits on its
 * future outside the lock. Under the lock it then builds, configures and starts a
 * DiscoveryFromIterator whose devices go to deviceFound, and waits on that instance outside the
 * lock again. terminateDiscovery sets stopped, cancels the pending lookup and stops the running
 * instance, so either wait can end early. processDiscovery clears stopped before reporting
 * completion.
 */
package com.samsung.dpd.sirius.discovery.network;

import ch.ethz.iks.slp.ServiceLocationEnumeration;
import ch.ethz.iks.slp.ServiceLocationException;
import ch.ethz.iks.slp.ServiceLocationManager;
import ch.ethz.iks.slp.ServiceType;
import ch.ethz.iks.slp.ServiceURL;

import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.configuration.snmp.SnmpSettings;
import com.samsung.dpd.sopapi.device.DeviceLocator;
import com.samsung.dpd.sopapi.discovery.DiscoveryFromIterator;
import com.samsung.dpd.sopapi.discovery.DiscoveryListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * class handles IP network discovery via SLP protocol
 */
public class NetworkDiscoverySlp extends NetworkDiscovery
{
   /**
    * executor used for SLP requests in separate thread
    */
   private static ExecutorService executor = Executors.newFixedThreadPool (1);

   /**
    * Future of the pending SLP lookup, kept in a field so terminateDiscovery can cancel it; since
    * the executor is static with one thread, lookups from all instances run one at a time.
    */
   private Future<List<String>> hostsFuture;

   /**
    * discovery module
    */
   private DiscoveryFromIterator discoveryInstance = null;

   /**
    * true when discovery stopped
    */
   private boolean stopped = false;

   /**
    * SLP multicast radius
    */
   private int slpRadius = 255;

   /**
    * Multicast address passed to findServices together with slpRadius; it is null unless set.
    */
   private String slpMulticast;
   /**
    * Gets percent of completeness
    *
    * @return percent of completeness, 0-100%
    */
   @Override
   public synchronized int getPercent ()
   {
      // The completed fraction is scaled to a whole percent by truncation, so 0.999 gives 99.
      return discoveryInstance == null ?
             0 : (int)(100 * discoveryInstance.getPercentComplete ());
   }

   public int getSlpRadius ()
   {
      return slpRadius;
   }

   public void setSlpRadius (int slpRadius)
   {
      this.slpRadius = slpRadius;
   }

   public String getSlpMulticast ()
   {
      return slpMulticast;
   }

   public void setSlpMulticast (String slpMulticast)
   {
      this.slpMulticast = slpMulticast;
   }

   /**
    * Method implements discovery process.
    */
   @Override
   public void processDiscovery (boolean discoverNewDevices, PropertiesRepository repository)
   {
      Future<List<String>> future;
      List<String> hosts;
      boolean wasStopped;
      DiscoveryFromIterator instance;
      try
      {
         synchronized (this)
         {
            // Assigned under the lock so that a concurrent terminateDiscovery cancels this same
            // future.
            hostsFuture = executor.submit (new Callable<List<String>> ()
            {
               @Override
               public List<String> call () throws Exception
               {
                  List<String> hosts = new ArrayList<String> ();
                  ServiceLocationEnumeration slpServices;
                  ServiceURL serviceURL;
                  String host;
                  try
                  {
                     // Searches for the service:printer type with null scope and filter arguments,
                     // using the radius and multicast address configured on this object.
                     slpServices = ServiceLocationManager.getLocator (Locale.getDefault ()).findServices (new ServiceType ("service:printer"), null, null, slpRadius, slpMulticast);
                     while (slpServices.hasMoreElements ())
                     {
                        serviceURL = (ServiceURL)slpServices.nextElement ();
                        host = serviceURL.getHost ();
                        // indexOf keeps only the first occurrence of each host, in discovery
                        // order, so a printer advertising several URLs is probed once.
                        if (hosts.indexOf (host) == -1)
                        {
                           hosts.add (host);
                        }
                     }
                  }
                  catch (ServiceLocationException e)
                  {
                     // ignore
                  }
                  // A ServiceLocationException ends the search quietly and returns the hosts
                  // collected before it, which may be none.
                  return hosts;
               }
            });
            // Local copy that is read after the lock is released; if terminateDiscovery cancels
            // the future, get throws CancellationException, which is caught below so the run still
            // reports completion.
            future = hostsFuture;
         }

         // wait for SLP lookup outside the lock so it can be cancelled
         hosts = future.get ();

         SnmpSettings settings;
         String authPassword;
         String privPassword;
         int timeout;
         int concurrentInsert;
         int concurrentRequest;

         synchronized (this)
         {
            // A stop requested during the lookup skips building the instance, which leaves
            // wasStopped true so no wait happens.
            if (!stopped)
            {
               settings  = new SnmpSettings ();
               repository.loadBean (settings);

               // With hex passwords enabled, the stored values get a 0x prefix, so A1B2 becomes
               // 0xA1B2, before they are used in the SNMPv3 setup below.
               if (settings.isHexPasswords ())
               {
                  authPassword = "0x" + settings.getAuthPassword ();
                  privPassword = "0x" + settings.getPrivPassword ();
               }
               else
               {
                  authPassword = settings.getAuthPassword ();
                  privPassword = settings.getPrivPassword ();
               }

               timeout = Integer.parseInt (repository.getProperty ("discovery.ip_range.timeout"));
               concurrentInsert = Integer.parseInt (repository.getProperty ("discovery.ip_range.concurrent.insert"));
               concurrentRequest = Integer.parseInt (repository.getProperty ("discovery.ip_range.concurrent.request"));

               discoveryInstance = new DiscoveryFromIterator (hosts.iterator (), hosts.size (),
                  timeout, concurrentInsert, concurrentRequest);
               // SNMPv1 and SNMPv2 are both enabled with the same read and write communities.
               discoveryInstance.enableSnmp1 (settings.getReadCommunity (), settings.getWriteCommunity ());
               discoveryInstance.enableSnmp2 (settings.getReadCommunity (), settings.getWriteCommunity ());
               discoveryInstance.enableSnmp3 (settings.getUserName (),
                                              settings.getContextName (), settings.getAuthProtocolEnum (), authPassword,
                                              settings.getPrivProtocolEnum (), privPassword);
               discoveryInstance.addDiscoveryListener (
                     new DiscoveryListener ()
                     {
                        @Override
                        public void newDeviceFound (DeviceLocator deviceLocator)
                        {
                           deviceFound (deviceLocator);
                        }

                        @Override
                        public void
                        newDeviceFoundException (String ipName, Throwable exception)
                        {
                          //TODO log about the errorResponse
                        }
                     });

               discoveryInstance.start ();
            }

            // Copied under the lock so the wait below does not hold it, which lets
            // terminateDiscovery take the lock and stop the instance.
            wasStopped = stopped;
            instance = discoveryInstance;
         }

         if (!wasStopped)
         {
            instance.waitDiscovery ();
         }
      }
      catch (InterruptedException e)
      {
         Thread.currentThread ().interrupt ();
      }
      catch (ExecutionException e)
      {
         //ignore
      }
      catch (CancellationException e)
      {
      }

      // Reached after normal completion and after each caught exception, so a lookup that failed
      // with ExecutionException still ends with completion reported.
      synchronized (this)
      {
         stopped = false;
      }

      discoveryCompleted ();
   }

   /**
    * method attempts to terminate discovery thread.
    *
    * @param thread discovery thread that needs to be stopped
    */
   @Override
   protected void terminateDiscovery (Thread thread)
   {
      try
      {
         synchronized (this)
         {
            stopped = true;

            if (hostsFuture != null)
            {
               // cancel(false) does not interrupt a lookup that is already running; it marks the
               // future cancelled, so the waiting get throws CancellationException at once.
               hostsFuture.cancel (false);
            }

            if (discoveryInstance != null)
            {
               discoveryInstance.stop ();
            }
         }
      }
      catch (InterruptedException e)
      {
         Thread.currentThread ().interrupt ();
      }
   }
}
