/*
 * Plain holder with no BaseBean parent, filled through setters by one screen and passed on as
 * JSON.
 */
package com.garvolix.net.bean;

/** A contact entered in AptitudeContactDialogActivity, handed to AptitudeEnterActivity as JSON (CONTACT_INFO). */
public class ContentBean {
    private String result;
    private String address;
    private String city;
    private String name;
    private String phone;
    private String id;

    /**
     * result is free text set by the sending screen.
     */
    public String getResult() { return result; }
    public void setResult(String result) { this.result = result; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    /**
     * id has a setter but no getter in this class.
     */
    public void setId(String id) { this.id = id; }
}
