/*
 * Reacts to SNMP traps by refreshing the device that sent them and, depending on the data
 * gathering mode, checking it for troubles. Only version 1 PDUs are handled. The sender's IP comes
 * from the PDU's agent address and is matched against devices through the nested IP filter, all
 * inside one transaction. The first matching device is refreshed for three fixed property groups
 * before the trouble check runs.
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

    /**
     * Creates instance of TroubleTrapManager.
     * @param deviceManager
     * @param troubleManager
     * @param transactionManager
     */
    public TroubleTrapManager(DeviceManager deviceManager,
                         TroubleManager troubleManager, PlatformTransactionManager transactionManager) {
        this.deviceManager = deviceManager;
        this.troubleManager = troubleManager;
        this.transactionManager = transactionManager;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void trap(Address agent, PDU pdu) {
        if (pdu instanceof PDUv1) {
            // The agent address carried inside the v1 PDU is used, not the transport address
            // passed in as agent. Traps of any other PDU type fall through and are ignored.
            final String ip = ((PDUv1) pdu).getAgentAddress().toString();
            final TransactionTemplate template = new TransactionTemplate(transactionManager);
            template.execute(new TransactionCallbackWithoutResult() {
                protected void doInTransactionWithoutResult(TransactionStatus status) {
                    // Only the first device returned is acted on, so other devices that share the
                    // same IP are not refreshed.
                    List devices = deviceManager.getDevices(
                            new IpFilter(ip), 0, 5);
                    if (devices != null && devices.size() > 0) {
                        Device device = (Device) devices.get(0);
                        // The same comma-separated string is split into the list of properties to
                        // refresh and is also passed whole to the trouble inspection.
                        String troubles = "alerts,markerSupplies,hrPrinterDetectedErrorState";
                        deviceManager.updateDevice(device.getId(),
                                Arrays.asList(troubles.split(",")), true);
                        // Traps drive the inspection only when polling-based gathering is off and
                        // trap-based gathering is on, so this path stays quiet while polling is
                        // active.
                        if (!troubleManager.isDataGatheringPolling()
                                && troubleManager.isDataGatheringTraps()) {
                            troubleManager.getPropertyChangeListener().inspectDeviceTrouble(device,
                                    troubles);
                        }
                    }
                }
            });
        }
    }

    /**
     * Device filter that adds an exact match on the ipAddressString property. A null address adds
     * no restriction at all.
     */
    private static class IpFilter implements DeviceFilter {

        public String ipAddressString;

        public IpFilter(String ip) {
            this.ipAddressString = ip;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Criteria generateCriteria(Criteria criteria) {
            if (ipAddressString != null) {
                criteria.add(Restrictions.eq("ipAddressString", ipAddressString));
            }
            return criteria;
        }
    }
}
