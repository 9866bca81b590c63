package com.mitarel.mitarel;

public class UserInfo {
    private String first = null;
    private String second = null;
    private String third = null;
    private String fourth = null;
    public UserInfo(String admin, String id, String username, String refreshTokken){
        this.first = admin;
        this.second = id;
        this.third = username;
        this.fourth = refreshTokken;
    }

    public String getUserId() { return this.first; }

    public String getName() { return this.second; }

    public String getEmail() { return this.third; }

    public String getAuthority() { return this.fourth; }
}
