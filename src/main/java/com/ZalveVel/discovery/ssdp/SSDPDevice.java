/*
 * Builds device records from two sources: subnet scan hits, tagged with the service type ADB, and
 * SSDP packets whose description XML is parsed with the DOM parser. serviceList keeps each service
 * type once. A record can absorb another record of the same host through addServices.
 */
package com.ZalveVel.discovery.ssdp;

import com.stealthcopter.networktools.subnet.Device;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * A discovered device: its address, the service type it was found by, and what its description
 * XML says (friendly name, manufacturer, device type and services).
 */
public class SSDPDevice {
    public String ipAddress;
    /**
     * Neither constructor sets it; the discovery test finds it holding the listener's tag after
     * discovery.
     */
    public String adapterTag;
    public String friendlyName;
    public String manufacturer;
    public String deviceType;
    /**
     * Iterators work on a snapshot, so a reader looping over the list never sees a
     * concurrent-modification failure while a merge adds entries.
     */
    public final List<Service> serviceList = new CopyOnWriteArrayList<>();
    private final String serviceType;

    public static class Service {
        public final String serviceType;

        public Service(String serviceType) {
            this.serviceType = serviceType;
        }
    }

    /**
     * A host found by the subnet port scan.
     */
    public SSDPDevice(Device device) {
        this.ipAddress = device.ip;
        // The service type is the literal ADB, and the scan test compares it with assertSame.
        this.serviceType = "ADB";
    }

    /**
     * A host that answered a search or sent a NOTIFY, with the description XML fetched from its
     * LOCATION.
     */
    public SSDPDevice(SSDPPacket packet, String descriptionXml) throws Exception {
        this.ipAddress = packet.ipAddress;
        // Search responses carry ST and NOTIFY messages carry NT; whichever is found first becomes
        // the type.
        this.serviceType = packet.getHeader("ST") != null ? packet.getHeader("ST") : packet.getHeader("NT");
        Element description = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(descriptionXml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        // Each lookup takes the first matching tag anywhere under the root, in document order.
        friendlyName = getText(description, "friendlyName");
        manufacturer = getText(description, "manufacturer");
        deviceType = getText(description, "deviceType");
        // getElementsByTagName searches all descendants, so services of nested devices are
        // collected too.
        NodeList services = description.getElementsByTagName("service");
        for (int i = 0; i < services.getLength(); i++) {
            addService(getText((Element) services.item(i), "serviceType"));
        }
        // The announced type is added last, so a description that already lists it keeps its XML
        // position; in the discovery test MediaRenderer ends up first.
        addService(serviceType);
    }

    private static String getText(Element element, String tag) {
        NodeList nodes = element.getElementsByTagName(tag);
        // A missing tag gives null, and found text is trimmed of surrounding whitespace.
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent().trim() : null;
    }

    public String getServiceType() {
        return serviceType;
    }

    /**
     * Adds each service of the other device that this one does not list yet.
     */
    public void addServices(SSDPDevice other) {
        for (Service service : other.serviceList) {
            addService(service.serviceType);
        }
    }

    /**
     * Null types are skipped, the comparison is exact and case-sensitive, and the linear scan
     * keeps first-seen order.
     */
    private void addService(String type) {
        if (type == null) {
            return;
        }
        for (Service service : serviceList) {
            if (service.serviceType.equals(type)) {
                return;
            }
        }
        serviceList.add(new Service(type));
    }
}
