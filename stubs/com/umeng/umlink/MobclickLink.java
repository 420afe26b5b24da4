// Stand-in for Umeng U-Link (com.umeng.umlink): the link service is out of reach, so there are no install
// parameters and no link unless one was handed in at start (setStartLink): then getInstallParams reports its
// query parameters and the link itself, and handleUMLinkURI reports a link's path and query parameters.
package com.umeng.umlink;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;

public class MobclickLink {
    private static volatile Uri startLink;

    private MobclickLink() {
    }

    /** The link the app was installed or started from (null: none). */
    public static void setStartLink(Uri link) {
        startLink = link;
    }

    /** Reports the start link's parameters to onInstall, or onError when no link was handed in. */
    public static void getInstallParams(Context context, boolean clear, UMLinkListener listener) {
        Uri link = startLink;
        if (listener == null) {
            return;
        }
        if (link == null) {
            listener.onError("no install params");
            return;
        }
        listener.onInstall(queryParams(link), link);
    }

    /** Reports the link's path and query parameters to onLink. */
    public static void handleUMLinkURI(Context context, Uri uri, UMLinkListener listener) {
        if (listener == null) {
            return;
        }
        if (uri == null || uri.getPath() == null) {
            listener.onError("no link");
            return;
        }
        listener.onLink(uri.getPath(), queryParams(uri));
    }

    private static HashMap<String, String> queryParams(Uri uri) {
        HashMap<String, String> params = new HashMap<>();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        return params;
    }
}
