package com.exception.android.dmcore.domain;

/**
 * A user as the server describes it. avatar is an image id; avatarUrl is filled in by the client.
 */
public class User extends Entity {

    private String name;

    private String phone;

    private String email;

    private String address;

    private String company;

    private String avatar;

    private String avatarUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getCompany() {
        return company;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
