/*
 * Builds an image Uri: absolute http(s) URLs pass through, other paths get the host and a
 * "_200_200_" prefix unless they already have it.
 */
package net.selderix.mc.util;

import android.net.Uri;

public class Util {

  public static Uri uri(String host, String url) {
    Uri uri;
    if (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")) {
      uri = Uri.parse(url);
    } else if (!url.startsWith("_200_200_")) {
      uri = Uri.parse(host + "/_200_200_" + url);
    } else {
      uri = Uri.parse(host + "/" + url);
    }
    return uri;
  }
}
