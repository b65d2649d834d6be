// Stand-in for the Facebook SDK's graph HTTP method.
package com.facebook;

public enum r {
    GET, POST
}
