package com.norvarel.open.model;

/**
 * The advertising identifiers of the device (open, developer and vendor anonymous ids); empty
 * when the device offers none.
 */
public class IdentifierModel {
    public String oaid;
    public String aaid;
    public String vaid;

    public IdentifierModel() {
    }

    public IdentifierModel(String oaid, String aaid, String vaid) {
        this.oaid = oaid;
        this.aaid = aaid;
        this.vaid = vaid;
    }

    @Override
    public String toString() {
        return "IdentifierModel{oaid='" + oaid + "', aaid='" + aaid + "', vaid='" + vaid + "'}";
    }
}
