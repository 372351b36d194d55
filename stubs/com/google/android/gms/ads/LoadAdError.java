// Stand-in for Google Mobile Ads' LoadAdError: what a load that gave no ad reports.
package com.google.android.gms.ads;

public class LoadAdError {
}
