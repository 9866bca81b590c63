/*
 * Holds one user's ID, name, email and mobile number as passed to the constructor. There are no
 * setters, so the values stay fixed after construction, and null arguments are stored as given.
 */
package com.mitarel.mitarel;

public class UserInfo {
    private String userId = null;
    private String name = null;
    private String email = null;
    private String mobile = null;
    public UserInfo(String userId, String name, String email, String mobile){
        this.userId = userId;
        this.name = name;
        this.email = email;
        this.mobile = mobile;
    }

    public String getUserId() { return this.userId; }

    public String getName() { return this.name; }

    public String getEmail() { return this.email; }

    public String getMobile() { return this.mobile; }
}
