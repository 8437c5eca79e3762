// Small replacement for the EndlessJabber SDK's MMS part, which is not served: one attachment of an
// MMS, with the members the app reads to add it to the message.
package com.mariussoft.endlessjabber.sdk;

public class MMSPart {
    public String Name;
    public String MimeType;
    public byte[] Data;
}
