/* Stand-in for the installer engine (com.installshield): the wizard frame with its title and named buttons
 * (next, back, cancel, ...). */
package com.installshield.ui.controls;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ISFrame {
    private final Map<String, ISButton> buttons = new ConcurrentHashMap<>();
    private String title = "";

    public ISFrame() {
        for (String b : new String[] { "next", "back", "cancel", "help" }) {
            buttons.put(b, new ISButton());
        }
    }

    public ISButton getButton(String name) {
        return buttons.get(name);
    }

    public String getTitle() {
        return title;
    }
}
