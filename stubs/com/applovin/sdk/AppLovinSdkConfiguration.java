// Stand-in for the AppLovin MAX SDK, which no registry serves: no ad is ever filled.
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
}
