/*
 * Reacts to SNMP traps by refreshing the sending device and, when trouble data is gathered from
 * traps and not from polling, re-inspecting that device for troubles. Each handled trap runs its
 * device lookup, property update and inspection in one new transaction built from the injected
 * transaction manager. Devices are found through the private IpFilter, which turns the agent IP
 * into a Hibernate criteria restriction.
 */
package com.samsung.dpd.sirius.trouble;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.filter.DeviceFilter;
import com.samsung.dpd.sopapi.snmp.trap.TrapListener;

import java.util.Arrays;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.smi.Address;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

public class TroubleTrapManager implements TrapListener {

    private DeviceManager deviceManager;
    private TroubleManager troubleManager;
    private PlatformTransactionManager transactionManager;

    public TroubleTrapManager(DeviceManager deviceManager, TroubleManager troubleManager,
                              PlatformTransactionManager transactionManager) {
        this.deviceManager = deviceManager;
        this.troubleManager = troubleManager;
        this.transactionManager = transactionManager;
    }

    @Override
    public void trap(final Address address, final PDU pdu) {
        // Only SNMPv1 PDUs are handled, and other PDU types return at once; the IP comes from the
        // PDU's agent-address field.
        if (pdu instanceof PDUv1) {
            final String ip = ((PDUv1)pdu).getAgentAddress().toString();
            TransactionTemplate transactionTemplate = new TransactionTemplate(transactionManager);
            transactionTemplate.execute(new TransactionCallbackWithoutResult() {
                protected void doInTransactionWithoutResult(TransactionStatus status) {
                    DeviceFilter ipFilter = new IpFilter(ip);
                    // Up to five matches are fetched and only the first is used; with no match the
                    // trap changes nothing.
                    List<Device> devices = deviceManager.getDevices(ipFilter, 0, 5);
                    if (devices != null && devices.size() > 0) {
                        Device device = devices.get(0);
                        String[] propertyList = new String[] {"alerts", "markerSupplies", "hrPrinterDetectedErrorState"};
                        // Refreshes only the three properties also named in the inspection string
                        // below.
                        deviceManager.updateDevice(device.getId(), Arrays.asList(propertyList), true);
                        // Inspection runs only when trap gathering is on and polling is off; in
                        // every other case the trap only refreshes the device.
                        if (!troubleManager.isDataGatheringPolling() && troubleManager.isDataGatheringTraps()) {
                            troubleManager.getPropertyChangeListener().inspectDeviceTrouble(device, "alerts,markerSupplies,hrPrinterDetectedErrorState", true);
                        }
                    }
                }
            });
        }
    }


    private static class IpFilter implements DeviceFilter {
        /**
         * This string is matched against the "ipAddressString" property.
         */
        public String ipAddressString;

        public IpFilter(String ipAddressString) {
            this.ipAddressString = ipAddressString;
        }

        public Criteria generateCriteria(Criteria criteria) {
            // A null address adds no restriction, so the criteria are not narrowed by IP.
            if (ipAddressString != null) {
                return criteria.add(Restrictions.eq("ipAddressString", ipAddressString));
            } else {
                return criteria;
            }
        }
    }

}
