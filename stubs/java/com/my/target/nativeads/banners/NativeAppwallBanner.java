// Stand-in for myTarget's appwall banner type: only the type is used.
package com.my.target.nativeads.banners;

public class NativeAppwallBanner {
}
