/*
 * Plain holder with no BaseBean parent, built in code through its setters rather than parsed from
 * a reply.
 */
package com.garvolix.net.bean;

/** A qualification picked in AptitudeDialogActivity, handed to AptitudeEnterActivity as JSON (CHOOSE_INFO). */
public class ChooseBean {
    /**
     * result is free text set by the picking screen.
     */
    private String result;
    private String cname;
    private String name;
    private String id;
    private String cid;

    public String getResult() { return result; }
    public void setResult(String result) { this.result = result; }
    public String getCname() { return cname; }
    public void setCname(String cname) { this.cname = cname; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    /**
     * id and cid have setters but no getters in this class.
     */
    public void setId(String id) { this.id = id; }
    public void setCid(String cid) { this.cid = cid; }
}
