/*
 * Holds one camera's mail alert settings. The constructor takes every camera value at once and
 * there are no setters for them, so a changed setting means a new object; only the checked flag
 * can be flipped afterwards. Getters feed the values to a screen.
 */
package com.rt.other.bean;

/**
 * A camera's mail settings (reply call_back_type_param_mail). ssl is 1 for on. checked is the
 * screen's check box and is not a camera value, so toString, which MailSetActivity compares to see
 * whether anything changed, leaves it out.
 */
public class MailBean {

    private String svr;
    private String user;
    private int port;
    private String pwd;
    private int ssl;
    private String sender;
    private String receiver1;
    private String receiver2;
    private String receiver3;
    private String receiver4;
    /**
     * Not passed to the constructor, so it starts false on every new object.
     */
    private boolean checked;

    /**
     * Arguments follow the field order. user, pwd, sender and the four receivers are all Strings,
     * so swapping two of them still compiles and goes unnoticed.
     */
    public MailBean(String svr, String user, int port, String pwd, int ssl, String sender,
                    String receiver1, String receiver2, String receiver3, String receiver4) {
        this.svr = svr;
        this.user = user;
        this.port = port;
        this.pwd = pwd;
        this.ssl = ssl;
        this.sender = sender;
        this.receiver1 = receiver1;
        this.receiver2 = receiver2;
        this.receiver3 = receiver3;
        this.receiver4 = receiver4;
    }

    public String getSvr() {
        return svr;
    }

    public String getUser() {
        return user;
    }

    public int getPort() {
        return port;
    }

    public String getPwd() {
        return pwd;
    }

    public int getSsl() {
        return ssl;
    }

    public String getSender() {
        return sender;
    }

    public String getReceiver1() {
        return receiver1;
    }

    public String getReceiver2() {
        return receiver2;
    }

    public String getReceiver3() {
        return receiver3;
    }

    public String getReceiver4() {
        return receiver4;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        // Null fields print as the word null, so an empty receiver slot and a null one give
        // different strings.
        return "MailBean{svr='" + svr + "', user='" + user + "', port=" + port + ", pwd='" + pwd + "', ssl=" + ssl
                + ", sender='" + sender + "', receiver1='" + receiver1 + "', receiver2='" + receiver2
                + "', receiver3='" + receiver3 + "', receiver4='" + receiver4 + "'}";
    }
}
