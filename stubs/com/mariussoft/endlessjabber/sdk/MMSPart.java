// Small replacement for the EndlessJabber SDK's MMS part, which is not served: the app only passes
// parts through, so the class carries no members.
package com.mariussoft.endlessjabber.sdk;

public class MMSPart {
}
