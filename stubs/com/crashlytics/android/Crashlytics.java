// Stand-in for the Crashlytics crash-reporting kit, which cannot be had here: a plain kit object
// that Fabric accepts; nothing is reported anywhere.
package com.crashlytics.android;

public class Crashlytics {
}
