// Stand-in for the Facebook Audience Network SDK, which no registry here serves: only the members this app uses.
package com.facebook.ads;

public class AdError {
}
