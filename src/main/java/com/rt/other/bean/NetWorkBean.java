/*
 * Holds the camera's wired network settings, all set once by the constructor and read through
 * getters. There is no setter, so new values need a new object.
 */
package com.rt.other.bean;

/**
 * The camera's wired network settings (reply to system params 65).
 */
public class NetWorkBean {

    private String ipaddr;
    private String netmask;
    private String gateway;
    private String dns1;
    private String dns2;
    private int dhcp;
    private int port;
    private int rtspport;

    /**
     * The five address strings come first, then dhcp, port and rtspport as ints. The strings can
     * be swapped with each other without a compile error.
     */
    public NetWorkBean(String ipaddr, String netmask, String gateway, String dns1, String dns2, int dhcp, int port, int rtspport) {
        this.ipaddr = ipaddr;
        this.netmask = netmask;
        this.gateway = gateway;
        this.dns1 = dns1;
        this.dns2 = dns2;
        this.dhcp = dhcp;
        this.port = port;
        this.rtspport = rtspport;
    }

    public String getIpaddr() {
        return ipaddr;
    }

    public String getNetmask() {
        return netmask;
    }

    public String getGateway() {
        return gateway;
    }

    public String getDns1() {
        return dns1;
    }

    public String getDns2() {
        return dns2;
    }

    public int getPort() {
        return port;
    }
}
