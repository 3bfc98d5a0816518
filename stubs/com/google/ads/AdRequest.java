package com.google.ads;

/**
 * Stand-in for the ad service's request (the service can't be had here): it carries nothing.
 */
public class AdRequest {
}
