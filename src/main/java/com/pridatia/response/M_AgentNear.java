/*
 * Serializable record for one nearby agent, carried in P_AgentNear's result list. It holds name,
 * telephone and trade-name strings, a distance and coordinates as doubles, and point and rating as
 * ints. It also holds a set of fixit strings. Every field is read and written through a plain
 * getter and setter with no validation or conversion.
 */
package com.pridatia.response;

import java.io.Serializable;

public class M_AgentNear implements Serializable {
    /**
     * String fields start as empty strings, so getters return non-null until a setter is given
     * null; setters store whatever they receive.
     */
    private String agentcode = "";
    /**
     * agentcreditremain is kept as a String, so callers must parse it before any arithmetic.
     */
    private String agentcreditremain = "";
    /**
     * Numeric fields start at 0, so an unset distance or coordinate reads the same as a real zero.
     */
    private double agentdistance = 0;
    private String agentimage = "";
    private double agentlatitude = 0;
    private double agentlongtitude = 0;
    private String agentname = "";
    /**
     * agentonline is a String, not a boolean; this class does not define its allowed values.
     */
    private String agentonline = "";
    /**
     * agentpoint and agentrating are ints, so fractional values can't be held.
     */
    private int agentpoint = 0;
    private int agentrating = 0;
    private String agentsurname = "";
    private String agenttelephone = "";
    private String agenttradename = "";
    private String agenttype = "";
    /**
     * fixit01 to fixit06 are six parallel String slots with separate accessors; nothing here ties
     * them to fixittype or checks their contents.
     */
    private String fixit01 = "";
    private String fixit02 = "";
    private String fixit03 = "";
    private String fixit04 = "";
    private String fixit05 = "";
    private String fixit06 = "";
    private String fixittype = "";
    /**
     * haveteam is also a String rather than a boolean.
     */
    private String haveteam = "";

    public String getAgentcode() {
        return agentcode;
    }

    public void setAgentcode(String agentcode) {
        this.agentcode = agentcode;
    }

    public String getAgentcreditremain() {
        return agentcreditremain;
    }

    public void setAgentcreditremain(String agentcreditremain) {
        this.agentcreditremain = agentcreditremain;
    }

    /**
     * Returned as stored; this class computes nothing from the coordinates.
     */
    public double getAgentdistance() {
        return agentdistance;
    }

    public void setAgentdistance(double agentdistance) {
        this.agentdistance = agentdistance;
    }

    public String getAgentimage() {
        return agentimage;
    }

    public void setAgentimage(String agentimage) {
        this.agentimage = agentimage;
    }

    public double getAgentlatitude() {
        return agentlatitude;
    }

    public void setAgentlatitude(double agentlatitude) {
        this.agentlatitude = agentlatitude;
    }

    public double getAgentlongtitude() {
        return agentlongtitude;
    }

    /**
     * Spelled longtitude in both field and accessor names; renaming either changes the bean
     * property name.
     */
    public void setAgentlongtitude(double agentlongtitude) {
        this.agentlongtitude = agentlongtitude;
    }

    public String getAgentname() {
        return agentname;
    }

    public void setAgentname(String agentname) {
        this.agentname = agentname;
    }

    public String getAgentonline() {
        return agentonline;
    }

    public void setAgentonline(String agentonline) {
        this.agentonline = agentonline;
    }

    public int getAgentpoint() {
        return agentpoint;
    }

    public void setAgentpoint(int agentpoint) {
        this.agentpoint = agentpoint;
    }

    public int getAgentrating() {
        return agentrating;
    }

    public void setAgentrating(int agentrating) {
        this.agentrating = agentrating;
    }

    public String getAgentsurname() {
        return agentsurname;
    }

    public void setAgentsurname(String agentsurname) {
        this.agentsurname = agentsurname;
    }

    public String getAgenttelephone() {
        return agenttelephone;
    }

    public void setAgenttelephone(String agenttelephone) {
        this.agenttelephone = agenttelephone;
    }

    public String getAgenttradename() {
        return agenttradename;
    }

    public void setAgenttradename(String agenttradename) {
        this.agenttradename = agenttradename;
    }

    public String getAgenttype() {
        return agenttype;
    }

    public void setAgenttype(String agenttype) {
        this.agenttype = agenttype;
    }

    public String getFixit01() {
        return fixit01;
    }

    public void setFixit01(String fixit01) {
        this.fixit01 = fixit01;
    }

    public String getFixit02() {
        return fixit02;
    }

    public void setFixit02(String fixit02) {
        this.fixit02 = fixit02;
    }

    public String getFixit03() {
        return fixit03;
    }

    public void setFixit03(String fixit03) {
        this.fixit03 = fixit03;
    }

    public String getFixit04() {
        return fixit04;
    }

    public void setFixit04(String fixit04) {
        this.fixit04 = fixit04;
    }

    public String getFixit05() {
        return fixit05;
    }

    public void setFixit05(String fixit05) {
        this.fixit05 = fixit05;
    }

    public String getFixit06() {
        return fixit06;
    }

    public void setFixit06(String fixit06) {
        this.fixit06 = fixit06;
    }

    public String getFixittype() {
        return fixittype;
    }

    public void setFixittype(String fixittype) {
        this.fixittype = fixittype;
    }

    public String getHaveteam() {
        return haveteam;
    }

    public void setHaveteam(String haveteam) {
        this.haveteam = haveteam;
    }
}
