// Stand-in for OpenInstall (com.fm.openinstall): the install-attribution service is out of reach, so the report
// goes nowhere.
package com.fm.openinstall;

public class OpenInstall {
    private OpenInstall() {
    }

    public static void reportRegister() {
    }
}
