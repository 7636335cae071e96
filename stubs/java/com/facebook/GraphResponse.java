// Stand-in for the Facebook SDK's GraphResponse: an answer with no data (no network here).
package com.facebook;

public class GraphResponse {

    GraphResponse() {
    }
}
