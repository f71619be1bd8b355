// Stand-in for ShareSDK's Platform (not served by any registry): only the members this app calls.
package cn.sharesdk.framework;

public class Platform {

    String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
