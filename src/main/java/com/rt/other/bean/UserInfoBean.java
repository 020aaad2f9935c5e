package com.rt.other.bean;

/**
 * A camera's three user and password pairs (reply call_back_type_param_user); user3/pwd3 is the
 * login account. toString covers every pair: UserSetActivity compares it to see whether anything
 * changed.
 */
public class UserInfoBean {

    private String user1;
    private String pwd1;
    private String user2;
    private String pwd2;
    private String user3;
    private String pwd3;

    public UserInfoBean(String user1, String pwd1, String user2, String pwd2, String user3, String pwd3) {
        this.user1 = user1;
        this.pwd1 = pwd1;
        this.user2 = user2;
        this.pwd2 = pwd2;
        this.user3 = user3;
        this.pwd3 = pwd3;
    }

    public String getUser1() {
        return user1;
    }

    public String getPwd1() {
        return pwd1;
    }

    public String getUser2() {
        return user2;
    }

    public String getPwd2() {
        return pwd2;
    }

    public String getUser3() {
        return user3;
    }

    public String getPwd3() {
        return pwd3;
    }

    @Override
    public String toString() {
        return "UserInfoBean{user1='" + user1 + "', pwd1='" + pwd1 + "', user2='" + user2 + "', pwd2='" + pwd2
                + "', user3='" + user3 + "', pwd3='" + pwd3 + "'}";
    }
}
