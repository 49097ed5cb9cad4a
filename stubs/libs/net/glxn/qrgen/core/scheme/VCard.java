/*
 * Stand-in for net.glxn.qrgen.core.scheme.VCard of QRGen 2.x (com.github.kenglxn.QRGen), which
 * Maven Central does not serve in this package. Only the members the app calls: it collects the
 * contact fields and writes them as vCard 3.0 text for QRCode.from(VCard).
 */
package net.glxn.qrgen.core.scheme;

public class VCard {

    private static final String LINE_END = "\r\n";

    private String name;
    private String company;
    private String title;
    private String phoneNumber;
    private String email;
    private String address;

    public VCard(String name) {
        this.name = name;
    }

    public VCard setEmail(String email) {
        this.email = email;
        return this;
    }

    public VCard setAddress(String address) {
        this.address = address;
        return this;
    }

    public VCard setTitle(String title) {
        this.title = title;
        return this;
    }

    public VCard setCompany(String company) {
        this.company = company;
        return this;
    }

    public VCard setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    /**
     * The vCard text: BEGIN/VERSION, one line per field that is set, END. Fields left null are not
     * written.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BEGIN:VCARD").append(LINE_END);
        sb.append("VERSION:3.0").append(LINE_END);
        appendField(sb, "N", name);
        appendField(sb, "FN", name);
        appendField(sb, "ORG", company);
        appendField(sb, "TITLE", title);
        appendField(sb, "TEL", phoneNumber);
        appendField(sb, "EMAIL", email);
        appendField(sb, "ADR", address);
        sb.append("END:VCARD");
        return sb.toString();
    }

    private static void appendField(StringBuilder sb, String key, String value) {
        if (value != null) {
            // line breaks inside a value would end the property early
            sb.append(key).append(':').append(value.replace("\r", "").replace("\n", "\\n")).append(LINE_END);
        }
    }
}
