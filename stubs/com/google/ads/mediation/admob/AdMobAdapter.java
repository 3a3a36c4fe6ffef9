// Stand-in for the Google Mobile Ads SDK, which the registries here don't serve: names the
// ad network that AdRequest's extras are meant for.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
