/*
 * Stand-in for UIData (library CheckVersionLib, AllenVersionChecker v2): the title and content of
 * the update dialog.
 */
package com.allenliu.versionchecklib.v2.builder;

public class UIData {

    String title;
    String content;

    public static UIData create() {
        return new UIData();
    }

    public UIData setTitle(String title) {
        this.title = title;
        return this;
    }

    public UIData setContent(String content) {
        this.content = content;
        return this;
    }
}
