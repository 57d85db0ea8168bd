// Stand-in for Audience Network's Ad: the type handed to listener callbacks.
package com.facebook.ads;

public interface Ad {
}
