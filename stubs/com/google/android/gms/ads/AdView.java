/*
 * Stand-in for the Mobile Ads SDK's banner view, which no registry here serves. The app only
 * declares a field of this type; no ad is shown.
 */
package com.google.android.gms.ads;

public class AdView {
}
